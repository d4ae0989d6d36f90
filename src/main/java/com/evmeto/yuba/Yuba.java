/*
 * Public entry point that sends page-open requests, login changes and host callbacks between the
 * hosting app and the module's screens. A bus subscription set up at init turns numbered Bridge
 * messages into screen launches, token updates and logout, while the static open* methods first
 * record the target page in multi-process shared preferences and then ask LocalBridge to open it.
 * Many request* and statistics calls branch on the current process name. In the host process they
 * call LocalBridge directly, and in any other process they go through YubaServiceManager, which is
 * bound in init and unbound in onExitApp.
 */
package com.evmeto.yuba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.interfaces.OnEditUserInfoListener;
import com.evmeto.localbridge.interfaces.OnLiveRoomClickListener;
import com.evmeto.localbridge.interfaces.OnLoginListener;
import com.evmeto.localbridge.interfaces.OnMsgCountListener;
import com.evmeto.localbridge.interfaces.OnNewMsgListener;
import com.evmeto.localbridge.interfaces.OnRoomClickListener;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.interfaces.OnStatisticsListener;
import com.evmeto.localbridge.interfaces.OnVideoAnchorCenterListener;
import com.evmeto.localbridge.interfaces.OnWebViewOpenListener;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.reactnative.module.JsNotificationModule;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.service.DynamicUnreadModule;
import com.evmeto.yuba.service.YubaServiceManager;
import com.evmeto.yuba.ui.activity.PostReleaseActivity;
import com.evmeto.yuba.util.Base62Util;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.Util;

import java.util.Map;

import rx.Subscriber;

public class Yuba {

    /**
     * Page codes stored under "init_page_type" in shared preferences and passed to
     * LocalBridge.openYuba; they run from 0 to 5 with no gaps.
     */
    public static final int PAGE_MAIN           = 0;
    public static final int PAGE_GROUP          = 1;
    public static final int PAGE_POST           = 2;
    public static final int PAGE_REPLY          = 3;
    public static final int PAGE_USER_CENTER    = 4;
    public static final int PAGE_ALL_GROUP      = 5;

    /**
     * Keys shared by the argument Bundles and the shared-preference entries, so both carry the
     * same names; the reply key's string value differs from its constant name.
     */
    public static final String KEY_POST_ID       = "post_id";
    public static final String KEY_GROUP_ID      = "group_id";
    public static final String KEY_REPLY_ID      = "answer_id";
    public static final String KEY_USER_ID       = "user_id";
    public static final String KEY_IS_ANCHOR     = "is_anchor";
    public static final String KEY_POST_FROM     = "post_from";

    private static long lastLoginTime = 0;

