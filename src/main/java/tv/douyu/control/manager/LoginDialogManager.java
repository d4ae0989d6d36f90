/*
 * Starts the login screen and tracks a login dialog. Every public start or show overload ends in
 * startLoginActivity, which launches LoginDialogActivity with the source activity name, the "fac"
 * value, a RegTranBean built from the calling activity's room or video, and the login type. The
 * tracked LoginDialog, when present and showing, blocks new launches. dismissDialog closes it only
 * for the matching activity.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import tv.douyu.model.bean.RegTranBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.LoginDialog;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;

public class LoginDialogManager {

    private static LoginDialogManager instance;

    /**
     * While this dialog is non-null and showing, startLoginActivity refuses to launch another
     * login screen.
     */
    private LoginDialog loginDialog;
    /**
     * dismissDialog acts only when the given activity's class name equals this value.
     */
    private String activityClassName;

    private LoginDialogManager() {

    }

    public static LoginDialogManager getInstance() {
        if (instance == null) {
            instance = new LoginDialogManager();
        }
        return instance;
    }

    /**
     * These overloads differ only in name and in whether "fac" defaults to ""; each one ends in
     * startLoginActivity with type 0.
     */
    public void startLogin(Activity context, String fromActivityName) {
        startLoginWithFac(context, fromActivityName, "");
    }

    public void startLogin(Activity context, String fromActivityName, String fac) {
        startLoginWithFac(context, fromActivityName, fac);
    }

    public void show(Activity context, String fromActivityName, String fac) {
        startLoginWithFac(context, fromActivityName, fac);
    }

    public void showLoginDialog(Activity context, String fromActivityName, String fac) {
        startLoginWithFac(context, fromActivityName, fac);
    }

    public void startLoginWithDot(Activity context, String fromActivityName, String fac) {
        startLoginWithFac(context, fromActivityName, fac);
    }

    public void startLoginWithFac(Activity context, String fromActivityName) {
        startLoginWithFac(context, fromActivityName, "");
    }

    public void startLoginWithFac(Activity context, String fromActivityName, String fac) {
        startLoginActivity(context, fromActivityName, fac, 0);
    }

    public void startLoginActivity(Activity context, String fromActivityName, String fac, int type) {

        // A showing dialog or a null context makes the call a no-op, so repeated taps do not stack
        // login screens.
        if(isDialogShowing() || context == null){
            return;
        }
        Intent intent = new Intent(context, LoginDialogActivity.class);
        intent.putExtra("fromActivityName", fromActivityName);
        intent.putExtra("fac", fac);

        // Player activities supply the room id and three category ids; the VOD activity supplies
        // only the video id. Any other activity sends an empty RegTranBean.
        RegTranBean regTranBean = new RegTranBean();
        RoomInfoBean roomInfo = null;
        if (context instanceof MobilePlayerActivity) {
            roomInfo = ((MobilePlayerActivity) context).roomInfo;
        } else if (context instanceof PlayerActivity) {
            roomInfo = ((PlayerActivity) context).roomInfo;
        } else if (context instanceof DYVodActivity) {
            regTranBean.setVid(((DYVodActivity) context).getVid());
        }
        if (roomInfo != null) {
            regTranBean.setRoomId(roomInfo.getRoomId());
            regTranBean.setCateId(roomInfo.getCid1());
            regTranBean.setTagId(roomInfo.getCid2());
            regTranBean.setChildId(roomInfo.getCid3());
        }
        intent.putExtra("reg_tran_bean", regTranBean);
        intent.putExtra("KEY_LOGIN_TYPE", type);
        context.startActivity(intent);

    }

    /**
     * 判断是否正在显示登录框
     */
    public boolean isDialogShowing() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return true;
        }

        return false;
    }

    /** True when no login dialog is held any more. */
    public boolean isReleased() {
        return loginDialog == null;
    }

    /** Same as dismissDialog. */
    public void release(FragmentActivity activity) {
        dismissDialog(activity);
    }

    /**
     * Dismissal needs a held dialog, a matching activity class and a showing dialog.
     * dismissAllowingStateLoss avoids the exception a normal dismiss throws after state is saved.
     * The reference is cleared even when the fragment manager is null.
     */
    public void dismissDialog(FragmentActivity activity) {
        if (loginDialog != null && (activity.getClass().getName()).equals(activityClassName)
                && loginDialog.isShowing()) {
            //当前的Activity 为activity时， 才可以去Dismiss
            if(activity.getSupportFragmentManager() != null){
                loginDialog.dismissAllowingStateLoss();
            }
            loginDialog = null;
        }

    }
}
