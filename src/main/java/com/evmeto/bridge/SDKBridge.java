/*
 * Public static facade through which the host app drives the SDK. It checks a few arguments,
 * writes debug lines through a DYLog tagged with this class name, and forwards each call to
 * LocalBridge, to Yuba, or through ProjectManager for startup, shutdown, login, logout and
 * development mode. It keeps no state of its own beyond the logger, so listener registration,
 * unread counts and screen navigation all live in the classes it forwards to. initSDKApplication
 * is the path in this class that initializes LocalBridge and both modules.
 */
package com.evmeto.bridge;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.interfaces.OnAnchorMsgCountListener;
import com.evmeto.localbridge.interfaces.OnAudioTagListener;
import com.evmeto.localbridge.interfaces.OnDynamicCountListener;
import com.evmeto.localbridge.interfaces.OnEditUserInfoListener;
import com.evmeto.localbridge.interfaces.OnLiveRoomClickListener;
import com.evmeto.localbridge.interfaces.OnLoginListener;
import com.evmeto.localbridge.interfaces.OnMsgCountListener;
import com.evmeto.localbridge.interfaces.OnNewMsgListener;
import com.evmeto.localbridge.interfaces.OnRechargeListener;
import com.evmeto.localbridge.interfaces.OnRoomClickListener;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.interfaces.OnStartDouyuScanListener;
import com.evmeto.localbridge.interfaces.OnStartLianMaiRoomListener;
import com.evmeto.localbridge.interfaces.OnStatisticsListener;
import com.evmeto.localbridge.interfaces.OnTokenListener;
import com.evmeto.localbridge.interfaces.OnVideoAnchorCenterListener;
import com.evmeto.localbridge.interfaces.OnWebViewOpenListener;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.log.DYLog;

public class SDKBridge {
    /**
     * One shared logger for every static method, tagged with the fully qualified class name.
     */
    private static DYLog logger = new DYLog(SDKBridge.class.getName());

    /**
     * 初始化，application中调用
     *
     * @param application
     */
    public static void initSDKApplication(Application application) {
        // A null application fails fast with a NullPointerException instead of leaving LocalBridge
        // and the modules uninitialized.
        if (application != null) {
            logger.d("initSDKApplication:"+application.toString());
            ProjectManager.initApplication(application);
        } else {
            throw new NullPointerException("application is null");
        }
    }

    /**
     * 退出app时调用
     */
    public static void exitSDK() {
        ProjectManager.exitModules();
    }