    /**
     * Chooses the launch activity from the stored main-activity-exit flag: SecondaryActivity when
     * it is set, MainActivity otherwise. The page to show is not taken from the arguments here;
     * callers such as jmpPostDetail write it to shared preferences before calling.
     */
    public static void start(Context context, int pageType, Bundle args) {
        if (SPUtils.getMainActivityExit(context.getApplicationContext())) {
            Intent intent = new Intent(context, SecondaryActivity.class);
            // Starting an activity from a non-Activity context, such as the Application passed on
            // from a bus event, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void jmpPersonalSpace(Context context, String uid, int from) {
        ZoneActivity.start(context, uid, from);
    }

    /**
     * Writes the post page and id with origin 0 before start() so the activity that opens finds
     * them in preferences.
     */
    public static void jmpPostDetail(Context context, String postId) {
        getSPEditor().putInt("init_page_type", PAGE_POST)
                .putString(KEY_POST_ID, postId)
                .putInt(KEY_POST_FROM, 0)
                .apply();
        start(context, 0, null);
    }

    /**
     * YubaApplication must be initialised first, because the bus handlers and the process check
     * read YubaApplication.mApplication.
     */
    public static void initYubaApplication(Application application) {
        YubaApplication.getInstance()
                .init(application);
        subscriberEvent(application);
    }

    /**
     * Subscribes to Bridge messages on the shared bus; each handler uses the Application captured
     * here for token checks.
     */
    private static void subscriberEvent(final Application application) {
        BridgeRxBus.getInstance().toObservable(Bridge.class).subscribe(new Subscriber<Bridge>() {
            @Override
            public void onCompleted() {
                // Resubscribes when the stream completes or errors, so the module keeps receiving
                // bus messages afterwards; each call adds a new subscriber.
                subscriberEvent(application);
            }

            @Override
            public void onError(Throwable e) {
                subscriberEvent(application);
            }

            @Override
            public void onNext(final Bridge bridge) {
                // 1000, 1002 and 1005 open screens after checkToken has reported any empty token;
                // 2001 to 2003 sync login state from LocalBridge; 13 sets the dev mode; 19 opens a
                // personal space from a URL.
                switch (bridge.type) {
                    case 1000:
                        checkToken(application);
                        start(bridge.context, bridge.pageType, bridge.pageArgs);
                        break;
                    case 1002:
                        checkToken(application);
                        PostReleaseActivity.start(bridge.context, 0);
                        break;
                    case 2001:
                        loginSuccess();
                        break;
                    case 2002:
                        LoginUser.setToken(YubaApplication.mApplication, LocalBridge.getToken());
                        break;
                    case 2003:
                        logout();
                        break;
                    case 1005:
                        checkToken(application);
                        jmpPersonalSpace(bridge.context, bridge.userId, bridge.from);
                        break;
                    case 13:
                        Const.setDevMode(bridge.devMode);
                        break;
                    case 19:
                        // An empty or null URL is ignored; otherwise the "uid" query parameter is
                        // decoded with Base62Util and the result is passed on as a decimal string.
                        if (!TextUtils.isEmpty(bridge.url)) {
                            Uri mUri = Uri.parse(bridge.url);
                            String idEncode = mUri.getQueryParameter("uid");
                            jmpPersonalSpace(bridge.context, String.valueOf(Base62Util.decode(idEncode)), bridge.from);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Copies the token from LocalBridge and marks it usable before building the broadcast, so the
     * serialized LoginUser already carries the new token.
     */
    private static void loginSuccess() {
        LoginUser.setToken(YubaApplication.mApplication, LocalBridge.getToken());
        LoginUser.setTokenAvailable(YubaApplication.mApplication, true);
        // Broadcast with the LoginUser as a Serializable extra, so receivers in other components
        // can read the logged-in user.
        Intent intent = new Intent("com.douyusdk.login");
        Bundle args = new Bundle();
        args.putSerializable("LoginUser", LoginUser.getLoginUser(YubaApplication.mApplication));
        intent.putExtras(args);
        YubaApplication.mApplication.sendBroadcast(intent);
    }

    /**
     * Clears the token and zeroes the unread count before broadcasting, so listeners reacting to
     * the logout broadcast see the logged-out state.
     */
    public static void logout() {
        LoginUser.setTokenAvailable(YubaApplication.mApplication, false);
        LoginUser.setToken(YubaApplication.mApplication, "");
        setDyUnreadCount(0);
        Intent intent = new Intent("com.douyusdk.logout");
        YubaApplication.mApplication.sendBroadcast(intent);
    }

    /**
     * Undoes init: unregisters the JS notification receiver, drops every SDK event listener
     * (including the one YubaApplication added) and unbinds the service.
     */
    public static void onExitApp() {
        JsNotificationModule.unRegisterJsNotificationReceiver();
        clearOnSDKEventListener();
        YubaServiceManager.getInstance().unbindService(YubaApplication.mApplication);
    }

    public static void addOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        LocalBridge.addOnSDKEventListener(onSDKEventListener);
    }

    public static void removeOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        LocalBridge.removeOnSDKEventListener(onSDKEventListener);
    }

    private static void clearOnSDKEventListener() {
        LocalBridge.clearOnSDKEventListener();
    }

    /**
     * An empty stored token is reported as code -1001 through tokenExpiredCallback; any exception
     * while reading it is printed and swallowed, so callers continue and open the screen
     * regardless.
     */
    public static void checkToken(Context context) {

        try {
            if (TextUtils.isEmpty(LoginUser.getToken(context))) {
                tokenExpiredCallback(-1001);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void isFriend(String userId) {
        LocalBridge.isFriend(userId);
    }

    public static void getUnReadCount() {
        LocalBridge.getNewMsgCount();
    }

    public static void addFriend(Context context, String userId) {
        LocalBridge.addFriend(context, userId);
    }

    public static void chat(Context context, String userId) {
        LocalBridge.chat(context, userId);
    }

    public static void openIM(Context context) {
        LocalBridge.openIM(context);
    }

    public static void setNewMsgListener(OnNewMsgListener l) {
        LocalBridge.addNewMsgListener(l);
    }

    /**
     * In the host process the request goes straight to LocalBridge; elsewhere it is forwarded
     * through the bound service. The other request* methods below follow the same split.
     */
    public static void requestLogin(Context context) {
        if (isInDyProcess()) {
            LocalBridge.requestLogin(context);
        } else {
            YubaServiceManager.getInstance().requestLogin();
        }
    }

    public static void requestEditPage(Context context) {
        if (isInDyProcess()) {
            LocalBridge.requestUserInfoEdit(context);
        } else {
            YubaServiceManager.getInstance().requestEditPage();
        }
    }

    public static void setLoginListener(OnLoginListener loginListener) {
        LocalBridge.setLoginListener(loginListener);
    }

    public static void setOnUserInfoListeners(OnEditUserInfoListener mUserInfoListeners) {
        LocalBridge.setOnEditUserInfoListeners(mUserInfoListeners);
    }


    public static void requestVideoAnchorCenter(Context context, String groupId, String anchorId) {
        if (isInDyProcess()) {
            LocalBridge.requestVideoAnchorCenter(context, groupId, anchorId);
        } else {
            YubaServiceManager.getInstance().requestAnchorVideoCenter(groupId, anchorId);
        }
    }

    public static void setOnVideoAnchorCenterListener(OnVideoAnchorCenterListener onVideoAnchorCenterListener) {
        LocalBridge.setOnVideoAnchorCenterListeners(onVideoAnchorCenterListener);
    }

    /**
     * Each open* method writes its page code and arguments to shared preferences before calling
     * openYuba, keeping both copies in step.
     */
    public static void openYuba(Context context) {
        getSPEditor().putInt("init_page_type", PAGE_MAIN).apply();

        LocalBridge.openYuba(context, Yuba.PAGE_MAIN, null);
    }

    /**
     * Stores "use_anchor_id" as false explicitly. Preferences persist between calls, so a true
     * value left by openGroup(context, anchorId) would otherwise still be read for this group.
     */
    public static void openGroup(Context context, String groupId, boolean isAnchor) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_GROUP_ID, groupId);
        args.putBoolean(Yuba.KEY_IS_ANCHOR, isAnchor);

        getSPEditor().putInt("init_page_type", PAGE_GROUP)
                .putString(KEY_GROUP_ID, groupId)
                .putBoolean(KEY_IS_ANCHOR, isAnchor)
                .putBoolean("use_anchor_id", false)
                .apply();

        LocalBridge.openYuba(context, Yuba.PAGE_GROUP, args);
    }


    /**
     * Passes the anchor id under the group-id key, with "use_anchor_id" true in both the Bundle
     * and preferences to mark the value as an anchor id. For example, openGroup(ctx, "42") stores
     * group_id "42", is_anchor true and use_anchor_id true.
     */
    public static void openGroup(Context context, String anchorId) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_GROUP_ID, anchorId);
        args.putBoolean(Yuba.KEY_IS_ANCHOR, true);
        args.putBoolean("use_anchor_id", true);

        getSPEditor().putInt("init_page_type", PAGE_GROUP)
                .putString(KEY_GROUP_ID, anchorId)
                .putBoolean(KEY_IS_ANCHOR, true)
                .putBoolean("use_anchor_id", true)
                .apply();

        LocalBridge.openYuba(context, Yuba.PAGE_GROUP, args);
    }

    /**
     * Same as the three-argument overload with the origin fixed at 0.
     */
    public static void openPostDetail(Context context, String postId) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_POST_ID, postId);
        args.putInt(Yuba.KEY_POST_FROM, 0);

        getSPEditor().putInt("init_page_type", PAGE_POST)
                .putString(KEY_POST_ID, postId)
                .putInt(KEY_POST_FROM, 0)
                .apply();

        LocalBridge.openYuba(context, Yuba.PAGE_POST, args);
    }


    public static void openPostDetail(Context context, String postId, int from) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_POST_ID, postId);
        args.putInt(Yuba.KEY_POST_FROM, from);

        getSPEditor().putInt("init_page_type", PAGE_POST)
                .putString(KEY_POST_ID, postId)
                .putInt(KEY_POST_FROM, from)
                .apply();
        LocalBridge.openYuba(context, Yuba.PAGE_POST, args);
    }

