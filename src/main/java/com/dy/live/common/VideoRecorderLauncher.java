/*
 * Gates the short-video recorder behind checks run in order: the upload-video switch in AppConfig,
 * Android 4.4 (KitKat) or newer, a permission check, a nickname, and a verified phone. Each failed
 * check shows a toast, a login screen or a phone-binding dialog and stops there. Only a user
 * passing all of them reaches DYVideoRecorderActivity. The FromType given at construction only
 * chooses the event tag sent with the login request.
 */
package com.dy.live.common;

import android.app.Activity;
import android.os.Build;

import com.dy.video.activity.DYVideoRecorderActivity;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobileBindDialog;

public class VideoRecorderLauncher {

    public enum FromType{
        NONE,
        RECO_FRAGMENT,
        MORE_FRAGMENT,
    }

    private FromType fromType;

    public VideoRecorderLauncher(FromType fromType){
        this.fromType = fromType;
    }

    public void launch(Activity activity){
        boolean uploadVideo = AppConfig.getInstance().isUploadVideoEnabled();
        if (!uploadVideo){
            ToastUtils.showToast("该功能暂时不可用");
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            ToastUtils.showToast("安卓4.4以下系统不支持录制视频功能");
            return;
        }

        // When this returns false, launch does nothing more, so no login or bind prompt appears
        // until a later call finds the permission granted.
        boolean hasPermission =  PermissionUtils.checkAndRequestPermission(activity, 14);

        if (hasPermission){
            UserInfoManger userInfoManger = UserInfoManger.getInstance();
            if (!userInfoManger.hasNickname()){
                showLoginForFrom(activity);
            }else if (!userInfoManger.isPhoneVerified()){
                MobileBindDialog bindDialog = new MobileBindDialog(activity);
                bindDialog.setRegisterVisible(false);
                bindDialog.setTipsText("绑定手机就可拍摄上传短视频啦");
                bindDialog.show();
            }else {
                DYVideoRecorderActivity.start(activity);
            }
        }
    }

    /**
     * RECO_FRAGMENT and MORE_FRAGMENT each send their own tag, and NONE falls to default with an
     * empty tag. The other arguments are the same in all three branches.
     */
    private void showLoginForFrom(Activity context){
        switch (fromType){
            case RECO_FRAGMENT:
                LoginDialogManager.getInstance().startLoginActivity(context,context.getClass().getName(),"click_open_video_home",1);
                break;
            case MORE_FRAGMENT:
                LoginDialogManager.getInstance().startLoginActivity(context,context.getClass().getName(),"click_open_video_my",1);
                break;
            default:
                LoginDialogManager.getInstance().startLoginActivity(context,context.getClass().getName(),"",1);
                break;
        }
    }
}