    /**
     * @return SDK版本号
     */
    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 登录
     *
     * @param context
     * @param token
     * @param deviceId
     */
    public static void login(Context context, String token, String deviceId) {
        if (context == null) {
            throw new NullPointerException("context for login is null");
        }
        // An empty or null token or deviceId is only logged as an error and the login is still
        // forwarded; only a null context stops it.
        if (TextUtils.isEmpty(token)) {
            logger.e("token for login is null");
        }
        if (TextUtils.isEmpty(deviceId)) {
            logger.e("deviceId for login is null");
        }
        // The token is left out of this debug line; only the context and deviceId are written.
        logger.d("login:"+context.toString()+" deviceId:"+deviceId);
        ProjectManager.login(context, token, deviceId);
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void logout(Context context) {
        // Logged before the null check, so a call that throws still leaves this line in the log.
        logger.d("logout");
        if (context == null) {
            throw new NullPointerException("context for login is null");
        }
        ProjectManager.logout(context);
    }

    /**
     * 保存开发模式
     *
     * @param mode 开发模式
     */
    public static void setDevMode(Context context, int mode) {
        logger.d("setDevMode:"+mode);
        // The context is not checked for null here, unlike in login and logout.
        ProjectManager.setDevMode(context, mode);
    }

    /**
     * 用来处理SDK的回调
     */
    public interface OnSDKListener {
        void onEvent(Context context, String text);
    }

    public static void addSdkEventListener(OnSDKEventListener listener) {
        // This method and the two below add to, remove from and empty the SDK event listeners held
        // by LocalBridge.
        LocalBridge.addOnSDKEventListener(listener);
    }
    /**
     * 清除动态未读数
     */
    public static void resetAnchorDynamicUnread(){
    	// Clears only the anchor dynamic count; stop also clears the Yuba unread count.
    	LocalBridge.setAnchorDynamicUnread(0);
    }
    public static void removeSdkEventListener(OnSDKEventListener listener) {
        LocalBridge.removeOnSDKEventListener(listener);
    }

    public static void clearSdkEventListeners() {
        LocalBridge.clearOnSDKEventListener();
    }

    /**
     * 进入聊天列表
     *
     * @param context
     */
    public static void openIM(Context context) {
        logger.d("openIM");
        LocalBridge.openIM(context);
    }

    /**
     * 单聊入口
     *
     * @param friendId
     */
    public static void chat(Context context, String friendId) {
        logger.d("chat");
        LocalBridge.chat(context, friendId);
    }

    /**
     * 添加好友
     *
     * @param context
     * @param friendId
     */
    @Deprecated
    public static void addFriend(Context context, String friendId) {
        logger.d("addFriend uid:"+friendId);
        // Still forwarded to LocalBridge.addFriend; the friend id is logged under the label uid.
        LocalBridge.addFriend(context, friendId);
    }

    /**
     * 通知充值完成
     *
     * @param status 充值状态
     */
    @Deprecated
    public static void rechargeFinish(final int status) {
         logger.d("rechargeFinish state:"+status);
         // The status is logged and passed through as is; this class gives it no meaning.
         LocalBridge.rechargeFinish(status);
    }

    /**
     * 充值回调
     *
     * @param listener 充值时
     */
    public static void setRechargeListener(final OnRechargeListener listener) {
        logger.d("setRechargeListener");
        LocalBridge.setRechargeListener(listener);
    }

    /**
     * 扫描二维码后,上传到平台接口
     */
    @Deprecated
    public static void scanFinish(Context context, String url) {
        // Not logged; the scanned url goes straight to LocalBridge.
        LocalBridge.scanFinish(context, url);
    }

    /**
     * 扫描二维码接口监听
     */
    public static void setStartDouyuScanListener(final OnStartDouyuScanListener listener) {
        LocalBridge.setStartDouyuScanListener(listener);
    }

    /**
     * 发送通知
     *
     * @param msgType 通知消息类型
     * @param title   通知栏标题
     * @param text    内容
     */
    public static void sendNotification(Context context, String msgType, String title, String text) {
        logger.d("notification msgType :"+msgType);
        // Only the message type is logged; title and text are forwarded without being written to
        // the log.
        LocalBridge.notification(context, msgType, title, text);
    }

    /**
     * 跳转通知设置界面
     *
     * @param context
     */
    public static void notificationSetting(Context context) {
        logger.d("notification setting");
        LocalBridge.notificationSetting(context);
    }

    /**
     * 跳转联系人设置界面
     *
     * @param context
     */
    public static void contactSetting(Context context) {
        logger.d("contact setting");
        LocalBridge.contactSetting(context);
    }

    /**
     * 接收客户端的token
     */
    public static void setTokenListener(final OnTokenListener listener) {
        logger.d("setTokenListener");
        LocalBridge.setTokenListener(listener);
    }

    /**
     * 添加消息总条数修改的监听
     */
    public static void addNewMsgListener(final OnNewMsgListener listener) {
        logger.d("setNewMsgListener");
        // Paired with removeNewMsgListener below, which goes through
        // LocalBridge.removeRoomNewMsgListenr.
        LocalBridge.addNewMsgListener(listener);
    }

    /**
     * 移除消息总条数修改的监听
     */
    public static void removeNewMsgListener(final OnNewMsgListener listener) {
        logger.d("setNewMsgListener");
        LocalBridge.removeRoomNewMsgListenr(listener);
    }

    public static void addAnchorNewMsgListener(final OnAnchorMsgCountListener listener) {
        logger.d("setAnchorNewMsgListener");
        // Despite the add name, this forwards to LocalBridge.setAnchorNewMsgListener; whether an
        // earlier listener is kept depends on LocalBridge.
        LocalBridge.setAnchorNewMsgListener(listener);
    }

    public static void removeAnchorNewMsgListener(final OnAnchorMsgCountListener listener) {
        logger.d("setAnchorNewMsgListener");
        // Counterpart of addAnchorNewMsgListener, removing through
        // LocalBridge.removeAnchorNewMsgListener.
        LocalBridge.removeAnchorNewMsgListener(listener);
    }

    /**
     * 获取消息总条数
     */
    public static void getNewMsgCount() {
        logger.d("getNewMsgCount");
        // Nothing is returned, so the count has to arrive through listeners registered with
        // addNewMsgListener.
        LocalBridge.getNewMsgCount();
    }

    /**
     * 跳转好友选择界面
     */
    public static void openSelectFriend(Context context, String uids, String tag) {
        // uids and tag are passed through unparsed; their format is up to LocalBridge.
        LocalBridge.openSelectFriend(context, uids, tag);
    }

    /**
     * 连麦聊天室监听
     */
    public static void setStartLianMaiRoomListener(final OnStartLianMaiRoomListener listener) {
        LocalBridge.setStartLianMaiRoomListener(listener);
    }

    /**
     * 聊天列表半屏
     *
     * @param context
     * @param type
     */
    public static void openIMHalf(Context context, String type) {
        logger.d("openIM");
        // Writes the same "openIM" debug line as openIM; type goes to LocalBridge unchanged.
        LocalBridge.openIMHalf(context, type);
    }

    public static void setAudioTagListener(OnAudioTagListener listener) {
        LocalBridge.setOnAudioTagListener(listener);
    }

    public static void setLoginListener(OnLoginListener listener) {
        // Unlike the setters above, the login listener is handed to Yuba rather than LocalBridge.
        Yuba.setLoginListener(listener);
    }

    public static void addUnreadListener(OnMsgCountListener listener) {
        // Unread and dynamic-unread listeners are both added in LocalBridge.
        LocalBridge.addOnDYUnreadListener(listener);
    }

    public static void addDynamicUnreadListener(OnDynamicCountListener listener) {
        LocalBridge.addOnDYDynamicUnreadListener(listener);
    }

    public static int getAnchorDynamicUnread() {
        // Reads the anchor dynamic count that resetAnchorDynamicUnread and stop set to zero.
        return LocalBridge.getAnchorDynamicUnread();
    }

    public static void setRoomClickListener(OnRoomClickListener listener) {
        // This setter and the five below hand their listeners to Yuba, not LocalBridge.
        Yuba.setOnRoomClickListener(listener);
    }

    
    public static void setLiveRoomClickListener(OnLiveRoomClickListener listener) {
        Yuba.setOnLiveRoomClickListener(listener);
    }

    public static void setWebViewClickListener(OnWebViewOpenListener listener) {
        Yuba.setOnWebViewClickListener(listener);
    }

    public static void setUserInfoListener(OnEditUserInfoListener listener) {
        Yuba.setOnUserInfoListeners(listener);
    }

    public static void setVideoAnchorCenterListener(OnVideoAnchorCenterListener listener) {
        Yuba.setOnVideoAnchorCenterListener(listener);
    }

    public static void setStatisticsListener(OnStatisticsListener listener) {
        Yuba.setOnStatisticsListener(listener);
    }

    public static void openYuba(Context context) {
        logger.d("openYuba");
        Yuba.openYuba(context);
    }

    public static void openGroupWithFlag(Context context, String keyword, boolean autoSend) {
        // Uses the three-argument Yuba.openGroup overload with a keyword and autoSend; openGroup
        // below uses the two-argument one with a room id.
        Yuba.openGroup(context, keyword, autoSend);
    }

    public static void openGroup(Context context, String roomId) {
        Yuba.openGroup(context, roomId);
    }

    @Deprecated
    public static void openPostDetail(Context context, String postId) {
        // Form without a category; openPostDetailAt passes category_id to the three-argument
        // overload.
        Yuba.openPostDetail(context, postId);
    }
    
    /**
     * 
     * @param context 上下文
     * @param postId 帖子id
     * @param category_id 帖子分类id
     */
    public static void openPostDetailAt(Context context, String postId,  int category_id) {
    	Yuba.openPostDetail(context, postId, category_id);
    }

    /**
     * @param context
     * @param title   发帖标题
     */
    public static void openNewPost(Context context, String title) {
        // The title goes to Yuba as given; no empty check is made here.
        Yuba.openNewPost(context, title);
    }

    public static void openPersonalSpace(Context context, String anchorId, int type) {
        // anchorId and type pass through unchanged; this class gives type no meaning.
        Yuba.openPersonalSpace(context, anchorId, type);
    }

    /**
     * Called on logout: clears the unread counts the bridge keeps for the signed-out user.
     */
    public static void stop() {
        // The anchor count is the one resetAnchorDynamicUnread also clears; the Yuba unread count
        // is cleared only here.
        LocalBridge.setAnchorDynamicUnread(0);
        LocalBridge.setYbUnread(0);
    }

    /**
     * Asks for the user's unread private messages; the count reaches the new-message listeners.
     */
    public static void getUnReadUserChatMsg(Context context, String token) {
        logger.d("getUnReadUserChatMsg");
        // Sends the same LocalBridge.getNewMsgCount request as getNewMsgCount, under a different
        // log tag.
        LocalBridge.getNewMsgCount();
    }

}
