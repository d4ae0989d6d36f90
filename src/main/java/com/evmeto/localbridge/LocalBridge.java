package com.evmeto.localbridge;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.bean.LoginUser;
import com.evmeto.localbridge.constant.UrlConstant;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.data.database.DBHelper;
import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.localbridge.data.database.IMTableHelper;
import com.evmeto.localbridge.interfaces.OnAnchorMsgCountListener;
import com.evmeto.localbridge.interfaces.OnAudioTagListener;
import com.evmeto.localbridge.interfaces.OnClearNotificationListener;
import com.evmeto.localbridge.interfaces.OnDynamicCountListener;
import com.evmeto.localbridge.interfaces.OnEditUserInfoListener;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.localbridge.interfaces.OnLiveRoomClickListener;
import com.evmeto.localbridge.interfaces.OnLoginListener;
import com.evmeto.localbridge.interfaces.OnMsgCountListener;
import com.evmeto.localbridge.interfaces.OnNewMsgListener;
import com.evmeto.localbridge.interfaces.OnRechargeListener;
import com.evmeto.localbridge.interfaces.OnRoomClickListener;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.interfaces.OnStartDouyuScanListener;
import com.evmeto.localbridge.interfaces.OnStartLianMaiRoomListener;
import com.evmeto.localbridge.interfaces.OnStartZoneListener;
import com.evmeto.localbridge.interfaces.OnStatisticsListener;
import com.evmeto.localbridge.interfaces.OnTokenListener;
import com.evmeto.localbridge.interfaces.OnVideoAnchorCenterListener;
import com.evmeto.localbridge.interfaces.OnWebViewOpenListener;
import com.evmeto.localbridge.module.LoginModules;
import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.localbridge.utils.BridgeRxBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * <p>桥</p>
 */

public class LocalBridge {
    public static Context context;//全局context
    private static ArrayList<OnMsgCountListener> mOnMsgCountListeners;//新消息列表
    private static OnDynamicCountListener mOnDynamicListener;//主播动态数量
    private static ArrayList<OnNewMsgListener> mNewMsgListeners;//新消息数量
    private static Handler mHandler;//子线程切换主线程
    private static OnLoginListener mLoginListener;//登录状态监听
    private static OnStartZoneListener mOnStartZoneListener;//启动个人空间
    private static OnTokenListener mTokenListener;//token监听
    private static OnClearNotificationListener mOnClearNotificationListener;//清除推送回调
    //充值监听
    private static OnRechargeListener mRechargeListener;
    //斗鱼信息
    private static OnStartDouyuScanListener mOnStartDouyuScanListener;//斗鱼扫码
    private static OnStartLianMaiRoomListener mOnStartLianMaiRoomListener;//斗鱼连麦房间

    //外部语音标签回调
    private static OnAudioTagListener mOnAudioTagListener;//语音标签结果
    private static ArrayList<OnSDKEventListener> mOnSDKEventListeners;//通用列表接口
    private static OnAnchorMsgCountListener mAnchorNewMsgListener;//主播消息监听
    private static OnLiveRoomClickListener mOnLiveRoomClickListener;//直播间点击
    private static OnRoomClickListener mOnRoomClickListener;//房间点击
    private static OnStatisticsListener mOnStatisticsListener;//统计监听
    private static OnWebViewOpenListener mOnWebViewOpenListener;//web监听
    private static OnEditUserInfoListener mOnEditUserInfoListener;//用户信息编辑页面
    private static OnVideoAnchorCenterListener mOnVideoAnchorCenterListener;//主播中心回调

    /**
     * 初始化数据
     *
     * @param application
     */
    public static void initSDKApplication(Application application) {
        if (application == null) throw new NullPointerException("application is null");
        //全局context赋值
        context = application.getApplicationContext();
        //初始化数据库
        DBHelper.getInstance().connectDB(application.getApplicationContext(), "localbridgeprovider");
        //同步初始化头像昵称手机号网络数据
        LoginModules.getInstance().syncSharePreferences();
        //初始化表情数据
        EmoticonTableHelper.getInstance().initEmDbBackground();
        UrlConstant.setDevMode(DataManager.getSharePrefreshHelper().getSDKBridgeInt(context, "devMode"));
        //订阅桥事件
        subscribe();
    }

