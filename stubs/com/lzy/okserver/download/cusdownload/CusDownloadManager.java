// Stand-in for OkServer (com.lzy.okserver, app fork): download.cusdownload.CusDownloadManager, a second
// download manager (own tasks and target folder) that works like DownloadManager.
package com.lzy.okserver.download.cusdownload;

import com.lzy.okserver.download.DownloadManager;

public class CusDownloadManager extends DownloadManager {
    private static CusDownloadManager instance;

    public static synchronized CusDownloadManager getInstance() {
        if (instance == null) {
            instance = new CusDownloadManager();
        }
        return instance;
    }

    protected CusDownloadManager() {
    }
}
