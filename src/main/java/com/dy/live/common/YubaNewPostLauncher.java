/*
 * Opens a new post only for a ready user. With no nickname, it starts login with the activity's
 * class name. With a nickname but no verified phone, it shows a binding dialog with the register
 * option hidden. Otherwise it sends a bridge message carrying the user's uid through
 * DYSDKBridgeUtil.
 */
package com.dy.live.common;

import android.app.Activity;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.view.activity.MobileBindDialog;

public class YubaNewPostLauncher {

    public void launch(Activity activity){
        UserInfoManger manger = UserInfoManger.getInstance();
        if (!manger.hasNickname()){
            LoginDialogManager.getInstance().startLogin(activity,activity.getClass().getName());
        }else if (!manger.isPhoneVerified()){
            MobileBindDialog bindDialog = new MobileBindDialog(activity);
            bindDialog.setRegisterVisible(false);
            bindDialog.setTipsText("绑定手机就可随时分享动态啦");
            bindDialog.show();
        }else {
            DYSDKBridgeUtil.sendBridgeMessage(
                    activity,UserInfoManger.getInstance().getUid());
        }
    }
}
