/*
 * Gates the start of a mobile-game live broadcast. It requires Android 5.0 (Lollipop) or newer and
 * a granted permission, then branches on whether the user has a nickname. Without a nickname it
 * opens a login screen chosen by fromType. With one, it refreshes the user info and then either
 * sends the user to phone binding or opens the pre-live screen.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dy.live.activity.screenprelive.ScreenPreLiveActivity;
import com.dy.live.dyinterface.IntentKeys;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.UserInfoRefresher;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobileBindActivity;

/**
 * Description: 手游直播启动器
 */

public class MobileGameLiveLauncher implements IntentKeys, SHARE_PREF_KEYS {

    /**
     * Created on the first launch that passes the nickname check and reused afterwards, still
     * bound to the activity from that first call.
     */
    private UserInfoRefresher userInfoRefresher;
    private FromType fromType;

    public MobileGameLiveLauncher() {
        fromType = FromType.COMMON;
    }

    public MobileGameLiveLauncher(@NonNull FromType fromType) {
        this.fromType = fromType;
    }

    public void launch(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.showToast("\u5b89\u53535.0\u4ee5\u4e0b\u7cfb\u7edf\u4e0d\u652f\u6301\u624b\u6e38\u76f4\u64ad\u529f\u80fd");
            return;
        }
        // When this returns false, launch simply stops; nothing here resumes the flow, so the
        // caller has to call launch again.
        if (!PermissionUtils.checkAndRequestPermission(activity, 19)) {
            return;
        }
        final UserInfoManger userInfoManger = UserInfoManger.getInstance();
        if (!userInfoManger.hasNickname()) {
            showLoginDialog(activity);
        } else {
            if (userInfoRefresher == null) {
                userInfoRefresher = new UserInfoRefresher(activity);
            }
            userInfoRefresher.refresh(new UserInfoRefresher.Callback() {
                @Override
                public void onRefreshed() {
                    // Phone verification is checked only for users without a room status. Users
                    // with a room status go straight to the live screen, users without one but
                    // verified go there too, and only unverified users without one are sent to
                    // binding.
                    if (!userInfoManger.hasRoomStatus()) {
                        if (!userInfoManger.isPhoneVerified()) {
                            MobileBindActivity.start(activity, 1);
                        } else {
                            startLiveActivity(activity);
                        }
                    } else {
                        startLiveActivity(activity);
                    }
                }
            });
        }
    }


    private void showLoginDialog(Activity activity) {
        // RECO_FRAGMENT and MORE_FRAGMENT each pass their own event string to startLoginActivity;
        // COMMON falls to the default startLogin call.
        switch (fromType) {
            case RECO_FRAGMENT:

                LoginDialogManager.getInstance().startLoginActivity(activity, activity.getClass().getName(),
                        "click_open_ctypelive_home", 1);
                break;
            case MORE_FRAGMENT:
                LoginDialogManager.getInstance().startLoginActivity(activity, activity.getClass().getName(),
                        "click_open_ctypelive_my", 1);
                break;
            default:
                LoginDialogManager.getInstance().startLogin(activity, activity.getClass().getName());
                break;
        }

    }

    private void startLiveActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ScreenPreLiveActivity.class));
        // The new screen fades in while the calling activity's animation is set to R.anim.hold.
        activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
    }

    public enum FromType {
        COMMON,
        RECO_FRAGMENT,
        MORE_FRAGMENT
    }
}
