package tv.douyu.framework.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.view.dialog.UpdateDialog;

/**
 * 版本检查：asks the API for the latest version, stores the switches the answer carries and
 * offers the update when the server's version is newer than the installed one. Nothing is
 * downloaded by this build; the update button only closes an optional prompt.
 */
public class CheckAppVersion {
    private static final String TAG = "CheckAppVersion";

    protected final Activity activity;
    private CheckVersionListener listener;
    private UpdateDialog updateDialog;
    private boolean destroyed;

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
        updateDialog.setVersion(info.getVersion());
        updateDialog.setContent(info.getUpdateContent());
        // force_update "1": no cancel button, the prompt stays up
        updateDialog.setCancelVisible(!TextUtils.equals(info.getForceUpdate(), "1"));
        updateDialog.setEventCallBack(new UpdateDialog.EventCallBack() {
            @Override
            public void onUpdate() {
                MasterLog.g(TAG, "update " + info.getVersion() + " offered at " + info.getDownUrl() + ", not downloaded");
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
     * No download is started by this build, so there is nothing to hold back.
     */
    public void pauseDownload() {
    }

    public void resumeDownload() {
    }

    public void destroy() {
        destroyed = true;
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
