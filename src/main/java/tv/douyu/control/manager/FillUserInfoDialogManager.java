/*
 * Shows a dialog asking the user to complete their profile at most once per user id, and only when
 * the user has a nickname, isForceSplash is off, and the saved location has neither a city nor a
 * province. The shown flag, user id and app version are stored in a private preferences file. The
 * dialog is built lazily, reused across calls, and receives forwarded activity results.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.Location;
import tv.douyu.view.dialog.FillInUserInfoDialog;

public class FillUserInfoDialogManager {
    private FillInUserInfoDialog dialog;
    private Activity activity;
    /**
     * Stays empty if the package lookup fails, and is then saved as an empty version.
     */
    private String appVersion = "";

    public final static String PREF_NAME = "fill_userinfo_dialog";
    public final static String KEY_SHOW_FLAG = "show_flag";
    public final static String KEY_VERSION = "version";
    public final static String KEY_USER_ID = "user_id";

    private final static String TAG = FillUserInfoDialogManager.class.getSimpleName();

    public FillUserInfoDialogManager(Activity activity) {
        this.activity = activity;
        SoraApplication application = SoraApplication.getInstance();
        try {
            appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 显示完善用户信息对话框
    public void showIfNeeded() {
        //   有昵称 &&不是强制引导 && 用户未填写地址
        if (UserInfoManger.getInstance().hasNickname() && !SoraApplication.getInstance().isForceSplash) {
            String strLocation = UserInfoManger.getInstance().getConfigString("location");
            if (!TextUtils.isEmpty(strLocation)) {
                // Either a city or a province counts as a filled-in location and ends the check
                // without prompting.
                Location location = JSONObject.parseObject(strLocation, Location.class);
                if (location != null && (!TextUtils.isEmpty(location.getCity())
                        || !TextUtils.isEmpty(location.getProvince()))) {
                    return;
                }
            }
            if (!isShownForCurrentUser()) {
                // The flag is saved before the dialog shows, so later calls for the same user
                // return early even if this dialog is closed without anything being filled in.
                saveShownFlag();
                if (dialog == null) {
                    dialog = new FillInUserInfoDialog(activity, R.style.FillInUserInfoDialog);
                }
                dialog.refreshUserInfo();
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // hide keeps the dialog object, which showIfNeeded reuses and refreshes before showing
            // it again.
            dialog.hide();
        }
    }

    public void saveShownFlag() {
        SharedPreferences pref = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        MasterLog.c(TAG, "successShow flag:1 version: " + appVersion);
        // commit writes synchronously, so the flag is stored before the dialog shows. Storing the
        // uid means that a different user signing in later is prompted again.
        pref.edit().putString(KEY_SHOW_FLAG, "1").putString(KEY_USER_ID, UserInfoManger.getInstance().getUid()).putString(KEY_VERSION, appVersion).commit();
    }

    private boolean isShownForCurrentUser() {
        SharedPreferences pref = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Both the flag and the stored uid must match; with the defaults of "0", a fresh install
        // reads as not shown.
        return TextUtils.equals(pref.getString(KEY_SHOW_FLAG, "0"), "1")
                && TextUtils.equals(pref.getString(KEY_USER_ID, "0"), UserInfoManger.getInstance().getUid());
    }

    private String getSavedVersion() {
        SharedPreferences pref = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_VERSION, "");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dialog != null) {
            // Results are passed on only once a dialog has been created; before the first prompt
            // they are dropped.
            dialog.onLocationResult(requestCode, resultCode, data);
        }
    }
}