    public static void openReplyDetail(Context context, String postId, String replyId, String groupId) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_POST_ID, postId);
        args.putString(Yuba.KEY_REPLY_ID, replyId);
        args.putString(Yuba.KEY_GROUP_ID, groupId);

        getSPEditor().putInt("init_page_type", PAGE_REPLY)
                .putString(KEY_POST_ID, postId)
                .putString(KEY_REPLY_ID, replyId)
                .putString(KEY_GROUP_ID, groupId)
                .apply();

        LocalBridge.openYuba(context, Yuba.PAGE_REPLY, args);
    }

    public static void openUserCenter(Context context, String userId) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_USER_ID, userId);

        getSPEditor().putInt("init_page_type", PAGE_USER_CENTER)
                .putString(KEY_USER_ID, userId)
                .apply();

        LocalBridge.openYuba(context, Yuba.PAGE_USER_CENTER, args);
    }

    /**
     * Only the page code is stored; the Bundle is empty, and ids stored by earlier calls stay in
     * preferences.
     */
    public static void openAllGroup(Context context) {
        getSPEditor().putInt("init_page_type", PAGE_ALL_GROUP).apply();
        LocalBridge.openYuba(context, Yuba.PAGE_ALL_GROUP, new Bundle());
    }

    public static void openNewPost(Context context, String anchorId) {
        LocalBridge.openNewPost(context, anchorId);
    }

    public static void openPersonalSpace(Context context, String anchorId, int from) {
        LocalBridge.openPersonalSpace(context, anchorId, from);
    }

    /**
     * @param context ----process in douyu
     * @param photos photo urls
     * @param mPhotoIndex index of the photo shown first
     */
    public static void openPhotoBrowser(Context context, String[] photos, int mPhotoIndex) {
        LocalBridge.openPhotoBrowser(context, photos, mPhotoIndex);
    }


    public static void setOnRoomClickListener(OnRoomClickListener l) {
        LocalBridge.setOnRoomClickListener(l);
    }
    /**
    * enter the room of video live room
    * @param roomId
    */
    public static void requestVideoRoom(String roomId) {
        if (isInDyProcess()) {
            LocalBridge.requestVideoRoom(roomId);
        } else {
            YubaServiceManager.getInstance().requestVideoRoom(roomId);
        }
    }

    public static void setOnLiveRoomClickListener(OnLiveRoomClickListener l) {
        LocalBridge.setOnLiveRoomClickListener(l);
    }

    public static void requestLiveVideoRoom(String roomId, int liveType, String gid) {
        if (isInDyProcess()) {
            LocalBridge.requestLiveVideoRoom(roomId, liveType, gid);
        } else {
            YubaServiceManager.getInstance().requestLiveRoom(roomId, liveType, gid);
        }
    }

    public static void setOnWebViewClickListener(OnWebViewOpenListener l) {
        LocalBridge.setOnWebViewOpenListener(l);
    }

    public static void requestWebViewActivity(String url, String title) {
        if (isInDyProcess()) {
            LocalBridge.requestWebViewActivity(url, title);
        } else {
            YubaServiceManager.getInstance().requestWebViewActivity(url, title);
        }
    }

   public static void setOnMsgCountListener(OnMsgCountListener l) {
        LocalBridge.addOnDYUnreadListener(l);
    }
    public static void setDyUnreadCount(int unReadCount) {
        LocalBridge.setYbUnread(unReadCount);
    }

    public static int getDyUnreadCount() {
        return LocalBridge.getYbUnread();
    }
    public static void setOnStatisticsListener(OnStatisticsListener l) {
        LocalBridge.setOnStatisticsListener(l);
    }
    
    public static void onEventStatistics(String event, Map<String, String> value) {
        if (isInDyProcess()) {
            LocalBridge.onStatisticsListener(event, value);
        } else {
            YubaServiceManager.getInstance().onEventStatistics(event, value);
        }
    }

    /**
     * In the host process the code is posted on the bus as a Bridge of type 11 with the code in
     * state; elsewhere it goes through the service. checkToken calls this with -1001.
     */
    public static void tokenExpiredCallback(int code) {
        if (isInDyProcess()) {
            Bridge bridge = new Bridge();
            bridge.type = 11;
            bridge.state = code;
            BridgeRxBus.getInstance().post(bridge);
        } else {
            YubaServiceManager.getInstance().tokenExpiredCallback(code);
        }
    }


    public static void pullAnchorDynamicUnread() {
        DynamicUnreadModule.getInstance().requestUnreadNum();
    }

    /**
     * The count travels as a Bridge of type 1004 on the bus in the host process, or through the
     * service otherwise.
     */
    public static void postYubaAnchorDynamicNum(int num) {
        if (isInDyProcess()) {
            Bridge bridge = new Bridge();
            bridge.type = 1004;
            bridge.yubaAnchorDynamic = num;
            BridgeRxBus.getInstance().post(bridge);
        } else {
            YubaServiceManager.getInstance().postAnchorDynamicUnread(num);
        }

    }

    /**
     * MODE_MULTI_PROCESS is used because the stored page state is shared across processes. Each
     * call returns a new editor, and apply() saves asynchronously after updating memory, so one
     * chain's values land together.
     */
    private static SharedPreferences.Editor getSPEditor() {
        return YubaApplication.mApplication
                .getApplicationContext()
                .getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_MULTI_PROCESS)
                .edit();
    }

    /**
     * Compares the current process name with the host app's process name. Every
     * host-versus-service branch in this class depends on this check.
     */
    private static boolean isInDyProcess() {
        return Util.getProcessName(YubaApplication.mApplication).equals("air.tv.douyu.king");
    }
}
