/*
 * Connects the host app and the messaging module, mostly through the shared BridgeRxBus. Incoming
 * Bridge objects are handled on the main thread by their integer type: they open screens, resolve
 * encoded user ids, answer unread-count requests or change login state. Outgoing calls build a
 * Bridge with a type code and payload fields and post it to the same bus; none of the codes posted
 * here has a case in the incoming switch. initMessageApplication must run first, because it stores
 * the Application and creates the main-thread Handler. Login, logout, audio and statistics calls
 * go straight to LocalBridge instead of the bus.
 */
package com.evmeto.message;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.message.constant.UrlConstant;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.service.MessageService;
import com.evmeto.message.service.MsgBinderServiceManager;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.views.FriendAddedActivity;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.message.views.NotifySettingActivity;
import com.evmeto.message.views.SelectFriendActivity;
import com.evmeto.message.views.SettingActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class Message {
    private static final String TAG = Message.class.getName();

    /**
     * Main-looper handler that every incoming Bridge is posted through; it stays null until
     * initMessageApplication has run subscriber().
     */
    private static Handler mHandler;

    private static final String ADD_FRIEND = "addFriend";
    private static final String CHAT = "chat";

    /**
     * Module state is initialized before subscribing, so that Bridge events handled afterwards can
     * rely on MessageApplication's static fields.
     */
    public static void initMessageApplication(Application mApplication) {
        MessageApplication.getInstance().init(mApplication);
        subscriber();
    }

    /**
     * Each call creates a fresh main-thread Handler and a new subscription; the completion and
     * error callbacks call this method again, so the bus is listened to again after the stream
     * ends.
     */
    private static void subscriber() {
        mHandler = new Handler(Looper.getMainLooper());
        BridgeRxBus.getInstance().toObservable(Bridge.class).subscribe(new Subscriber<Bridge>() {
            @Override
            public void onCompleted() {
                // Re-subscribing here keeps the module reacting to later bus events once this
                // stream has completed.
                subscriber();
            }

            @Override
            public void onError(Throwable e) {
                // An error ends an Rx subscription, so subscribing again here keeps later events
                // flowing.
                subscriber();
            }

            @Override
            public void onNext(final Bridge bridge) {
                // Handling is moved to the main looper, so activities and toasts are started there
                // whatever thread posted the Bridge.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Type codes without a case here are silently ignored.
                        switch (bridge.type) {
                            case 0:
                                // The half-height variant also passes fid so the screen can open
                                // on that target.
                                if (bridge.halfShow) {
                                    MessageActivity.startHalf(bridge.context, "im_main_activity", "im_theme_half_show", bridge.fid);
                                } else {
                                    MessageActivity.start(bridge.context, "im_main_activity");
                                }
                                break;
                            case 4:
                                // Type 4 first resolves fid into a server-encoded uid and only
                                // then opens FriendAddedActivity with the first result.
                                LocalBridge.getServerEncodeUid(bridge.context, true, new OnEncryptTypeCallback() {
                                    @Override
                                    public void onEncryptSuccess(List<String> result) {

                                        // A null or empty result opens nothing and shows no
                                        // message; only onEncryptFail shows the toast.
                                        if (result != null && result.size() > 0) {
                                            FriendAddedActivity.start(bridge.context, result.get(0), 3);
                                        }
                                    }

                                    @Override
                                    public void onEncryptFail(int i) {
                                        ToastUtil.showMessage("服务器开小差了");
                                    }
                                }, bridge.fid);
                                break;
                            case 5:
                                // Type 5 resolves fid the same way but opens a chat instead.
                                LocalBridge.getServerEncodeUid(bridge.context, true, new OnEncryptTypeCallback() {
                                    @Override
                                    public void onEncryptSuccess(List<String> result) {
                                        if (result != null && result.size() > 0) {
                                            // If the resolved uid is the logged-in user's own uid,
                                            // the main list opens, so the user never lands in a
                                            // chat with themselves.
                                            if (LoginModule.getInstance().getUid().equals(result.get(0))) {
                                                MessageActivity.start(bridge.context, "im_main_activity");
                                            } else {
                                                MessageActivity.start(bridge.context, "im_chat_activity", result.get(0));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onEncryptFail(int i) {
                                        ToastUtil.showMessage("服务器开小差了");
                                    }
                                }, bridge.fid);
                                break;
                            case 7:
                                // Type 7 is a request for the unread count, answered by posting a
                                // type 3 Bridge through getUnReadCount.
                                getUnReadCount();
                                break;
                            case 15:
                                SettingActivity.start(bridge.context);
                                break;
                            case 16:
                                NotifySettingActivity.start(bridge.context);
                                break;
                            case 21:
                                SelectFriendActivity.start(bridge.context, bridge.avatar, bridge.room_id);
                                break;
                            // Codes 2001 to 2005 pass login-lifecycle and nickname changes from
                            // the host on to the module's login and user-info handlers.
                            case 2001:
                                LoginModule.getInstance().loginSuccess();
                                break;
                            case 2002:
                                LoginModule.getInstance().loginFail();
                                break;
                            case 2003:
                                LoginModule.getInstance().logout();
                                break;
                            case 2004:
                                LoginEvent.getInstance().getUserSig();
                                break;
                            case 2005:
                                UserInfoEvent.getInstance().notifyChangeNickname();
                                break;
                            case 25:
                                MessageHelper.startChat(bridge.fid, true);
                                break;
                            case 24:
                                MessageHelper.startZoneSetting(bridge.fid);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 登录
     */
    public static void login(Context context, String token, String uid) {
        DYLog.d(TAG, "login");

        // An empty token and a null token both throw before anything reaches LocalBridge; uid is
        // not checked.
        if (TextUtils.isEmpty(token))
            throw new NullPointerException("token is null");

        LocalBridge.login(context, token, uid);
    }

    /**
     * 登出
     */
    public static void logout() {
        DYLog.d(TAG, "logout");

        LocalBridge.logout();
    }

    /**
     * 停止IM服务并解除绑定
     */
    public static void killMsgProcess() {
        // The service is stopped before it is unbound; unbinding uses the Application stored by
        // initMessageApplication.
        MessageService.stop();
        MsgBinderServiceManager.getInstance().unbinderService(MessageApplication.mApplication);
    }

    /**
     * 设置运行环境(取自已保存的 devMode)
     */
    public static void setDevMode(Context context, int mode) {
        DYLog.d("setDevMode:", String.valueOf(mode));
        int devModel = DataManager.getSharePrefreshHelper().getSDKBridgeInt(context, "devMode");
        UrlConstant.setDevMode(devModel);
    }


    /**
     * 充值回掉
     */
    public static void recharge() {
        // Type 10 is posted with no payload fields set.
        Bridge bridge = new Bridge();
        bridge.type = 10;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 消息未读数
     */
    public static void postMsgUnReadCount(int unReadCount) {
        DYLog.d(TAG, "Msg unRead count：" + unReadCount);

        Bridge bridge = new Bridge();
        // Type 3 carries the message unread count in unReadCount; getUnReadCount also reaches the
        // bus through this method.
        bridge.type = 3;
        bridge.unReadCount = unReadCount;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 私信未读数
     */
    public static void postAnchorUnReadCount(int unReadCount) {
        DYLog.d(TAG, "Msg unRead anchor count：" + unReadCount);

        Bridge bridge = new Bridge();
        // Type 26 uses the same unReadCount field as type 3, so subscribers tell the two counts
        // apart by type alone.
        bridge.type = 26;
        bridge.unReadCount = unReadCount;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 通知栏音频
     */
    public static void postAudioMsg(String nickName, String room_id, String avatar) {
        Bridge bridge = new Bridge();
        // Type 27 carries the sender's nickname, room and avatar for the notification-bar audio
        // message.
        bridge.type = 27;
        bridge.nickName = nickName;
        bridge.room_id = room_id;
        bridge.avatar = avatar;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 加好友回掉(已废弃)
     */
    @Deprecated
    public static void addFriendCallback(boolean isAddFriendSuccess) {
        Bridge bridge = new Bridge();
        bridge.type = 6;
        bridge.isAddFriendSuccess = isAddFriendSuccess;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 过期回调
     */
    public static void tokenExpiredCallback(int state) {
        Bridge bridge = new Bridge();
        // Type 11 passes the expiry state through unchanged in the state field.
        bridge.type = 11;
        bridge.state = state;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void getUnReadCount() {
        int unReadCount = 0;
        // The presenter's total unread number is cast to int before it is posted as a type 3
        // Bridge.
        unReadCount = (int) ConversationPresenter.getInstance().getTotalUnreadNum();
        postMsgUnReadCount(unReadCount);
    }

    /**
     * 通知栏点击扫一扫
     */
    public static void startDouyuScan(Context context) {
        Bridge bridge = new Bridge();
        bridge.context = context;
        // Type 18 carries only the context the scan screen should start from.
        bridge.type = 18;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void startLianMaiRoom(Context context,String room_id){
        Bridge bridge = new Bridge();
        bridge.context = context;
        // Type 22 carries the context and the room id to open.
        bridge.type = 22;
        bridge.room_id = room_id;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void startVideoNotification(String videoId, String url, boolean isVertical) {
        // Type 29 sets no context, only the video id, url and orientation flag.
        Bridge bridge = new Bridge();
        bridge.videoId = videoId;
        bridge.url = url;
        bridge.isVertical = isVertical;
        bridge.type = 29;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 设置声音策略
     */
    public static void setAudioTag(int tag, int value) {
        LocalBridge.onAudioTagEvent(tag, value);
    }


    /**
     * 事件统计
     */
    public static void handleEvent(String event) {
        DotEvent dotEvent = new DotEvent();
        dotEvent.event = event;
        // An empty map is supplied, so the statistics listener gets a non-null params map for
        // events that have no parameters.
        dotEvent.params = new HashMap<>();

        LocalBridge.onStatisticsListener(dotEvent.event, dotEvent.params);
    }

    /**
     * 事件统计
     */
    public static void handleEvent(String event, Map<String, String> params) {
        DotEvent dotEvent = new DotEvent();
        dotEvent.event = event;
        // params is forwarded as given, so a null map reaches the listener as null.
        dotEvent.params = params;

        LocalBridge.onStatisticsListener(dotEvent.event, dotEvent.params);
    }

    /**
     * 圈子响铃未读数
     */
    public static void postYubaNotification(int yubaNotification) {
        DYLog.d(TAG, "yuba notification count：" + yubaNotification);
        Bridge bridge = new Bridge();
        bridge.type = 1001;
        bridge.yubaNotification = yubaNotification;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 圈子主播动态未读数
     */
    public static void postYubaAnchorDynamicNum(int yubaAnchorDynamic) {
        DYLog.d(TAG, "yuba dynamic count：" + yubaAnchorDynamic);
        Bridge bridge = new Bridge();
        bridge.type = 1004;
        bridge.yubaAnchorDynamic = yubaAnchorDynamic;
        BridgeRxBus.getInstance().post(bridge);
    }


    public static void startZone(Context mContext, String tuid, int type) {
        Bridge bridge = new Bridge();
        bridge.context = mContext;
        // Type 23 puts the target uid in fid and the caller's type argument in from.
        bridge.type = 23;
        bridge.fid = tuid;
        bridge.from = type;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void startPostDetail(Context mContext, String mPostId, int type) {
        Bridge bridge = new Bridge();
        // Type 28 carries the context and the post id in pid.
        bridge.type = 28;
        bridge.context = mContext;
        bridge.pid = mPostId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 清除通知
     */
    public static void clearNotification(Context context) {
        Bridge bridge = new Bridge();
        bridge.context = context;
        // Type 20 carries only the context.
        bridge.type = 20;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 请求登录
     */
    public static void requestLogin(Context context) {
        LocalBridge.requestLogin(context);
    }

    /**
     * 统计事件
     */
    public static void setOnEventStatistics(DotEvent event) {
        // The event object is read directly, so it must not be null.
        LocalBridge.onStatisticsListener(event.event, event.params);
    }
}