    /*******************************登录**************************/
    /**
     * 登录
     *
     * @param token
     * @param context
     */
    public static void login(Context context, String token, String uid) {
        if (TextUtils.isEmpty(token)) throw new NullPointerException("token is null");
        //同步token
        IMTableHelper.getInstance().saveToken(token, uid);
        //初始化
        LoginModules.getInstance().login();
        //登录成功回调
        loginMessage();
    }

    /**
     * 登录成功后处理
     */
    private static void loginMessage() {
        Bridge bridge = new Bridge();
        bridge.type = 2004;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 登录
     */
    public static void login() {
        LoginModules.getInstance().login();
    }

    /**
     * 登出
     */
    public static void logout() {
        //登出
        LoginModules.getInstance().logout();
    }


    /**
     * 服务端获取加密后id
     *
     * @param uIds 用户id列表
     */
    public static void getServerEncodeUid(Context context, boolean isShow, OnEncryptTypeCallback callback, String... uIds) {
        if (isShow) AlertUtil.getInstance().showLoadingDialog(context);
        LoginModules.getInstance().getServerEncryptUid("0", callback, uIds);
    }

    /**
     * 服务端获取加密前id
     *
     * @param uIds 用户id列表
     */
    public static void getServerDecodeUid(Context context, boolean isShow, OnEncryptTypeCallback callback, String... uIds) {
        if (isShow) AlertUtil.getInstance().showLoadingDialog(context);
        LoginModules.getInstance().getServerEncryptUid("1", callback, uIds);
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        return LoginModules.getInstance().isLogin();
    }

    /**
     * 返回token
     */
    public static String getToken() {
        return LoginModules.getInstance().getToken();
    }

    /**
     * 返回用户id
     */
    public static String getUserId() {
        return LoginModules.getInstance().getUserId();
    }

    /**
     * 返回加密后的用户id
     */
    public static String getUserIdEncode() {
        return LoginModules.getInstance().getUserIdEncode();
    }

    /**
     * 返回用户昵称
     */
    public static String getNickname() {
        return LoginModules.getInstance().getNickname();
    }

    /**
     * 返回用户头像
     */
    public static String getAvatar() {
        return LoginModules.getInstance().getAvatar();
    }

    /**
     * 返回设备id
     *
     * @return
     */
    public static String getDeviceId() {
        return LoginModules.getInstance().getDeviceId();
    }

    public static Long getDiffTime() {
        Long diff = 0L;
        try {
            String diffTime = LoginModules.getInstance().getDiffTime();
            diff = !TextUtils.isEmpty(diffTime) ? Long.parseLong(diffTime) : 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 查询登录信息
     */
    public static LoginUser getLoginInfo() {
        return LoginModules.getInstance().queryUserInfo();
    }


    /**
     * 获取主播动态数量
     */
    public static int getAnchorDynamicUnread() {
        return DataManager.getSharePrefreshHelper().getInt("unread_anchor_dynamic");
    }

    /**
     * 修改主播动态数量
     */
    public static void setAnchorDynamicUnread(int unread) {
        DataManager.getSharePrefreshHelper().setInt("unread_anchor_dynamic", unread);
    }

    /**
     * 获取通知信息数量
     */
    public static int getYbUnread() {
        return DataManager.getSharePrefreshHelper().getInt("unread_yb_notification");
    }

    /**
     * 修改通知信息数量
     */
    public static void setYbUnread(int unread) {
        DataManager.getSharePrefreshHelper().setInt("unread_yb_notification", unread);
    }

    /**
     * 修改手机绑定状态
     *
     * @param status
     */
    public static void updatePhoneStatus(boolean status) {
        LoginModules.getInstance().updatePhoneStatus(status);
    }

    private static void subscribe() {
        //子线程切断到主线程
        mHandler = new Handler(Looper.getMainLooper());
        BridgeRxBus.getInstance()
                .toObservable(Bridge.class)
                .subscribe(new Subscriber<Bridge>() {
                    @Override
                    public void onCompleted() {
                        subscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscribe();
                    }

                    @Override
                    public void onNext(final Bridge bridge) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                subscribeEvent(bridge);
                            }
                        });

                    }
                });
    }

    /**
     * 将桥事件转换为JSON事件分发给订阅者
     */
    private static void subscribeEvent(Bridge bridge) {
        switch (bridge.type) {
            case 1001:
                setYbUnread(bridge.yubaNotification);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("unread", bridge.yubaNotification);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1013);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1004:
                setAnchorDynamicUnread(bridge.yubaAnchorDynamic);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("unread", bridge.yubaAnchorDynamic);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1014);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("unread", bridge.unReadCount);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1016);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 26:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("unread", bridge.unReadCount);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1015);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("room_id", bridge.room_id);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1011);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(bridge.context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1017);
                    eventJson.put("extra", new JSONObject());
                    onHandleEvent(bridge.context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1010);
                    eventJson.put("extra", new JSONObject());
                    onHandleEvent(bridge.context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 23:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("friend_id", bridge.fid);
                    jsonObject.put("from", bridge.from);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 2001);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(bridge.context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 28:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("post_id", bridge.pid);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 2002);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 27:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("nickname", bridge.nickName);
                    jsonObject.put("room_id", bridge.room_id);
                    jsonObject.put("avatar", bridge.avatar);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1018);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 29:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_id", bridge.videoId);
                    jsonObject.put("url", bridge.url);
                    jsonObject.put("is_vertical", bridge.isVertical);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1019);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1009);
                    eventJson.put("extra", new JSONObject());
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state_code", bridge.state);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("type", 1001);
                    eventJson.put("extra", jsonObject);
                    onHandleEvent(context, eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 订阅
     */
    public static void addOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        if (mOnSDKEventListeners == null)
            mOnSDKEventListeners = new ArrayList<>();
        if (onSDKEventListener != null) mOnSDKEventListeners.add(onSDKEventListener);
    }

    /**
     * 取消订阅
     */
    public static void removeOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        if (mOnSDKEventListeners != null) mOnSDKEventListeners.remove(onSDKEventListener);
    }

    /**
     * 清除订阅
     */
    public static void clearOnSDKEventListener() {
        if (mOnSDKEventListeners != null) mOnSDKEventListeners.clear();
    }

    /**
     * 订阅者处理事件
     */
    private static void onHandleEvent(Context context, String event) {
        if (mOnSDKEventListeners != null)
            for (OnSDKEventListener onSDKEventListener : mOnSDKEventListeners)
                onSDKEventListener.onEvent(context, event);
    }

    /**
     * 修改昵称时同步
     *
     * @param nickname
     */
    public static void syncNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname))
            IMTableHelper.getInstance().updateNickname(nickname);
    }

    /*******************************IM**************************/

    /**
     * 即时通讯
     */
    public static void openIM(Context context) {
        Bridge bridge = new Bridge();
        bridge.type = 0;
        bridge.context = context;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 即时通讯(半屏名片)
     */
    public static void openIMHalf(Context context, String uId) {
        Bridge bridge = new Bridge();
        bridge.type = 0;
        bridge.context = context;
        bridge.fid = uId;
        bridge.halfShow = true;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 私聊
     */
    public static void chat(Context context, String uid) {
        Bridge bridge = new Bridge();
        bridge.type = 5;
        bridge.context = context;
        bridge.fid = uid;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 从个人空间启动私信
     */
    public static void chatByZone(Context context, String uid) {
        Bridge bridge = new Bridge();
        bridge.type = 25;
        bridge.context = context;
        bridge.fid = uid;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 添加好友
     */
    @Deprecated
    public static void addFriend(Context context, String uid) {
        Bridge bridge = new Bridge();
        bridge.type = 4;
        bridge.context = context;
        bridge.fid = uid;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 个人设置页面
     */
    public static void startZoneSetting(Context context, String uid) {
        Bridge bridge = new Bridge();
        bridge.type = 24;
        bridge.context = context;
        bridge.fid = uid;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 联系人页面
     */
    public static void contactSetting(Context context) {
        Bridge bridge = new Bridge();
        bridge.type = 15;
        bridge.context = context;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 设置页面
     */
    public static void notificationSetting(Context context) {
        Bridge bridge = new Bridge();
        bridge.type = 16;
        bridge.context = context;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 请求通知
     *
     * @param notificationType    通知类型
     * @param notificationTitle   通知标题
     * @param notificationContent 消息内容
     */
    public static void notification(Context context, String notificationType, String notificationTitle, String notificationContent) {
        Bridge bridge = new Bridge();
        bridge.type = 17;
        bridge.context = context;
        bridge.notificationType = notificationType;
        bridge.notificationTitle = notificationTitle;
        bridge.notificationContent = notificationContent;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 选择好友
     */
    public static void openSelectFriend(Context context, String avatar, String room_id) {
        Bridge bridge = new Bridge();
        bridge.type = 21;
        bridge.context = context;
        bridge.avatar = avatar;
        bridge.room_id = room_id;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 是否好友
     */
    public static void isFriend(String uid) {
        Bridge bridge = new Bridge();
        bridge.type = 1;
        bridge.fid = uid;
        BridgeRxBus.getInstance().post(bridge);
    }

    /*******************************支付**********************/

    /**
     * 充值结束
     */
    @Deprecated
    public static void rechargeFinish(int state) {
        Bridge bridge = new Bridge();
        bridge.type = 12;
        bridge.rechargeState = state;
        BridgeRxBus.getInstance().post(bridge);
    }


    public static void setRechargeListener(OnRechargeListener onRechargeListener) {
        mRechargeListener = onRechargeListener;
    }

    /**
     * 扫码结束
     */
    public static void scanFinish(Context context, String url) {
        Bridge bridge = new Bridge();
        bridge.type = 19;
        bridge.context = context;
        bridge.url = url;
        BridgeRxBus.getInstance().post(bridge);
    }


    public static void setStartDouyuScanListener(OnStartDouyuScanListener douyuScanListener) {
        mOnStartDouyuScanListener = douyuScanListener;
    }


    public static void setStartLianMaiRoomListener(OnStartLianMaiRoomListener startLianMaiRoomListener) {
        mOnStartLianMaiRoomListener = startLianMaiRoomListener;
    }


    /**
     * 设置清除推送的监听
     *
     * @param listener
     */
    public static void setOnClearNotificationListener(OnClearNotificationListener listener) {
        mOnClearNotificationListener = listener;
    }

    public static void setTokenListener(OnTokenListener tokenListener) {
        mTokenListener = tokenListener;
    }

    public static void setLoginListener(OnLoginListener loginListener) {
        mLoginListener = loginListener;
    }

    public static void setOnStartZoneListener(OnStartZoneListener onStartZoneListener) {
        mOnStartZoneListener = onStartZoneListener;
    }

    /**
     * 请求登录
     */
    public static void requestLogin(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1002);
            jsonObject.put("extra", new JSONObject());
            onHandleEvent(context, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 监听新消息接口
     *
     * @param onNewMsgListener
     */
    public static void addNewMsgListener(OnNewMsgListener onNewMsgListener) {
        if (mNewMsgListeners == null) mNewMsgListeners = new ArrayList<>();
        mNewMsgListeners.add(onNewMsgListener);
    }

    /**
     * 移除新消息接口
     *
     * @param onNewMsgListener
     */
    public static void removeRoomNewMsgListenr(OnNewMsgListener onNewMsgListener) {
        if (mNewMsgListeners != null && mNewMsgListeners.size() > 0
                && mNewMsgListeners.contains(onNewMsgListener)) {
            mNewMsgListeners.remove(onNewMsgListener);
        }
    }

    public static void clearOnNewMsgListenrs() {
        if (mNewMsgListeners != null) {
            mNewMsgListeners.clear();
        }
    }

    public static void removeAnchorNewMsgListener(OnAnchorMsgCountListener onAnchorMsgListener) {

    }

    public static void setAnchorNewMsgListener(OnAnchorMsgCountListener mAnchorNewMsgListener) {
        LocalBridge.mAnchorNewMsgListener = mAnchorNewMsgListener;
    }


    /**
     * 获取消息
     */
    public static void getNewMsgCount() {
        Bridge bridge = new Bridge();
        bridge.type = 7;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 语音标签回调
     *
     * @param successCount
     * @param failCount
     */
    public static void onAudioTagEvent(int successCount, int failCount) {
        try {
            JSONObject get = new JSONObject();
            get.put("success_count", successCount);
            get.put("fail_count", failCount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1012);
            jsonObject.put("extra", get);
            onHandleEvent(context, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnAudioTagListener(OnAudioTagListener onAudioTagListener) {
        mOnAudioTagListener = onAudioTagListener;
    }

    /*******************************************寓吧***************************************/
    /**
     * 开启寓吧
     */
    public static void openYuba(Context context, int fragment, Bundle args) {
        Bridge bridge = new Bridge();
        bridge.type = 1000;
        bridge.context = context;
        bridge.pageType = fragment;
        bridge.pageArgs = args;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void openNewPost(Context context, String groupId) {
        Bridge bridge = new Bridge();
        bridge.type = 1002;
        bridge.context = context;
        bridge.groupId = groupId;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void openPhotoBrowser(Context context, String[] url, int position) {
        Bridge bridge = new Bridge();
        bridge.type = 1003;
        bridge.context = context;
        bridge.imgUrls = url;
        bridge.index = position;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 进入个人空间
     *
     * @param context
     * @param uid
     */
    public static void openPersonalSpace(Context context, String uid, int from) {
        Bridge bridge = new Bridge();
        bridge.type = 1005;
        bridge.context = context;
        bridge.userId = uid;
        bridge.from = from;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void setOnRoomClickListener(OnRoomClickListener onRoomClickListener) {
        mOnRoomClickListener = onRoomClickListener;
    }

    public static void requestVideoRoom(String rid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("room_id", rid);
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 1005);
            eventJson.put("extra", jsonObject);
            onHandleEvent(context, eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestUserInfoEdit(Context context) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 1008);
            eventJson.put("extra", new JSONObject());
            onHandleEvent(context, eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestVideoAnchorCenter(Context context, String uid, String nickName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", uid);
            jsonObject.put("nickname", nickName);
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 1007);
            eventJson.put("extra", jsonObject);
            onHandleEvent(context, eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnLiveRoomClickListener(OnLiveRoomClickListener onLiveRoomClickListener) {
        mOnLiveRoomClickListener = onLiveRoomClickListener;
    }

    public static void requestLiveVideoRoom(String rid, int type, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("room_id", rid);
            jsonObject.put("type", type);
            jsonObject.put("url", url);
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 1004);
            eventJson.put("extra", jsonObject);
            onHandleEvent(context, eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnWebViewOpenListener(OnWebViewOpenListener onWebViewOpenListener) {
        mOnWebViewOpenListener = onWebViewOpenListener;
    }

    public static void requestWebViewActivity(String title, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 1006);
            eventJson.put("extra", jsonObject);
            onHandleEvent(context, eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听寓吧未读消息
     *
     * @param onMsgCountListener
     */
    public static void addOnDYUnreadListener(OnMsgCountListener onMsgCountListener) {
        if (mOnMsgCountListeners == null) mOnMsgCountListeners = new ArrayList<>();
        if (onMsgCountListener != null) mOnMsgCountListeners.add(onMsgCountListener);
    }

    /**
     * 移除寓吧未读消息
     */
    public static void removeOnDYUnreadListener(OnMsgCountListener onMsgCountListener) {
        if (mOnMsgCountListeners != null
                && mOnMsgCountListeners.size() > 0
                && mOnMsgCountListeners.contains(onMsgCountListener)) {
            mOnMsgCountListeners.remove(onMsgCountListener);
        }
    }

    /**
     * 监听寓吧主播动态数量
     *
     * @param onDynamicCountListener
     */
    public static void addOnDYDynamicUnreadListener(OnDynamicCountListener onDynamicCountListener) {
        mOnDynamicListener = onDynamicCountListener;
    }

    public static void setOnStatisticsListener(OnStatisticsListener onStatisticsListener) {
        mOnStatisticsListener = onStatisticsListener;
    }

    public static void onStatisticsListener(String event, Map<String, String> attributes) {
        try {
            JSONObject get = new JSONObject();
            get.put("event", event);
            get.put("params", new JSONObject(attributes));
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 1003);
            eventJson.put("extra", get);
            onHandleEvent(context, eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnEditUserInfoListeners(OnEditUserInfoListener onEditUserInfoListener) {
        mOnEditUserInfoListener = onEditUserInfoListener;
    }

    public static void setOnVideoAnchorCenterListeners(OnVideoAnchorCenterListener onVideoAnchorCenterListener) {
        mOnVideoAnchorCenterListener = onVideoAnchorCenterListener;
    }


    /******************************************狼人杀***********************************************/
    public static void startWerewolfKill(Context context, String userId, String token) {
        Bridge bridge = new Bridge();
        bridge.type = 201;
        bridge.context = context;
        bridge.userId = userId;
        bridge.token = token;
        BridgeRxBus.getInstance().post(bridge);
    }

}
