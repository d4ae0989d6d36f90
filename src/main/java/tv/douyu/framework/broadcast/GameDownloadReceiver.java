/*
 * Handles a tap on a game download notification by looking up the okserver download named by the
 * task key extra. When the install flag is set and the download exists, it opens InstallActivity
 * with the file path, package name and key. Otherwise it opens the download list.
 */
package tv.douyu.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import java.io.File;

import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.model.bean.GameDownloadBean;
import tv.douyu.view.activity.DownLoadManagerActivity;
import tv.douyu.view.activity.InstallActivity;

/**
 * Taps on the game download notification: a finished download (EXTRA_INSTALL_APK) goes to the
 * installer, any other state opens the download list.
 */
public class GameDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String taskKey = intent.getStringExtra(GameDownloadManager.EXTRA_TASK_KEY);
        // A missing or empty key means no lookup, so such a tap always opens the download list.
        DownloadInfo info = TextUtils.isEmpty(taskKey) ? null : DownloadManager.getInstance().getDownloadInfo(taskKey);
        Intent target;
        if (intent.getBooleanExtra(GameDownloadManager.EXTRA_INSTALL_APK, false) && info != null) {
            GameDownloadBean bean = (GameDownloadBean) info.getData();
            target = new Intent(context, InstallActivity.class);
            // The path is okserver's target folder joined with the download's file name.
            target.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + info.getFileName());
            // An empty package name is sent when the download has no GameDownloadBean or the bean
            // has no package.
            target.putExtra("arg_package_name", bean == null || TextUtils.isEmpty(bean.getApk_package()) ? "" : bean.getApk_package());
            target.putExtra("arg_task_key", taskKey);
        } else {
            target = new Intent(context, DownLoadManagerActivity.class);
        }
        // This flag is needed because a receiver's context is not an activity.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
