package tv.douyu.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.GameDownloadManager;

/**
 * 游戏下载服务：网页里的游戏安装包经 DouyuDownManger 交给这里，由 GameDownloadManager（okserver 下载队列与通知）下载。
 * The service is started once by DownloadGameManager and bound while a web page is open.
 */
public class DouyuDownService extends Service {

    private static final String TAG = "DouyuDownService";

    private final DownBinder binder = new DownBinder();

    public class DownBinder extends Binder {
        public DouyuDownService getService() {
            return DouyuDownService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * @return -2 the game is already waiting or downloading, -1 the url is not a download address,
     * 0 the download was queued
     */
    public int startGameDownload(String url, int gameId, String name) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return -1;
        }
        String taskKey = String.valueOf(gameId);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(taskKey);
        if (info != null && (info.getState() == DownloadManager.WAITING || info.getState() == DownloadManager.DOWNLOADING)) {
            return -2;
        }
        MasterLog.d(TAG, "start game download " + taskKey + " " + url);
        GameDownloadManager.getInstance().startDownload(this, taskKey, url, "", name, "", true);
        return 0;
    }
}
