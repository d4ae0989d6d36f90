/*
 * Connects the app to an external SDK bridge in both directions, through static methods only. init
 * must run once with the application. It sets the SDK's run mode from "run_mode" in the "DebugSp"
 * preferences (0 when absent), initializes the SDK and registers a listener. The listener parses
 * each JSON payload into a BridgeEvent and routes it by numeric type to screen launches, dot
 * reports, token handling, an invite dialog or EventBus posts. The other public methods forward
 * app requests to SDKBridge, several only when hasNickname reports a logged-in user. The only
 * shared state is unreadCount, written by event 1016 and read by getUnreadCount.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.PointManager;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AudioDialogManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.BridgeEvent;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.ScannerActivity;
import tv.douyu.view.activity.UserInfoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.AnchorNewMsgEvent;
import tv.douyu.view.eventbus.DynamicCountEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.vod.DYVodActivity;

/**
 * @Description SDK桥封装
 */
public class DYSDKBridgeUtil {

    private static final String TAG = "DYSDKBridgeUtil";
    /**
     * Static, so it lasts for the process; stays 0 until the first 1016 event arrives.
     */
    private static int unreadCount = 0;

    public static void init(Application application) {
        //notice! setting run mode falls into init
        initBridgeMode(application, SoraApplication.getInstance().getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", 0));

        // The run mode is applied above before the SDK is initialized here, and the listener is
        // added only after initialization.
        SDKBridge.initSDKApplication(application);
        SDKBridge.addSdkEventListener(new OnSDKEventListener() {
            @Override
            public void onEvent(Context context, String params) {
                MasterLog.g(TAG, "bridge invoke params is :" + params);
                // Any exception from parsing or from the handler it reaches, including a screen
                // start, is caught and logged with the same message, so it is not rethrown to the
                // SDK.
                try {
                    dispatchEvent(context, JSON.parseObject(params, BridgeEvent.class));
                } catch (Exception error) {
                    MasterLog.f(TAG, "SDKBridge params error!");
                }
            }
        });
    }

    private static void dispatchEvent(Context context, BridgeEvent event) {
        // Each case reads its own extras by name; a type with no case, such as 1013 or 1017, is
        // ignored without logging.
        int eventType = event.getType();
        switch (eventType) {

            case 1001: {
                // Example: type 1001 with state_code 4203 leads to the expiry toast and logout2,
                // but only if a user is logged in.
                int stateCode = event.getIntExtra("state_code");
                handleTokenState(context, stateCode);
                break;
            }

            case 1002: {
                openLoginDialog(context);
                break;
            }

            case 1003: {
                reportPoint(event.getStringExtra("event"), event.getStringExtra("params"));
                break;
            }

            case 1004: {
                // Type 1 opens the mobile player with url; any other value opens the standard
                // player, which is not given the url.
                openPlayer(context, event.getStringExtra("room_id"), event.getIntExtra("type"), event.getStringExtra("url"));
                break;
            }

            case 1005: {
                openVod(context, event.getStringExtra("room_id"));
                break;
            }

            case 1006: {
                openH5Web(context, event.getStringExtra("title"), event.getStringExtra("url"));
                break;
            }

            case 1007: {
                openAuthorCenter(context, event.getStringExtra("user_id"), event.getStringExtra("nickname"));
                break;
            }

            case 1008: {
                openUserInfo(context);
                break;
            }

            case 1009: {
                openRecharge(context);
                break;
            }

            case 1010: {
                openScanner(context);
                break;
            }

            case 1011: {
                openAudioRoom(context, event.getStringExtra("room_id"));
                break;
            }

            case 1012: {
                reportShareResult(event.getIntExtra("success_count"), event.getIntExtra("fail_count"));
                break;
            }

            case 1014: {
                EventBus.getDefault().post(new DynamicCountEvent(event.getIntExtra("unread")));
                break;
            }

            case 1015: {
                EventBus.getDefault().post(new AnchorNewMsgEvent(event.getIntExtra("unread")));
                break;
            }

            case 1016: {
                // Cached for getUnreadCount as well as posted, unlike 1014 and 1015, which are
                // only posted.
                unreadCount = event.getIntExtra("unread");
                EventBus.getDefault().post(new NewMsgEvent(event.getIntExtra("unread")));
                break;
            }

            case 1018: {
                String name = event.getStringExtra("nickname");
                String roomId = event.getStringExtra("room_id");
                String avatar = event.getStringExtra("avatar");
                AudioDialogManager.getInstance().showInviteDialog(roomId, name, avatar);
                break;
            }

            case 1019: {
                String url = event.getStringExtra("url");
                // Vertical only when is_vertical is exactly "1"; any other or missing value gives
                // false.
                boolean isVideoV = TextUtils.equals(event.getStringExtra("is_vertical"), "1");
                String startId = event.getStringExtra("video_id");
                DYVodActivity.startVod(context, startId, url, isVideoV);
            }
        }
    }

    private static void handleTokenState(Context context, int stateCode) {
        //检查token状态, 并对token做出相应的操作
        if (UserInfoManger.getInstance().hasNickname()) {
            // With no logged-in user, or for any state code other than these three, nothing
            // happens.
            switch (stateCode) {
                case -1001: //token失效, 重新登录
                    String token = UserInfoManger.getInstance().getToken();
                    // Re-login needs a stored token; with an empty one the -1001 code has no
                    // effect.
                    if (!TextUtils.isEmpty(token)) {
                        login(context, token);
                    }
                    break;
                case 4203: //token失效, 清空用户信息
                    ToastUtils.showToast("token过期，请重新登录");
                    UserInfoManger.getInstance().logout2();
                    break;
                case 4206: //token失效, 重新刷新访问令牌
                    // A fresh TokenManager is made for each refresh and given the long token with
                    // null as its last argument.
                    TokenManager tokenManager = new TokenManager();
                    tokenManager.refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                    break;
            }
        }
    }

    private static void openLoginDialog(Context context) {
        startActivitySafely(context, createIntent(context, LoginDialogActivity.class));
    }

    private static void reportPoint(String event, String params) {
        //dot
        if (TextUtils.isEmpty(params)) {
            // Empty or null params send the bare event name; otherwise params go as the second
            // argument of sendDotWithRid.
            PointManager.getInstance().sendDot(event);
        } else {
            PointManager.getInstance().sendDotWithRid(event, params);
        }
    }

    private static void openPlayer(Context context, String roomId, int type, String url) {
        if (type == 1) { // 1 手机直播
            MobilePlayerActivity.start(context, roomId, url);
        } else { // 大直播
            PlayerActivity.start(context, roomId);
        }
    }

    private static void openVod(Context context, String roomId) {
        DYVodActivity.startVod(context, roomId);
    }

    private static void openH5Web(Context context, String title, String url) {
        H5WebActivity.startWithTitleUrl(context, title, url);
    }

    private static void openAuthorCenter(Context context, String userId, String nickname) {
        VideoAuthorCenterActivity.launch(context, userId, nickname);
    }

    private static void openUserInfo(Context context) {
        if (!UserInfoManger.getInstance().hasNickname()) {
            MasterLog.f(TAG, "jumpToUserInfo, but has not logined");
        } else {
            startActivitySafely(context, createIntent(context, UserInfoActivity.class));
        }
    }

    private static void openRecharge(Context context) {
        if (!UserInfoManger.getInstance().hasNickname()) {
            //没登录
            MasterLog.f(TAG, "jumToRecharge, but has not logined");
        } else {
            // setFlags replaces any flag createIntent added, so NEW_TASK and EXCLUDE_FROM_RECENTS
            // are both set whatever the context type, and fromMessageSDK is set to true.
            Intent intent = createIntent(context, RechargeActivity.class);
            intent.putExtra("fromMessageSDK", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            );
            startActivitySafely(context, intent);
        }
    }

    private static void openScanner(Context context) {
        startActivitySafely(context, createIntent(context, ScannerActivity.class));
    }

    private static void openAudioRoom(Context context, String roomId) {
        Bundle bundle = new Bundle();
        // The room id reaches the screen in a Bundle under "room_id", not as a direct argument.
        bundle.putString("room_id", roomId);
        AudioRoomActivity.start(context, bundle);
    }

    private static void reportShareResult(int success, int fail) {
        // Success and failure are checked separately: both counts above zero send two dots, and
        // zero or negative counts send none. Both dots carry the same type key-value payload.
        if (success > 0) {
            PointManager.getInstance().sendDotWithRid("show_mgshare_succ|page_micgroup",
                    DotUtil.buildKeyValueJson(new String[]{"type", "douyu"})
            );
        }

        if (fail > 0) {
            PointManager.getInstance().sendDotWithRid("show_mgshare_fail|page_micgroup",
                    DotUtil.buildKeyValueJson(new String[]{"type", "douyu"})
            );
        }
    }

    private static Intent createIntent(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void startActivitySafely(Context context, Intent intent) {
        // A null context falls back to the application instance.
        if (context == null) {
            SoraApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 登录, 每次登录都传入deviceId
     */
    public static void login(Context context, String token) {
        // The device id from DeviceUtils is passed along with the token on every login.
        SDKBridge.login(context, token, DeviceUtils.getDeviceId3());
    }

    /**
     * 退出登录
     */
    public static void logout(Context context) {
        SDKBridge.logout(context);
    }

    /**
     * 打开bridgeSDK发帖界面
     */
    public static void sendBridgeMessage(Context context, String topic) {
        SDKBridge.openNewPost(context, topic);
    }

    /**
     * 已登录时打开bridgeSDK
     */
    public static void syncBridgeState(Context context) {
        // Opens the IM screen only for a logged-in user; otherwise it returns silently.
        if (UserInfoManger.getInstance().hasNickname()) {
            SDKBridge.openIM(context);
        }
    }

    /**
     * 分享链接到bridge
     */
    public static void sendToBridge(Context context, String url) {
        SDKBridge.openIMHalf(context, url);
    }

    /**
     * 打开单个频道 （比如群聊）
     *
     * @param groupId     id
     * @param shadowFinish finish
     */
    public static void setBridgeFlag(Context context, String groupId, boolean shadowFinish) {
        SDKBridge.openGroupWithFlag(context, groupId, shadowFinish);
    }

    /**
     * 打开单个频道 （比如群聊）
     *
     * @param groupId id
     */
    public static void dispatchBridgeEvent(Context context, String groupId) {
        SDKBridge.openGroup(context, groupId);
    }

    /**
     * 打开私信聊天界面
     *
     * @param uid 私信人的uid
     */
    public static void sendNotice(Context context, String uid) {
        // Needs both a logged-in user and a non-empty uid; otherwise it returns silently.
        if (UserInfoManger.getInstance().hasNickname() && !TextUtils.isEmpty(uid)) {
            SDKBridge.chat(context, uid);
        }
    }

    /**
     * 打开个人空间页面
     *
     * @param uid 个人的uid
     */
    public static void requestBridge(Context context, String uid) {
        // Always passes 1 as the third argument; the four alias methods below all route here.
        SDKBridge.openPersonalSpace(context, uid, 1);
    }

    /**
     * 退出SDK
     */
    public static void startBridge() {
        // Calls exitSDK, while stopBridge below calls stop; nothing is started here.
        SDKBridge.exitSDK();
    }

    public static void stopBridge() {
        SDKBridge.stop();
    }

    /**
     * 获取动态未读数
     */
    public static int getBridgeState() {
        // Read from the SDK on every call, unlike getUnreadCount, which returns the value cached
        // from event 1016.
        return SDKBridge.getAnchorDynamicUnread();
    }

    /**
     * 桥回调同步的私信未读数
     */
    public static int getUnreadCount() {
        return unreadCount;
    }

    /**
     * @param mode 运行模式
     */
    private static void initBridgeMode(Context application, int mode) {
        // init calls this with the application and the stored run mode, before the SDK is
        // initialized.
        SDKBridge.setDevMode(application, mode);
    }

    /**
     * 获取新消息--> 新消息数量
     */
    public static void flushBridge() {
        if (UserInfoManger.getInstance().hasNickname()) {
            // Asks the SDK only for a logged-in user; this method returns nothing to its caller.
            SDKBridge.getNewMsgCount();
        }
    }

    @Deprecated
    public static void ignoreLegacyCount(int count) {

    }

    /**
     * 打开圈子页面
     */
    public static void clearBridge(Context context) {
        SDKBridge.openYuba(context);
    }

    public static void onBridgeMessage(String flag) {

    }

    /**
     * 消息切换
     *
     * @param isOpen true-open, false-close
     */
    public static void onBridgeToggle(boolean isOpen) {

    }

    public static void onBridgeEnabled(boolean isHas) {

    }

    public static void queryBridge(Context context, String filter) {
        // The filter is handed to scanFinish unchanged.
        SDKBridge.scanFinish(context, filter);
    }

    public static void onBridgeIdle() {

    }

    /**
     * 打开好友选择界面
     */
    public static void bindBridge(Context context, String uid, String groupId) {
        SDKBridge.openSelectFriend(context, uid, groupId);
    }

    /**
     * 打开帖子详情
     */
    public static void setBridgeValue(Context context, String token, int value) {
        // The second argument goes straight to openPostDetailAt; the int openYuba overload passes
        // a post id in it.
        SDKBridge.openPostDetailAt(context, token, value);
    }

    /**
     * 获取私信未读消息
     */
    public static void flushBridge(Context context, String token) {
        // Unlike the no-argument flushBridge, this overload has no login check and passes the
        // token through unchanged.
        SDKBridge.getUnReadUserChatMsg(context, token);
    }

    // Names the callers use for the calls above.

    public static void openPrivateLetter(Context context, String uid) {
        // Goes through sendNotice, so it keeps that method's login and empty-uid checks.
        sendNotice(context, uid);
    }

    public static void openPrivateMessage(Context context, String uid) {
        // Same path as openPrivateLetter, with the same checks.
        sendNotice(context, uid);
    }

    public static void openUserHomepage(Context context, String uid) {
        // Like openUserPage, showUserInfo and sendBridgeRequest, this ends in requestBridge.
        requestBridge(context, uid);
    }

    public static void openUserPage(Context context, String uid) {
        requestBridge(context, uid);
    }

    public static void showUserInfo(Context context, String uid) {
        requestBridge(context, uid);
    }

    public static void sendBridgeRequest(Context context, String uid) {
        requestBridge(context, uid);
    }

    public static void openAnchorTeam(Context context, String groupId) {
        // Opens the group without the shadowFinish flag; the boolean openYuba overload is the
        // flagged variant.
        dispatchBridgeEvent(context, groupId);
    }

    public static void openYubaHome(Context context) {
        // Opens the circle page through clearBridge, with only the context.
        clearBridge(context);
    }

    public static void openYuba(Context context, String groupId, boolean shadowFinish) {
        // Overloads are chosen by argument type: the boolean version opens a group with
        // shadowFinish, and the int version below opens a post detail at a value.
        setBridgeFlag(context, groupId, shadowFinish);
    }

    public static void openYuba(Context context, String postId, int value) {
        setBridgeValue(context, postId, value);
    }

    public static void openYubaPost(Context context, String postId) {
        // Opens a post detail with no position value, unlike the int openYuba overload.
        SDKBridge.openPostDetail(context, postId);
    }

    /**
     * 同步修改后的昵称到桥
     */
    public static void a(String nickname) {
        // Passes the nickname straight to LocalBridge.syncNickname, with no login or empty check.
        com.evmeto.localbridge.LocalBridge.syncNickname(nickname);
    }

}
