/*
 * Decides whether a tap on camera live may proceed and where it goes. launch checks the OS
 * version, a runtime permission and login in turn, then refreshes user info asynchronously. In the
 * callback, users without room status go through phone binding and real-name checks, and only
 * users who pass are sent to LiveHomePageActivity2 behind a blurred background. The FromType given
 * at construction only matters when the user has no nickname, because it selects the login tag.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.dyinterface.IntentKeys;
import com.dy.live.utils.blurbehind.BlurBehind;
import com.dy.live.utils.blurbehind.OnBlurCompleteListener;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.UserInfoRefresher;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobileBindActivity;

/**
 * 手机摄像头直播开始入口。
 */
public class CameraLiveLauncher implements IntentKeys, SHARE_PREF_KEYS {

    public enum FromType {
        COMMON,       // 不区分从那里点击开始直播
        RECO_FRAGMENT,// 从主页点击开始直播
        MORE_FRAGMENT // 从更多点击开始直播
    }

    /**
     * With the default COMMON value, loginForLive opens no login screen.
     */
    private FromType fromType = FromType.COMMON;

    /**
     * Created on the first launch that gets past the login check and reused by later launches on
     * this launcher, so it stays bound to the activity passed to that first call.
     */
    private UserInfoRefresher userInfoRefresher;

    public CameraLiveLauncher() {
    }

    public CameraLiveLauncher(@NonNull FromType fromType) {
        this.fromType = fromType;
    }

    /**
     * 点击"手机直播"时调用的方法
     *
     * @param activity 开始直播的acitity，刷新用户信息之后，也是在此acitity跳转的
     */
    public void launch(final Activity activity) {
        // API 19 is Android 4.4; older systems only get a toast.
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.showToast("安卓4.4以下系统不支持手机直播功能");
            return;
        }

        // Uses request code 13. When the permission is missing, launch simply returns and nothing
        // here resumes after the user answers.
        if (!PermissionUtils.checkAndRequestPermission(activity, 13)) {
            return;
        }

        final UserInfoManger userInfo = UserInfoManger.getInstance();

        // A user without a nickname is sent to login, with no refresh.
        if (!userInfo.hasNickname()) {
            loginForLive(activity);
            return;
        }

        if (null == userInfoRefresher) {
            userInfoRefresher = new UserInfoRefresher(activity);
        }

        userInfoRefresher.refresh(new UserInfoRefresher.Callback() {
            @Override
            public void onRefreshed() {
                // The checks run on the refreshed state, after the asynchronous refresh finishes.
                if (!userInfo.hasRoomStatus()) {//未开通主播才需要验证
                    //判断手机是否绑定
                    if (!userInfo.isPhoneVerified()) {
                        // Request code 2 is used for both the phone-binding screen and the
                        // real-name screen.
                        MobileBindActivity.start(activity, 2);
                    } else {
                        //判断是否实名认证
                        String authState = userInfo.getConfigString("ident_status");
                        if (TextUtils.isEmpty(authState)) {
                            ToastUtils.showToast("实名认证状态获取失败,请重试");
                            return;
                        }

                        // An ident_status of "-1" or "0" opens real-name verification, "1" means
                        // under review and only shows a toast, and "2" proceeds. Any other value
                        // does nothing.
                        switch (authState) {
                            case "-1":
                            case "0":
                                SwitchUtil.openRealNameAuthForResult(activity, 2);
                                break;
                            case "1":
                                //已提交实名认证,正在审核
                                ToastUtils.showToast("实名认证正在审核中，请耐心等待");
                                break;
                            case "2":
                                //已实名认证
                                jumpToLiveHomePage(activity);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    jumpToLiveHomePage(activity);
                }
            }
        });
    }


    /**
     * 未登录需要先进入登录界面
     */
    private void loginForLive(Activity activity) {
        // Both cases pass the caller's class name as the return target and request code 2, and
        // differ only in the event tag; COMMON matches no case.
        switch (fromType) {
            case RECO_FRAGMENT:
                LoginDialogManager.getInstance().startLoginActivity(activity, activity.getClass().getName(),
                        "click_open_ctypelive_home",
                        2);//点击开始直播（手机直播, homepage）
                break;
            case MORE_FRAGMENT:
                LoginDialogManager.getInstance().startLoginActivity(activity, activity.getClass().getName(),
                        "click_open_ctypelive_my",
                        2);//点击开始直播（手机直播，我的）
                break;
        }
    }

    /**
     * 跳转到直播首页
     */
    private void jumpToLiveHomePage(final Activity activity) {
        // The new activity starts only after the blur of the current screen has finished, and it
        // opens with a 200 ms fade-in while the old screen holds.
        BlurBehind.getInstance().execute(activity, new OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                Intent intent = new Intent(activity, LiveHomePageActivity2.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
            }
        });
    }
}
