package tv.douyu.framework.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import android.content.Intent;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;

import java.io.File;

import air.tv.douyu.king.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.dialog.UpdateDialog;

/**
 * 版本检查：asks the API for the latest version, stores the switches the answer carries and
 * offers the update when the server's version is newer than the installed one. The update button
 * downloads the package through the download manager (GameDownloadManager over okserver, with its
 * progress notification); a forced update's prompt stays up and shows the percentage, a failed
 * download (its button retries) and the finished one (its button installs). The finished file goes
 * to InstallActivity, which hands it to the system installer.
 */
public class CheckAppVersion {
    private static final String TAG = "CheckAppVersion";
    /** The update's task key in the download manager. */
    public static final String UPDATE_TASK_KEY = "app_update";
    /** The slot of this checker's listener on the update task. */
    private static final int UPDATE_LISTENER_SLOT = 0x7570;

    protected final Activity activity;
    private CheckVersionListener listener;
    private UpdateDialog updateDialog;
    private boolean destroyed;
    /** The update's package is downloaded: the prompt's button installs it. */
    private boolean downloaded;

    public CheckAppVersion(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setCheckVersionListener(CheckVersionListener listener) {
        this.listener = listener;
    }

    public void setListener(CheckVersionListener listener) {
        setCheckVersionListener(listener);
    }

    /**
     * Check started by the page itself: no toast when the request fails.
     */
    public void autoCheck() {
        checkVersion(false);
    }

    public void check(boolean manual) {
        checkVersion(manual);
    }

    /**
     * @param manual true when the user asked for the check; failures are then shown as a toast
     */
    public void checkVersion(final boolean manual) {
        APIHelper.getInstance().checkUpdate(activity, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String data) {
                if (destroyed || activity.isFinishing()) {
                    return;
                }
                UpdateInfoBean info = null;
                try {
                    info = JSON.parseObject(data, UpdateInfoBean.class);
                } catch (Exception e) {
                    MasterLog.f(TAG, "bad update info: " + e.getMessage());
                }
                if (info == null) {
                    notifyNoUpdate();
                    return;
                }
                AppConfig.getInstance().saveUpdateInfo(info);
                String current = DeviceUtils.getVersionName(activity);
                if (!TextUtils.isEmpty(info.getVersion()) && compareVersion(info.getVersion(), current) > 0) {
                    showUpdateDialog(info);
                } else {
                    notifyNoUpdate();
                }
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                MasterLog.f(TAG, "checkUpdate failed " + errorCode + " " + msg);
                if (manual && !destroyed && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void notifyNoUpdate() {
        if (listener != null) {
            listener.onNoUpdate();
        }
    }

    protected void showUpdateDialog(final UpdateInfoBean info) {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        updateDialog = new UpdateDialog(activity);
        // a new prompt: its release counts as downloaded only once its own download finishes
        downloaded = false;
        updateDialog.setVersion(info.getVersion());
        updateDialog.setContent(info.getUpdateContent());
        // force_update "1": no cancel button, and the back key does not close the prompt either
        boolean optional = !TextUtils.equals(info.getForceUpdate(), "1");
        updateDialog.setCancelVisible(optional);
        updateDialog.setCancelable(optional);
        updateDialog.setEventCallBack(new UpdateDialog.EventCallBack() {
            @Override
            public void onUpdate() {
                MasterLog.g(TAG, "update " + info.getVersion() + " from " + info.getDownUrl());
                if (downloaded) {
                    install();
                } else {
                    startUpdateDownload(info);
                }
            }
        });
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismissed();
                }
            }
        });
        updateDialog.show();
    }

    /**
     * Downloads the update as a task of the download manager; mobile data is allowed since the
     * user asked for it. Progress shows on the prompt (while it stays up) and in the notification.
     */
    protected void startUpdateDownload(UpdateInfoBean info) {
        // the key's entry of another release (downloaded, never installed) would replay its finished state
        // and install its package: this release's download starts fresh
        DownloadInfo stored = DownloadManager.getInstance().getDownloadInfo(UPDATE_TASK_KEY);
        if (stored != null && !TextUtils.equals(stored.getFileName(), HttpUtils.getUrlFileName(info.getDownUrl()))) {
            DownloadManager.getInstance().removeTask(UPDATE_TASK_KEY, true);
        }
        GameDownloadTask task = GameDownloadManager.getInstance().obtainTaskByTag(UPDATE_TASK_KEY);
        task.addGameDownloadListener(new UpdateDownloadListener(), UPDATE_LISTENER_SLOT);
        GameDownloadManager.getInstance().startDownload(activity, UPDATE_TASK_KEY, info.getDownUrl(), activity.getPackageName(),
                activity.getString(R.string.app_name) + " " + info.getVersion(), "", true, true);
    }

    /** Pauses the update's download while it is waiting or running. */
    public void pauseDownload() {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(UPDATE_TASK_KEY);
        if (info != null && (info.getState() == DownloadManager.WAITING || info.getState() == DownloadManager.DOWNLOADING)) {
            GameDownloadManager.getInstance().pauseDownload(activity, UPDATE_TASK_KEY);
        }
    }

    /** Goes on with a paused update download from where it stopped (by Range). */
    public void resumeDownload() {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(UPDATE_TASK_KEY);
        if (info != null && info.getState() == DownloadManager.PAUSE) {
            GameDownloadManager.getInstance().startDownloadByKey(activity, UPDATE_TASK_KEY, false, true);
        }
    }

    /** Hands the downloaded package to InstallActivity (the system installer). */
    protected void install() {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(UPDATE_TASK_KEY);
        if (info == null) {
            return;
        }
        Intent intent = new Intent(activity, InstallActivity.class);
        intent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + info.getFileName());
        intent.putExtra("arg_package_name", activity.getPackageName());
        intent.putExtra("arg_task_key", UPDATE_TASK_KEY);
        activity.startActivity(intent);
    }

    private class UpdateDownloadListener implements GameDownloadTask.GameDownloadListener {
        @Override
        public void onStartDownload(String key) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.setUpdateText(activity.getString(R.string.update_now));
            }
        }

        @Override
        public void onConnecting(String key) {
        }

        @Override
        public void onDownloading(String key, float progress) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.setAmount(String.valueOf((int) (progress * 100)));
            }
        }

        @Override
        public void onPause(String key) {
        }

        @Override
        public void onContiue(String key) {
        }

        @Override
        public void onWait(String key) {
        }

        @Override
        public void onFinishedDownload(String key) {
            downloaded = true;
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.setAmount("100");
                updateDialog.setUpdateText(activity.getString(R.string.download_btn_install));
            }
        }

        @Override
        public void onFinishedDownUninstalled(String key) {
            if (!destroyed) {
                install();
            }
        }

        @Override
        public void onDownloadError(String key) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.setUpdateText(activity.getString(R.string.update_download_failed));
            }
        }

        @Override
        public void onFinishedInstalled(String key) {
        }

        @Override
        public void onFinishedUninstalled(String key) {
        }
    }

    public void destroy() {
        destroyed = true;
        GameDownloadTask task = GameDownloadManager.getInstance().findTaskByTag(UPDATE_TASK_KEY);
        if (task != null) {
            task.getGameDownloadListenerList().remove(UPDATE_LISTENER_SLOT);
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        listener = null;
    }

    /**
     * Compares dotted version names part by part as numbers, e.g. "2.10.0" is newer than "2.9.1".
     */
    static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parsePart(pa[i]) : 0;
            int vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface CheckVersionListener {
        void onNoUpdate();

        void onDialogDismissed();
    }
}
