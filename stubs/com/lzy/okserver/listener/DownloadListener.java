// Stand-in for OkServer (com.lzy.okserver, app fork): listener.DownloadListener, told on the main thread
// about a download's start, progress (also on every state change), finish and error.
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

public abstract class DownloadListener {

    public void onAdd(DownloadInfo downloadInfo) {
    }

    public void onStart(DownloadInfo downloadInfo) {
    }

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    public void onRemove(DownloadInfo downloadInfo) {
    }
}
