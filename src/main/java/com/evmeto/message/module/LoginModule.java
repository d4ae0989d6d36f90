/*
 * Keeps the IM login state for the app in one lazily created instance. Login outcomes are
 * forwarded to the LoginEvent singleton. logout() clears notifications, posts zero unread counts,
 * stops MessageService and then wipes local state through clearLocalData(). The identity getters
 * read shared-preference keys from DataManager, and some fall back to LocalBridge. Each String
 * getter turns a missing or empty value into "" so callers can concatenate or compare it without
 * null checks.
 */
package com.evmeto.message.module;

import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.LoginUser;
import com.evmeto.message.Message;
import com.evmeto.message.bean.GroupInfo;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.FriendListPresenter;
import com.evmeto.message.presenter.ShieldUserPresenter;
import com.evmeto.message.service.MessageService;
import com.evmeto.message.util.PushUtil;
import com.evmeto.message.utils.Base62Util;
import com.tencent.TIMManager;

public class LoginModule {

    private static final String TAG = LoginModule.class.getName();
    private static LoginModule mInstance;

    private LoginModule() {
    }

    public static LoginModule getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // makes concurrent first callers build only one instance.
        if (mInstance == null) {
            synchronized (LoginModule.class) {
                if (mInstance == null) {
                    mInstance = new LoginModule();
                }
            }
        }
        return mInstance;
    }


    public void loginSuccess() {
        LoginEvent.getInstance().onUserSuccess();
    }

    public void loginFail() {
        LoginEvent.getInstance().onUserFail();
    }

    /**
     * Notifications and unread badges are reset while the service is still running. Local data is
     * cleared only after MessageService.stop(), so the stopped service is not left working on a
     * closed database.
     */
    public void logout() {
        PushUtil.getInstance().clearAllNotification();
        Message.postMsgUnReadCount(0);
        Message.postAnchorUnReadCount(0);
        MessageService.stop();
        clearLocalData();
    }


    /**
     * The database is closed first, then every presenter and event singleton is emptied, then the
     * IM session is logged out. Last, the stored identity keys are blanked. The keys "im_sex",
     * "im_decode_uid" and "im_base62_uid" are not reset here, so they outlive a logout.
     */
    private void clearLocalData() {
        DBHelper.getInstance().closeDb();
        PushUtil.getInstance().clear();
        FriendListPresenter.getInstance().clear();
        ShieldUserPresenter.getInstance().clear();
        ConversationPresenter.getInstance().clear();
        GroupInfo.getInstance().clear();
        ConversationEvent.getInstance().clear();
        LoginEvent.getInstance().clear();
        MessageEvent.getInstance().clear();
        UserInfoEvent.getInstance().clear();
        LoginEvent.getInstance().logoutIM();
        DataManager.getSharePrefreshHelper().setTokenAvailable(false);
        // The key is built from getUid(), so the counter is reset before "im_uid" is cleared.
        DataManager.getSharePrefreshHelper().setLong("im_friend_apply_unread" + LoginModule.getInstance().getUid(), 0L);
        DataManager.getSharePrefreshHelper().setString("im_uid", "");
        DataManager.getSharePrefreshHelper().setString("im_sig", "");
        DataManager.getSharePrefreshHelper().setString("im_avatar", "");
        DataManager.getSharePrefreshHelper().setString("im_nickname", "");
        DataManager.getSharePrefreshHelper().setLong("im_sig_time", 0L);
    }

    /**
     * 获取已登录的用户名
     */
    public String getIMUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    /**
     * 是否已经登录
     */
    public boolean isLoginIM() {
        // The user counts as logged in whenever the TIM SDK reports a non-empty login user,
        // whatever the stored "im_uid" holds.
        return !TextUtils.isEmpty(getIMUser());
    }

    public String getUid() {
        String temp = DataManager.getSharePrefreshHelper().getString("im_uid");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }


    public String getSig() {
        String temp = DataManager.getSharePrefreshHelper().getString("im_sig");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    public String getNickName() {
        String name = LocalBridge.getNickname();
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * The avatar stored in preferences wins. When it is empty, LocalBridge's avatar is used, or ""
     * if that is empty too.
     */
    public String getAvatar() {
        String data = DataManager.getSharePrefreshHelper().getString("im_avatar");
        if (TextUtils.isEmpty(data)) {
            data = TextUtils.isEmpty(LocalBridge.getAvatar()) ? "" : LocalBridge.getAvatar();
        }
        return data;
    }

    public String getToken() {
        return LocalBridge.getToken();
    }

    public String getDeviceId() {
        return LocalBridge.getDeviceId();
    }

    public boolean isTokenAvailable() {
        // Token availability depends only on LocalBridge's token being non-empty. It does not read
        // the "token available" flag that clearLocalData() sets to false.
        return !TextUtils.isEmpty(LocalBridge.getToken());
    }

    public LoginUser getLoginUser() {
        return LocalBridge.getLoginInfo();
    }

    public String getDecodeUid() {
        String temp = DataManager.getSharePrefreshHelper().getString("im_decode_uid");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    public void setDecodeUid(String uid) {
        DataManager.getSharePrefreshHelper().setString("im_decode_uid", uid);
    }

    public void setSig(String sig) {
        DataManager.getSharePrefreshHelper().setString("im_sig", sig);
    }

    public void setUid(String uid) {
        DataManager.getSharePrefreshHelper().setString("im_uid", uid);
    }

    public void setNickName(String nickName) {
        DataManager.getSharePrefreshHelper().setString("im_nickname", nickName);
    }

    public void setSex(String sex) {
        DataManager.getSharePrefreshHelper().setString("im_sex", sex);
    }

    public void setAvatar(String avatar) {
        DataManager.getSharePrefreshHelper().setString("im_avatar", avatar);
    }

    public void setBase62Uid(String base62Uid) {
        // The input must be a decimal int. Integer.parseInt throws NumberFormatException for null,
        // non-numeric or out-of-range text, and then nothing is stored.
        String result = Base62Util.encode(Integer.parseInt(base62Uid));
        DataManager.getSharePrefreshHelper().setString("im_base62_uid", result);
    }

    public String getBase62Uid() {
        // Like getAvatar(), this prefers the stored value and falls back to LocalBridge's encoded
        // user id, then to "".
        String data = DataManager.getSharePrefreshHelper().getString("im_base62_uid");
        if (TextUtils.isEmpty(data)) {
            data = TextUtils.isEmpty(LocalBridge.getUserIdEncode()) ? "" : LocalBridge.getUserIdEncode();
        }
        return data;
    }

    public void setOtherDecodeUid(String uid, String key) {
        // The key is "im_" plus the given uid, so uid "42" is stored under "im_42" with the key as
        // its value.
        DataManager.getSharePrefreshHelper().setString("im_"+uid, key);
    }

    public String getOtherDecodeUid(String uid){
        return DataManager.getSharePrefreshHelper().getString("im_"+uid);
    }
    public String getSex() {
        String temp = DataManager.getSharePrefreshHelper().getString("im_sex");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    public void setSyncFriend(String key) {
        // The flag is per key and is only ever set to true here. The matching getter reports
        // whether the friend list was loaded for that key.
        DataManager.getSharePrefreshHelper().setBoolean("has_load_Friend_" + key, true);
    }

    public boolean getSyncFriend(String key) {
        return DataManager.getSharePrefreshHelper().getBoolean("has_load_Friend_" + key);
    }
}
