/*
 * Keeps a live room's connection to a danmu chat server and turns the server's pushed messages
 * into calls on one DanmuManagerListener. startDanmu fetches room data with a server list, and
 * connectToServer then logs in to one server at a time; errors move on to the next server, and
 * after the last one the list is fetched again. The inner listener gets every decoded message from
 * DanmukuClient and either ignores it, posts an EventBus event, hands it to a link-mic or PK
 * dispatcher, or posts it to a Handler on a private thread, which calls the listener with an
 * integer type code. The public send methods need a client, which exists only from the first
 * connect attempt until release; release also stops the handler thread.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommandBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LoudSpeakerDanmuResBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SignalingControlBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.dyinterface.DanmuManagerListener;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.LiveTooParameters;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuConnectManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.event.StartWheelSurfEvent;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.CateRankUpEventBean;
import tv.douyu.view.eventbus.EmperorRecommendationEvent;
import tv.douyu.view.eventbus.EndWheelSurfEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.WheelSurfInfoEvent;
import tv.douyu.view.eventbus.WheelSurfProgressEvent;

/**
 * Listener calls made through the handler all run on its one thread, in the order the messages
 * were posted. EventBus posts and dispatcher calls instead run on whichever thread the client
 * delivers its callbacks on.
 */
public class DanmukuManager {

    /**
     * MSG_DATA is the Handler what for ordinary pushed data, and arg1 then carries the type the
     * listener switches on, for example 21 for a gift box or 13 for member info. MSG_WELCOME is
     * used as such an arg1 value, not as a what.
     */
    public static final int MSG_DATA = 1;
    public static final int MSG_WELCOME = 4;
    /**
     * These three serve both as Handler what values and as the code passed to listener.onCode.
     * Being negative, they cannot clash with the positive private what values below.
     * CODE_CONNECT_FAILED is also the arg1 of the MSG_ERROR a refused login sends.
     */
    public static final int CODE_CONNECT_FAILED = -100;
    public static final int CODE_ROOM_NORMAL = -105;
    public static final int CODE_ROOM_ILLEGAL = -110;

    /**
     * Codes sent as arg1 of MSG_LIVE_STATUS, picked by onLiveStatus from the server's code.
     * CODE_ERROR_RETRY matches the literal -1 that onError sends as arg1, and CODE_MAX_RETRY is
     * the arg1 of its long wait. CODE_LIVE_FAILED has the same value as CODE_CONNECT_FAILED.
     */
    public static final int CODE_LIVE_FAILED = -100;
    public static final int CODE_LIVE_ENDED = -200;
    public static final int CODE_LIVE_BLOCKED = -201;
    public static final int CODE_LIVE_PAUSED = -202;
    public static final int CODE_LIVE_OTHER = -203;
    public static final int CODE_ERROR_RETRY = -1;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_MAX_RETRY = -500;

    /**
     * Private what codes, sent only from inside this class and handled in the constructor's
     * handleMessage.
     */
    private static final int MSG_RECONNECT = 100;
    private static final int MSG_LOGIN = 101;
    private static final int MSG_ERROR = 200;
    private static final int MSG_LIVE_STATUS = 201;
    private static final int MSG_KEEP_ALIVE = 203;

    private static final String TAG = "ZC_JAVA_DanmakuManager";

    /**
     * The one consumer of everything the handler delivers. Each handler case checks it for null,
     * so messages that arrive before setListener are dropped.
     */
    private DanmuManagerListener listener;

    /**
     * Set by disconnect and cleared by startDanmu. While it is set, requestServerList and
     * connectToServer return at once, which ends the reconnect loop, and MSG_LIVE_STATUS is not
     * delivered.
     */
    private boolean isStopped;
    /**
     * Set by onRoomPosition, cleared by onError and onConnectionEvent. sendCommand sends only
     * while it is true; the other send methods check only that a client exists.
     */
    private boolean isConnected;
    /**
     * Chooses the login form in connectToServer. When false, username and tokens from the user
     * info are sent with first argument 3. When true, only device id and room id are sent, with
     * first argument 1.
     */
    private boolean tokenRefresh = false;
    private boolean foreground;
    private boolean liveException;
    /**
     * Copied from the room data of a successful login (code 100). They are null until then and are
     * not cleared on disconnect or reconnect.
     */
    public String pgCode;
    public String roomGroup;

    /** 弹幕服务器列表 */
    private List<DanmuServerInfo> serverList;
    /**
     * Last member info pushed by the server, with its noble level kept apart in nobleLevel. Both
     * stay null until onMemberInfoRes runs.
     */
    private MemberInfoResBean memberInfo;
    private String nobleLevel;

    /**
     * Index into serverList of the server being tried, and -1 when none is. connectToServer
     * increments it before use. With three servers the attempts use 0, 1 and 2, and the fourth
     * call resets it to -1 and asks for a new list.
     */
    private int serverIndex = -1;

    /**
     * Created by the first connectToServer and reused by every later connect. It is null before
     * that and after release, which is why each send method checks it.
     */
    private DanmukuClient danmukuClient;
    private Handler handler;
    /**
     * Room data from the last successful server-list fetch. Its id goes into the login arguments
     * and error reports, and it filters onGiftGlobal.
     */
    private RoomBean roomBean;
    /**
     * Optional receivers for link-mic and PK messages. While one is null, the messages meant for
     * it are dropped.
     */
    private LinkMicMsgDispatcher linkMicDispatcher;
    private LinkPkMsgDispatcher linkPkDispatcher;

    private final static int CLIENT_TYPE_DEFAULT = 1;

    /** 服务器类型 */
    private int serverType = LiveTooParameters.testFlag;

    /**
     * Takes effect at the next connectToServer, which reads the flag when it builds the login
     * arguments.
     */
    public void setTokenRefresh(boolean tokenRefresh) {
        this.tokenRefresh = tokenRefresh;
    }

    /**
     * Receives decoded messages from DanmukuClient; one instance is attached when the client is
     * created. Methods with a body either post to the handler with MSG_DATA and a type code in
     * arg1, post an EventBus event, or pass the bean to a dispatcher. retryCount is the only state
     * held here; everything else it changes belongs to the outer manager.
     */
    private class ManagerDanmuListener implements DanmuListener {
        /**
         * With these values, onError retries at 1 s intervals five times, then waits 60 s before
         * one more attempt.
         */
        private static final int MAX_RETRY_COUNT = 5;
        private static final long RETRY_WAIT_MS = 60 * 1000;
        private static final long RETRY_DELAY_MS = 1000;
        /**
         * Consecutive errors since the last successful login or the last long wait.
         */
        private int retryCount = 0;

        @Override
        public void onDanmu(DanmukuBean beanMsg) {
            // Null beans are ignored, so the listener never gets a null obj for plain danmu.
            if (beanMsg == null) {
                return;
            }

            MasterLog.g(TAG, "[onDanmakuReceived]\n" + beanMsg.toString());

            // arg1 0 marks plain danmu; onDanmukuRaw also uses 0 for the beans it forwards.
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 0, 0, beanMsg));
        }

        @Override
        public void onChatMsg(ChatMsgBean beanMsg) {
        }

        @Override
        public void onError(ErrorBean beanMsg) {
            if (beanMsg == null) {
                return;
            }

            //上报连接错误信息
            reportConnectError(beanMsg);

            // Cleared before retrying, so sendCommand stops sending until a later successful
            // onRoomPosition sets it again.
            isConnected = false;

            // 连续失败达到5次后，等待1分钟再重连
            MasterLog.f(TAG, beanMsg.toString());
            // The first 5 errors in a row each report arg1 -1 and retry the next server 1 s later.
            // The sixth reports CODE_MAX_RETRY, then waits 60 s on the thread that delivered
            // onError, reconnects and resets the count. retryCount is also reset on a successful
            // connect.
            if (retryCount < MAX_RETRY_COUNT) {
                // Example: the third error in a row arrives with retryCount 2. It reports arg1 -1
                // with the ErrorBean, schedules a reconnect and leaves retryCount at 3.
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, -1, 0, beanMsg));
                // If errors come less than 1 s apart, several MSG_RECONNECT can wait at once. The
                // first to run calls connectToServer, whose closeConnection removes the others.
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, RETRY_DELAY_MS);
                retryCount++;
            } else {
                // 通知外部错误
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, CODE_MAX_RETRY, 0, ""));
                try {
                    // The sleep blocks the thread that delivered onError, so that thread handles
                    // nothing else for 60 s.
                    Thread.sleep(RETRY_WAIT_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The reconnect is queued with no delay once the wait ends, and only then is
                // retryCount reset.
                handler.sendEmptyMessage(MSG_RECONNECT);
                retryCount = 0;
            }
        }

        @Override
        public void onRoomPosition(int errorCode, com.evmeto.lib.xdanmuku.bean.RoomBean roomBean) {
            MasterLog.c(TAG, "onConnect");
            isConnected = true;

            // errorCode 100 is the only success case. Any other value reports MSG_ERROR with arg1
            // CODE_CONNECT_FAILED and arg2 1, which reaches listener.onEventData.
            switch (errorCode) {
                case 100://弹幕连接成功
                    // A successful login clears the run of errors, so the next failure starts a
                    // fresh count of five.
                    retryCount = 0;

                    if (danmukuClient != null) {
                        // Same query as sendInitRequests.
                        danmukuClient.queryNobleList();
                    }

                    // Here roomBean is the parameter, the library's RoomBean, which hides the
                    // outer field of the same name.
                    pgCode = roomBean.getPg();

                    roomGroup = roomBean.getRoomGroup();

                    // A string compare, so only exactly "1" flags the room. The listener then gets
                    // onCode(CODE_ROOM_ILLEGAL).
                    if (roomBean.getIs_illegal().equals("1")) {
                        handler.sendEmptyMessage(CODE_ROOM_ILLEGAL);
                    }
                    break;
                default:
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, CODE_CONNECT_FAILED, 1, ""));
                    break;
            }
        }

        @Override
        public void onConnectionEvent() {
            MasterLog.c(TAG, "onDisconnect");
            // Only the flag changes here. No reconnect is scheduled, so reconnecting depends on
            // onError.
            isConnected = false;
        }

        @Override
        public void onLiveStatus(LiveStatusBean liveStatusBean) {
            MasterLog.g("testRSS", liveStatusBean.toString());
            int liveStatus = NumberUtils.parseInt(liveStatusBean.getLiveStatus());
            int rt = NumberUtils.parseInt(liveStatusBean.getRt());

            // Only a status with both live status and rt equal to 0 is reported; every other
            // status is ignored. Example: code "3" gives arg1 CODE_LIVE_BLOCKED (-201) and arg2 3,
            // and code "5" gives -203.
            if (liveStatus == 0 && rt == 0) {
                int msgCode = NumberUtils.parseInt(liveStatusBean.getCode());
                int code = CODE_LIVE_PAUSED;
                if (msgCode == 1) {
                    code = CODE_LIVE_ENDED;
                } else if (msgCode == 3) {
                    code = CODE_LIVE_BLOCKED;
                } else if (msgCode == 2 || msgCode == 4) {
                    code = CODE_LIVE_PAUSED;
                } else {
                    // -203 is the value of CODE_LIVE_OTHER.
                    code = -203;
                }
                // The bean goes along as obj. The handler passes arg1, arg2 and 0.0 to
                // onEventWithValue.
                handler.sendMessage(handler.obtainMessage(MSG_LIVE_STATUS, code, msgCode, liveStatusBean));
            }
        }

        @Override
        public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean flyBean) {
        }

        @Override
        public void onRoomIllegalNotify(RoomIllegalNotifyBean beanMsg, boolean transferTo) {
            // An empty ii sends nothing. Otherwise the listener first gets
            // onCode(CODE_CONNECT_FAILED), then CODE_ROOM_NORMAL for "0" or CODE_ROOM_ILLEGAL for
            // "1". Any other value sends only the first code.
            if (!TextUtils.isEmpty(beanMsg.getIi())) {
                handler.sendEmptyMessage(CODE_CONNECT_FAILED);
                if (beanMsg.getIi().equals("0")) {
                    handler.sendEmptyMessage(CODE_ROOM_NORMAL);
                } else if (beanMsg.getIi().equals("1")) {
                    handler.sendEmptyMessage(CODE_ROOM_ILLEGAL);
                }
            }
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {
            // A box needs at least one positive id, rpid or rpidn. When both parse to 0 or less,
            // the broadcast is dropped.
            if (NumberUtils.parseLong(giftBroadcastBean.getRpid()) <= 0 && NumberUtils.parseLong(giftBroadcastBean.getRpidn()) <= 0) {
                return;
            }
            // A start time of 0 or less turns off the bean's countdown flag before the listener
            // sees it.
            if (NumberUtils.parseLong(giftBroadcastBean.getSlt()) <= 0) {
                giftBroadcastBean.setIsCountDown(false);
            }

            // arg1 21 is shared with onMsrpn, whose beans are converted into this same
            // GiftBroadcastBean type.
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 21, 0, giftBroadcastBean));
        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean giftBroadcastBean) {
            // postToHandler drops a null bean, so no separate null check is needed here.
            postToHandler(444, giftBroadcastBean);
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean beanMsg) {
            if (beanMsg == null) {
                return;
            }

            MasterLog.f(TAG, "[onRcvGiveGlobalGiftMsgReceived]\n" + beanMsg.toString());
            // Only global gifts whose rid matches the current room's id are forwarded. The room
            // comes from the outer roomBean field set by requestServerList.
            if (TextUtils.equals(roomBean.getId(), beanMsg.getRid())) {
                handler.sendMessage(handler.obtainMessage(MSG_DATA, 5, 0, beanMsg));
            }
        }

        @Override
        public void onRoomWelcomeMsg(RoomWelcomeMsgBean beanMsg) {
            if (beanMsg == null) {
                return;
            }
            handler.sendMessage(handler.obtainMessage(MSG_DATA, MSG_WELCOME, 0, beanMsg));
        }

        @Override
        public void onUserEnter(UserEnterBean beanMsg) {
        }

        @Override
        public void onKeepLive(KeepLiveBean beanMsg) {
            // arg1 is fixed at 1 and arg2 carries getUc(). The handler passes both to
            // listener.onStatusData.
            handler.sendMessage(handler.obtainMessage(MSG_KEEP_ALIVE, 1, beanMsg.getUc(), beanMsg));
        }

        @Override
        public void onDanmukuRaw(DanmukuBean beanMsg) {
            // Only raw danmu with result code "356" are forwarded, with arg1 0 like onDanmu.
            if (beanMsg.getResCode().equals("356")) {
                postToHandler(0, beanMsg);
            }
        }

        @Override
        public void onDeserve(DeserveBean beanMsg) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 3, 0, beanMsg));
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean beanMsg) {
        }

        @Override
        public void onYuwan(YuwanBean beanMsg) {
        }

        @Override
        public void onGift(GiftBean beanMsg) {
        }

        @Override
        public void onOnlineGift(OnlineGiftBean beanMsg) {
        }

        /**
         * 用户榜单排名升级
         */
        @Override
        public void onRankUp(RankUpBean beanMsg) {
            if (beanMsg == null) {
                return;
            }
            MasterLog.f(TAG, "用户榜单排名升级\nrankUpBean = " + beanMsg);
            postToHandler(7, beanMsg);
        }

        @Override
        public void onCateRankUp(CateRankUpBean beanMsg) {
            // Posted straight to EventBus on the delivering thread, bypassing both the handler and
            // the listener.
            EventBus.getDefault().post(new CateRankUpEventBean(beanMsg));
        }

        /**
         * 贡献榜数据
         */
        @Override
        public void onRankList(RankListBean beanMsg) {
            MasterLog.f(TAG, "贡献榜数据回传\nrankListBean = " + beanMsg);
            // -7 is the only negative MSG_DATA type this listener sends.
            handler.sendMessage(handler.obtainMessage(MSG_DATA, -7, 0, beanMsg));
        }

        @Override
        public void onNotifyGap(NotifyGapBean beanMsg) {
        }

        /**
         * 用户等级提升
         */
        @Override
        public void onUpGrade(UpGradeBean beanMsg) {
            MasterLog.f(TAG, "用户等级提升\nupgradeBean = " + beanMsg);
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 8, 0, beanMsg));
        }

        @Override
        public void onGiftTitle(GiftTitleBean beanMsg) {
            //用户获得奖牌时的广播
            MasterLog.f(TAG, "用户获得奖牌时的广播\ngiftTitleBean = " + beanMsg);
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 9, 0, beanMsg));
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean beanMsg) {
        }

        @Override
        public void onBlackRes(BlackResBean beanMsg) {
            if (beanMsg == null) {
                return;
            }

            handler.sendMessage(handler.obtainMessage(MSG_DATA, 11, 0, beanMsg));
        }

        @Override
        public void onAdminNotify(AdminNotifyBean beanMsg) {
        }

        @Override
        public void onShow(ShowBean beanMsg) {
        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean ownerLeaveBean) {
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean ownerLeaveBean) {
        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean beanMsg) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 15, 0, beanMsg));
        }

        @Override
        public void onShowEnd(ShowEndBean beanMsg) {
        }

        @Override
        public void onMemberInfoRes(MemberInfoResBean beanRes) {
            // Both fields are replaced on every push, before the listener receives the bean with
            // arg1 13.
            memberInfo = beanRes;
            nobleLevel = beanRes.getNl();
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 13, 0, beanRes));

            // The loop changes only the countdown flag. A box with a positive rpid, or failing
            // that a positive rpidn, whose start time is 0 or less has its countdown turned off.
            // Boxes with neither id are left as they are and are still sent.
            if (beanRes.getBoxList() != null) {
                for (GiftBroadcastBean giftBroadcastBean : beanRes.getBoxList()) {
                    if (NumberUtils.parseLong(giftBroadcastBean.getRpid()) > 0) {
                        if (NumberUtils.parseLong(giftBroadcastBean.getSlt()) <= 0) {
                            giftBroadcastBean.setIsCountDown(false);
                        }
                    } else if (NumberUtils.parseLong(giftBroadcastBean.getRpidn()) > 0) {
                        if (NumberUtils.parseLong(giftBroadcastBean.getSlt()) <= 0) {
                            giftBroadcastBean.setIsCountDown(false);
                        }
                    }
                }
                // The whole list goes as one message with arg1 20, and only when it has at least
                // one entry.
                if (beanRes.getBoxList().size() > 0) {
                    handler.sendMessage(handler.obtainMessage(MSG_DATA, 20, 0, beanRes.getBoxList()));
                }

                //更新当前等级
                SynexpUpdateBean synexpUpdateBean = new SynexpUpdateBean();
                // Copies the o-prefixed level fields into a SynexpUpdateBean posted with arg1 35,
                // the type onSynexpUpdate also uses, so the listener handles both alike. This step
                // runs only when the box list is not null.
                synexpUpdateBean.setExp(beanRes.getoExp());
                synexpUpdateBean.setLev(beanRes.getoLev());
                synexpUpdateBean.setMinexp(beanRes.getoMinexp());
                synexpUpdateBean.setUpexp(beanRes.getoUpexp());
                MasterLog.f("synexplog-", "\nmemberInfoRes: " + synexpUpdateBean.toString());
                postToHandler(35, synexpUpdateBean);
            }
        }

        @Override
        public void onShareRoomRes(ShareRoomResBean beanRes) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 14, 0, beanRes));
        }

        @Override
        public void onMuteInfo(MuteInfoBean beanRes) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 16, 0, beanRes));
        }

        /**
         * 设置管理员
         */
        @Override
        public void onAdmin(AdminBean beanMsg) {
            if (beanMsg == null) {
                return;
            }
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 6, 0, beanMsg));
        }

        @Override
        public void onChatRes(ChatResBean beanRes) {
        }

        @Override
        public void onNtmet(NtmetBean beanMsg) {
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean beanMsg) {
        }

        @Override
        public void onSupport(SupportBean beanMsg) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 17, 0, beanMsg));
        }

        @Override
        public void onSuperBannRes(SuperBannResBean beanRes) {
            if (beanRes == null) {
                return;
            }

            handler.sendMessage(handler.obtainMessage(MSG_DATA, 18, 0, beanRes));
        }

        @Override
        public void onNcrmc(NcrmcBean beanMsg) {

        }


        @Override
        public void onRbceSerial(RbceSerialBean beanMsg) {

        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean beanMsg) {
            MasterLog.f("boxlog", "onBoxGiftResultsRccevied:" + beanMsg.toString());
            // Both box-result pushes, this one and onBoxResults, are wrapped in a BoxResultsEvent
            // with arg1 19. The two grab pushes use GrabBoxEvent with arg1 22.
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 19, 0, new BoxResultsEvent(beanMsg)));
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean beanMsg) {
            MasterLog.f("boxlog", "onGrabBoxDanmuRccevied:" + beanMsg.toString());
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 22, 0, new GrabBoxEvent(beanMsg)));
        }

        @Override
        public void onBoxResults(BoxResultsBean beanMsg) {
            MasterLog.f("boxlog", "onBoxResultsRecevied:" + beanMsg.toString());
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 19, 0, new BoxResultsEvent(beanMsg)));
        }

        @Override
        public void onGrabBox(GrabBoxBean beanMsg) {
            MasterLog.f("boxlog", "onGrabBoxRecevice:" + beanMsg.toString());
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 22, 0, new GrabBoxEvent(beanMsg)));
        }

        @Override
        public void onCdenSerial(CdenSerialBean beanMsg) {

        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean beanMsg) {

        }

        @Override
        public void onRoomSuperMessage(final RoomSuperMessageBean beanMsg) {
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean beanMsg) {
            // Forwarded only when bit 0x4 of clitp is set. clitp "5" gives 5 & 4 = 4 and passes;
            // "3" gives 0 and is dropped, as is a null bean.
            if (beanMsg == null || (NumberUtils.parseInt(beanMsg.getClitp()) & 0x00000004) == 0) {
                return;
            }
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 24, 0, beanMsg));
        }

        @Override
        public void onChatReport(ChatReportRes beanMsg) {

        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast beanMsg) {
            //视频连麦的发言广播
        }

        @Override
        public void onVideoChatMsgRes(VideoChatMsgRes beanMsg) {
        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo beanMsg) {

        }

        @Override
        public void onVideoLogin(VideoLoginRes beanMsg, boolean isVModel) {

        }

        @Override
        public void onVideoError(VideoError beanMsg) {

        }

        @Override
        public void onVideoMute(VideoMuteBean beanMsg) {

        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean beanMsg) {
            EventBus.getDefault().post(new UpdateMemberRankInfoEvent(beanMsg));
        }

        @Override
        public void onColorDanmu(ColorDanmuBean beanMsg) {
        }

        @Override
        public void onAliBlackRes(final AliBlackResBean beanMsg) {
            // new Handler() takes the Looper of the thread running this callback, so the toast is
            // queued there and that thread must have a Looper. A rescode other than "0" shows
            // nothing.
            if(TextUtils.equals(beanMsg.getRescode(), "0")) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("禁言成功");
                    }
                });
            }
        }

        @Override
        public void onThirdBlackRes(ThirdBlackResBean beanRes) {
            // Same as onAliBlackRes, but keyed on ret instead of rescode.
            if(TextUtils.equals(beanRes.getRet(),"0")){
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("禁言成功");
                    }
                });
            }
        }

        @Override
        public void onLinkMicNotify(LinkMicNotifyBean linkMicNotifyBean) {
            // Link-mic messages go to the dispatcher on the delivering thread, not through the
            // handler.
            if (linkMicDispatcher != null) {
                linkMicDispatcher.dispatchNotify(linkMicNotifyBean);
            }
        }

        @Override
        public void onLinkMicCommandRes(LinkMicCommandResBean beanMsg) {
            if (linkMicDispatcher != null) {
                linkMicDispatcher.dispatchCommandRes(beanMsg);
            }
        }

        @Override
        public void onLinkMicBroadcast(LinkMicBroadcastBean beanMsg) {
            if (linkMicDispatcher != null) {
                linkMicDispatcher.dispatchBroadcast(beanMsg);
            }
        }

        @Override
        public void onCategoryHorn(CategoryHornBean beanMsg) {
            if (beanMsg == null) {
                return;
            }

            handler.sendMessage(handler.obtainMessage(MSG_DATA, 28, 0, beanMsg));
        }

        @Override
        public void onAnbc(AnbcBean beanMsg) {
            if (beanMsg == null) {
                return;
            }
            // When drid equals the room this user is in, donk is replaced by "您" before the bean
            // is forwarded with arg1 27.
            if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), beanMsg.getDrid())) {
                beanMsg.setDonk("您");
            }
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 27, 0, beanMsg));
        }

        @Override
        public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean beanMsg) {

        }

        @Override
        public void onNobleList(NobleListBean nobleListBean) {
            EventBus.getDefault().post(new NobleListBeanEvent(nobleListBean));
        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean numOnlineNobleBean) {
            // Only the count is carried by the event, not the bean.
            EventBus.getDefault().post(new NumOnlineNobleEvent(numOnlineNobleBean.getNum()));
        }

        @Override
        public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo beanMsg) {

        }

        @Override
        public void onMsrpn(MsrpnBean msrpnBean) {
            // Only a positive rpid continues; rpidn is not checked here, unlike in
            // onGiftBroadcast. An ocd of 0 or less turns the countdown off, and that flag is
            // copied into the new bean below.
            if (NumberUtils.parseLong(msrpnBean.getRpid()) > 0) {
                if (NumberUtils.parseLong(msrpnBean.getOcd()) <= 0) {
                    msrpnBean.setIsCountDown(false);
                }
            } else {
                return;
            }
            GiftBroadcastBean giftBroadcastBean = new GiftBroadcastBean();
            // Field mapping: ocd becomes slt, dcd becomes elt, suid becomes sid, snk becomes
            // src_ncnm and sic becomes ic.
            giftBroadcastBean.setRpidNodel(msrpnBean.getRpid());
            giftBroadcastBean.setRpt(msrpnBean.getRpt());
            giftBroadcastBean.setEid(msrpnBean.getEid());
            giftBroadcastBean.setSid(msrpnBean.getSuid());
            giftBroadcastBean.setSlt(msrpnBean.getOcd());
            giftBroadcastBean.setElt(msrpnBean.getDcd());
            giftBroadcastBean.setSrc_ncnm(msrpnBean.getSnk());
            giftBroadcastBean.setIc(msrpnBean.getSic());
            giftBroadcastBean.setIsCountDown(msrpnBean.isCountDown());
            giftBroadcastBean.setNl(msrpnBean.getNl());
            // The icons come from the noble box settings for the bean's nl. When there is no
            // setting for that level, the icons stay unset.
            NobleBoxSettingBean nobleBoxSettingBean = NewStartConfigInfoManager.getInstance()
                    .getNobleBoxSetting(giftBroadcastBean.getNl());
            if (nobleBoxSettingBean != null) {
                giftBroadcastBean.setmGiftIcon(nobleBoxSettingBean.getMobileChestPic());
                giftBroadcastBean.setmGiftOpenIcon(nobleBoxSettingBean.getMobileChestOpenPic());
            }

            handler.sendMessage(handler.obtainMessage(MSG_DATA, 21, 0, giftBroadcastBean));
        }

        @Override
        public void onEmperorPush(final EmperorPushBean emperorPushBean) {
            if (emperorPushBean != null) {
                // A null push is ignored, and only nickname and content reach the event.
                EventBus.getDefault().post(new EmperorRecommendationEvent(emperorPushBean.getNickName(), emperorPushBean.getContent()));
            }
        }

        @Override
        public void onRankContribution(RankContributionBean rankBean) {
            // The bean itself is the event object, so subscribers must listen for
            // RankContributionBean.
            EventBus.getDefault().post(rankBean);
        }

        @Override
        public void onFaceEffectGift(FaceEffectGiftBean faceEffectBean) {
            if (faceEffectBean == null) {
                return;
            }
            // MessagePack converts the face effect into a GiftBroadcastBean, which is posted with
            // arg1 2.
            GiftBroadcastBean giftBroadcastBean = MessagePack.toGiftBroadcastFromFace(faceEffectBean);
            postToHandler(2, giftBroadcastBean);
        }

        @Override
        public void onStartWheelSurf(StartWheelSurfBean bean) {
            EventBus.getDefault().post(new StartWheelSurfEvent(bean));
        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean bean) {
            EventBus.getDefault().post(new WheelSurfProgressEvent(bean));
        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean bean) {
            EventBus.getDefault().post(new EndWheelSurfEvent(bean));
        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean bean) {
            EventBus.getDefault().post(new WheelSurfInfoEvent(bean));
        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean bean) {
            if (bean == null) {
                return;
            }
            postToHandler(31, bean);
        }

        @Override
        public void onTCRemind(TCRemindBean bean) {
            if (bean == null) {
                return;
            }
            postToHandler(30, bean);
        }

        @Override
        public void onGbi(GbiBean bean) {

        }

        @Override
        public void onSynfim(SynfimBean bean) {
            MasterLog.g("onRcvSynfim");
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {

        }

        @Override
        public void onFansRank(FansRankBean bean) {
            if (bean != null) {
                // The same bean goes both to EventBus and, with arg1 40, to the listener.
                EventBus.getDefault().post(new FansRankBeanEvent(bean));
                postToHandler(40, bean);
            }
        }

        @Override
        public void onBlab(BlabBean bean) {
            handler.sendMessage(handler.obtainMessage(MSG_DATA, 32, 0, bean));
        }

        @Override
        public void onFansGift(FansGiftBean beanMsg) {

        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean beanMsg) {

        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean beanMsg) {

        }

        @Override
        public void onComboGiftRes(ComboGiftResBean beanMsg) {

        }

        @Override
        public void onUpbc(UpbcBean upbcBean) {
            postToHandler(33, upbcBean);
        }

        @Override
        public void onDgbc(DgbcBean dgbcBean) {
            postToHandler(34, dgbcBean);
        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean synexpUpdateBean) {
            postToHandler(35, synexpUpdateBean);
        }

        @Override
        public void onSlta(SltaBean sltaBean) {
            postToHandler(36, sltaBean);
        }

        @Override
        public void onTlta(TltaBean tltaBean) {
            postToHandler(37, tltaBean);
        }

        @Override
        public void onShowQuestion(ShowQuestionBean showQuestionBean) {
            MasterLog.g("questionlog-", "手播收到题目");
            postToHandler(38, showQuestionBean);
        }

        @Override
        public void onQuestionResult(QuestionResultBean questionResultBean) {
            MasterLog.g("questionlog-", "手播收到答题结果");
            postToHandler(39, questionResultBean);
        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean fansDanmuConfigBean) {

        }

        @Override
        public void onUbsc(UbscBean ubscBean) {

        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean linkPkCommVerNotifyBean) {

        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean linkPkBroadcastBean) {
            if (linkPkDispatcher != null) {
                linkPkDispatcher.dispatchBroadcast(linkPkBroadcastBean);
            }
        }

        //PK状态处理
        @Override
        public void onLinkPkState(LinkPkStateBean linkPkStateBean) {
            if (linkPkDispatcher != null) {
                linkPkDispatcher.dispatchState(linkPkStateBean);
            }
        }

        //服务返回的操作结果
        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp linkPkCmmResp) {
            if (linkPkDispatcher != null) {
                linkPkDispatcher.dispatchCmmResp(linkPkCmmResp);
            }
        }

        //PK 消息通知处理
        @Override
        public void onLinkPkNotify(LinkPkNotifyBean linkPkNotifyBean) {
            if (linkPkDispatcher != null) {
                linkPkDispatcher.dispatchNotify(linkPkNotifyBean);
            }
        }

        @Override
        public void onMomentPrevMsg(MomentPrevMsg momentPrevMsg) {

        }

        @Override
        public void onVideoInfo(VideoInfobean videoInfobean) {

        }

        @Override
        public void onEnergyTaskList(EnergyTaskListBean energyTaskListBean) {
            postToHandler(50, energyTaskListBean);
        }

        @Override
        public void onEnergyTask(EnergyTaskBean energyTaskBean) {
            postToHandler(51, energyTaskBean);
        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean energyTaskStatusBean) {
            postToHandler(52, energyTaskStatusBean);
        }

        @Override
        public void onLotteryCheck(LotteryCheckBean lotteryCheckBean) {
            postToHandler(41, lotteryCheckBean);
        }

        @Override
        public void onLotteryStart(LotteryStartBean lotteryStartBean) {
            postToHandler(42, lotteryStartBean);
        }

        @Override
        public void onLotteryEnd(LotteryEndBean lotteryEndBean) {
            postToHandler(43, lotteryEndBean);
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean) {
            postToHandler(44, lotteryAcInfoBean);
        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean googleDfpPmaBean) {

        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
            // Handed to FirstRecharge6RmbMgr rather than to the listener.
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(first6RmbSucBean);
        }

        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean first6RmbBroadcastBean) {
            EventBus.getDefault().post(new AdornFirstRecharge6Event(first6RmbBroadcastBean));
        }
    }

    /**
     * Starts a dedicated thread named "danmuku" and builds the handler on its Looper.
     * HandlerThread.getLooper waits until that thread has prepared its Looper, so start must come
     * first. The thread runs until release quits it.
     */
    public DanmukuManager() {
        HandlerThread handlerThread = new HandlerThread("danmuku");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MasterLog.c(TAG, "[handleMessage] msg:" + msg.what);
                // Runs on the danmuku thread, so every listener call made from here arrives on
                // that thread, one at a time. UI work in the listener must move to the main thread
                // itself.
                switch (msg.what) {
                    case MSG_RECONNECT:
                        // Scheduled retries run connectToServer on this thread.
                        reconnect();
                        break;
                    case MSG_ERROR:
                        if (listener != null) {
                            listener.onEventData(msg.arg1, msg.arg2, msg.obj);
                        }
                        break;
                    case MSG_LOGIN:
                        // Sent by connectToServer after the last server; it starts a fresh fetch
                        // of the server list.
                        requestServerList();
                        break;
                    case MSG_DATA:
                        if (listener != null) {
                            listener.onMessage(msg.arg1, msg.obj);
                        }
                        break;
                    case MSG_LIVE_STATUS:
                        // Live status is dropped after disconnect. The other cases still reach any
                        // listener that is set.
                        if (listener != null && !isStopped) {
                            listener.onEventWithValue(msg.arg1, msg.arg2, 0.0, msg.obj);
                        }
                        break;
                    case CODE_CONNECT_FAILED:
                        if (listener != null) {
                            listener.onCode(CODE_CONNECT_FAILED);
                        }
                        break;
                    case CODE_ROOM_NORMAL:
                        if (listener != null) {
                            listener.onCode(CODE_ROOM_NORMAL);
                        }
                        break;
                    case CODE_ROOM_ILLEGAL:
                        if (listener != null) {
                            listener.onCode(CODE_ROOM_ILLEGAL);
                        }
                        break;
                    case MSG_KEEP_ALIVE:
                        if (listener != null) {
                            listener.onStatusData(msg.arg1, msg.arg2, msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * May be set or replaced at any time. Link-mic messages that arrive while it is null are
     * dropped.
     */
    public void setLinkMicDispatcher(LinkMicMsgDispatcher dispatcher) {
        this.linkMicDispatcher = dispatcher;
    }

    public void setLinkPkDispatcher(LinkPkMsgDispatcher dispatcher) {
        this.linkPkDispatcher = dispatcher;
    }

    /**
     * Null until the first successful server-list fetch.
     */
    public RoomBean getRoomBean() {
        return roomBean;
    }

    /**
     * 开启弹幕
     */
    public void startDanmu() {
        MasterLog.c(TAG, "[loginToServer]");
        // isStopped must be cleared first, because requestServerList and connectToServer return at
        // once while it is set. serverIndex is not reset, so the first server tried is the one
        // after the last one used.
        isStopped = false;
        requestServerList();

    }

    public void disconnect() {
        MasterLog.c(TAG, "[disconnect]");
        // Setting isStopped before closing makes a later fetch result or queued connect return
        // without connecting. The client object is kept for a later startDanmu.
        isStopped = true;
        closeConnection();
    }

    public void release() {
        MasterLog.c(TAG, "[release] ");
        disconnect();
        // After quit, the handler thread ends and messages sent to the handler are no longer
        // delivered, so no more listener calls come through it.
        handler.getLooper().quit();
        if (danmukuClient != null) {
            danmukuClient.disconnect();
        }
        // With the client cleared, every send method does nothing from here on.
        danmukuClient = null;
    }

    public boolean sendCommand(String msg, int value) {
        // Returns true only when a client exists, the connection is up and sendCommandWithValue
        // returns without throwing. Any exception is printed and yields false. The third argument
        // is always 0.
        boolean isSuccess = false;
        try {
            if (danmukuClient != null && isConnected) {
                danmukuClient.sendCommandWithValue(msg, value, 0);
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void sendTripleCommand(String msg, String value, String methodType) {
        if (danmukuClient != null) {
            danmukuClient.sendTripleCommand(msg, value, methodType);
        }
    }

    public boolean sendPairCommand(String msg, String value, int type) {
        // Returns the client's own result, or false when there is no client. The last argument is
        // fixed at 1. Unlike sendCommand, it does not check isConnected.
        return danmukuClient != null && danmukuClient.sendFullCommand(msg, value, type, 1);
    }

    public void sendParams(String[] params, String method, String originType, int type) {
        if (danmukuClient != null) {
            danmukuClient.sendBatchCommand(params, method, originType, type);
        }
    }

    public void sendToChannel(String msg, int type) {
        if (danmukuClient != null) {
            danmukuClient.sendKeyedCommand(msg, type);
        }
    }

    public void sendMessage(String msgType, String msg) {
        if (danmukuClient != null) {
            danmukuClient.sendPairCommand(msgType, msg, 0);
        }
    }

    /** 禁言: mutes a user by uid and nickname with the given ct (danmu third shield, black type 1). */
    public boolean sendTypedMessage(String uid, String nickname, int ct) {
        return sendPairCommand(uid, nickname, ct);
    }

    /** 禁言: mutes a user by uid with a black type and a duration (danmu shield). */
    public void sendTextMessage(String uid, String blackType, String limitTime) {
        sendTripleCommand(uid, blackType, limitTime);
    }

    /** 弹幕连接成功后的初始请求（贵族列表） */
    public void sendInitRequests() {
        // onRoomPosition sends the same query after each successful login, so calling this again
        // repeats it.
        if (danmukuClient != null) {
            danmukuClient.queryNobleList();
        }
    }

    public void onConnected() {
        // Only forwards to sendInitRequests; it does not change isConnected.
        sendInitRequests();
    }

    /** 抢宝箱: box id and box type */
    public void grabTreasureBox(String boxId, String boxType) {
        // The pair goes out through sendCommandPair, which does nothing without a client.
        sendCommandPair(boxId, boxType);
    }

    /** Set while the owning screen is started (danmu helper: onStart/onStop). */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void pauseDanmu() {
        if (danmukuClient != null) {
            // Pause and resume each need a client; without one, the call is silently skipped.
            danmukuClient.ownerLeave();
        }
    }

    public void resumeDanmu() {
        if (danmukuClient != null) {
            danmukuClient.ownerComeBack();
        }
    }

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    private void requestServerList() {
        // Returns at once after disconnect, so a MSG_LOGIN still queued, or a late call, does
        // nothing.
        if (isStopped) {
            MasterLog.f(TAG, "[_loginToServer] return");
            return;
        }

        // The result comes through the callback, on whatever thread the API manager uses, and
        // connecting starts from there.
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean, String msg) {
                // A missing or empty server list only shows a toast; no retry is scheduled, and a
                // new fetch needs another MSG_LOGIN or startDanmu.
                if (bean == null || bean.getServerArray() == null || bean.getServerArray().isEmpty()) {
                    // A missing or empty list ends here, so connectToServer never sees an empty
                    // serverList.
                    ToastUtils.showToast(CommonUtils.getStringById(R.string.failed_to_get_danmu_msg));
                    return;
                }

                // Room gifts are loaded from the same response before connecting.
                GiftInfoManager.getInstance().loadRoomGifts(bean);

                // serverList is replaced but serverIndex is not. On the MSG_LOGIN path it is
                // already -1, so the new list starts at index 0.
                serverList = bean.getServerArray();
                roomBean = bean;
                connectToServer();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed fetch only shows the message; nothing retries.
                ToastUtils.showToast(msg);
            }
        });
    }

    public void setListener(DanmuManagerListener listener) {
        this.listener = listener;
    }

    /**
     * 连接弹幕服务器
     */
    private void connectToServer() {
        MasterLog.c(TAG, "[connect] isStop:" + isStopped);
        // Checked first, so an error retry or fetch result arriving after disconnect does not
        // reconnect.
        if (isStopped) {
            MasterLog.f(TAG, "[connect] return");
            return;
        }

        // Closes any current connection and removes pending reconnect and login messages before
        // the next server is picked, so an older scheduled retry cannot start a second attempt
        // after this one.
        closeConnection();

        serverIndex++;
        // Past the last server, the index goes back to -1 and MSG_LOGIN fetches a fresh list. A
        // successful fetch then calls back here and moves the index to 0.
        if (serverIndex >= serverList.size()) {
            serverIndex = -1;
            // 一轮服务器列表获取完毕，重新获取服务器列表
            handler.sendEmptyMessage(MSG_LOGIN);
            return;
        }

        String ip = serverList.get(serverIndex).getIp();
        String port = serverList.get(serverIndex).getPort();

        // The listener is attached once, when the client is created; later connects reuse both the
        // client and the listener.
        if (danmukuClient == null) {
            danmukuClient = DanmukuClient.getInstance(SoraApplication.getInstance());
            DanmuListener listener = new ManagerDanmuListener();
            danmukuClient.setDanmuListener(listener);
        }
        // The credentials stay empty strings unless the user has a nickname.
        String username = "";
        String longTokenId = "";
        String bizType = "";
        String shortToken = "";


        // Both branches read the same keys from different stores: getUserInfoString normally,
        // getConfigString when tokenRefresh is set. With tokenRefresh set, only username from
        // these is used below, and only in the log.
        if (!tokenRefresh) {

            if (UserInfoManger.getInstance().hasNickname()) {
                username = UserInfoManger.getInstance().getConfigString("username");
                longTokenId = UserInfoManger.getInstance().getUserInfoString("long_token_id");
                bizType = UserInfoManger.getInstance().getUserInfoString("biz_type");
                shortToken = UserInfoManger.getInstance().getUserInfoString("short_token");
            }

        } else {

            if (UserInfoManger.getInstance().hasNickname()) {
                username = UserInfoManger.getInstance().getConfigString("username");
                longTokenId = UserInfoManger.getInstance().getConfigString("long_token_id");
                bizType = UserInfoManger.getInstance().getConfigString("biz_type");
                shortToken = UserInfoManger.getInstance().getConfigString("short_token");
            }
        }


        String[] loginParams;

        if (danmukuClient != null) {
            if (tokenRefresh) {
                // Both forms have nine login arguments, with the device id at position 0 and the
                // room id at position 3. The normal form adds username at 1 and long token id, biz
                // type and short token at 4 to 6. The 80100000 passed here is logged as
                // app_version below.
                loginParams = new String[]{DeviceUtils.getDeviceId3(), "", "", roomBean.getId(), "", "", "",
                        "", ""};
                danmukuClient.sendCommandWithArgs(1, serverType, 80100000, loginParams);
            } else {
                loginParams = new String[]{DeviceUtils.getDeviceId3(), username, "", roomBean.getId(), longTokenId, bizType, shortToken,
                        "", ""};
                danmukuClient.sendCommandWithArgs(3, serverType, 80100000, loginParams);
            }
        }

        // 令牌不写入日志
        MasterLog.f(TAG, "mDanmukuClient.setParaments" + "\nclient_type = 3"
                + "\nserver_type = " + serverType
                + "\napp_version = 80100000"
                + "\ndevice_id = " + DeviceUtils.getDeviceId3()
                + "\nusername = " + username
                + "\nroom_id = " + roomBean.getId()
                + "\nlong_token_id = " + (TextUtils.isEmpty(longTokenId) ? "" : "***")
                + "\nbizType = " + bizType
                + "\nshortToken = " + (TextUtils.isEmpty(shortToken) ? "" : "***")
        );

        // The login arguments are set on the client before connect is called. The port string is
        // parsed with NumberUtils.parseInt, and the server time in seconds is passed along.
        danmukuClient.connect(SoraApplication.getInstance(), ip, NumberUtils.parseInt(port), SoraApplication.getInstance().getServerTimeSeconds());
    }

    /**
     * 重新连接
     */
    private void reconnect() {
        MasterLog.c(TAG, "[reconnect] ");
        connectToServer();
    }

    /**
     * 关闭连接并移除待处理的重连与登录消息
     */
    private void closeConnection() {
        // Removing MSG_LOGIN as well means a pending refetch of the list is dropped whenever
        // disconnect or a new connect runs.
        close();
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_LOGIN);
    }

    private void close() {
        MasterLog.c(TAG, "[close]");
        // The client is disconnected but kept, so connectToServer can reuse it.
        if (danmukuClient != null) {
            danmukuClient.disconnect();
        }
        MasterLog.c(TAG, "[close] end");
    }

    /**
     * 重置房间状态
     */
    public void resetRoomStatus() {
        // Status 0 through sendRoomStatus.
        sendRoomStatus(0);
    }

    /**
     * 发送房间状态
     */
    public void sendRoomStatus(int status) {
        try {
            if (danmukuClient != null) {
                // Uses the room id from UserRoomInfoManager, not the roomBean field. Any
                // exception, such as that manager having no room bean, is printed and ignored.
                danmukuClient.sendCodedCommand(UserRoomInfoManager.getInstance().getRoomBean().getId(), status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一处理弹幕解析获取的信息
     */
    private void postToHandler(int msgCode, Object object) {
        // A null object or handler drops the message. Otherwise it builds the same MSG_DATA
        // message the listener methods build by hand, with msgCode as arg1.
        if (null != object && null != handler) {
            Message message = handler.obtainMessage(MSG_DATA, msgCode, 0, object);
            handler.sendMessage(message);
        }
    }

    public void sendCommandPair(String key, String value) {
        if (danmukuClient != null) {
            danmukuClient.sendPairTaskAlt(key, value);
        }
    }

    public void sendCommandTriple(String key, String value, String methodType) {
        if (danmukuClient != null) {
            danmukuClient.sendTripleTask(key, value, methodType);
        }
    }

    // ===========================大小窗信令===========================================

    public void sendSignalingState(boolean state) {
        // Every signaling sender builds a SignalingControlBean with a fixed type number and sends
        // it through sendSignalingControl. Here true maps to type 0 and false to type 1.
        if (danmukuClient != null) {
            SignalingControlBean bean = new SignalingControlBean.Builder(state ? 0 : 1).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendSignalingValue(String value) {
        if (danmukuClient != null) {
            // The uid string is parsed to an int by NumberUtils before it is set on the bean.
            SignalingControlBean bean = new SignalingControlBean.Builder(3).setUid(NumberUtils.parseInt(value)).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendSignalingFlag(boolean flag) {
        if (danmukuClient != null) {
            // A flag of true sends dtype 0 and false sends dtype 1, both with type 6.
            SignalingControlBean bean = new SignalingControlBean.Builder(6).setDtype(flag ? 0 : 1).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendSignalingList(String[] list) {
        if (danmukuClient != null) {
            SignalingControlBean bean = new SignalingControlBean.Builder(7).setCulist(list).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendSignalingIds(int[] windowInfo) {
        if (danmukuClient != null) {
            SignalingControlBean bean = new SignalingControlBean.Builder(8).setWindowInfo(windowInfo).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendSignalingEnd() {
        if (danmukuClient != null) {
            SignalingControlBean bean = new SignalingControlBean.Builder(9).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendWindowSwitch(boolean switchWindow, int[] windowInfo) {
        if (danmukuClient != null) {
            MasterLog.g("ZC_Dan_link", "同步大小窗 switchWindow = " + (switchWindow ? 1 : 0));
            // The flag is sent as 1 or 0 in window extra, together with the window info array.
            SignalingControlBean bean = new SignalingControlBean.Builder(11).setWindowExtra(switchWindow ? 1 : 0).setWindowInfo(windowInfo).build();
            danmukuClient.sendSignalingControl(bean);
        }
    }

    public void sendLinkPkCommand(int commandType, int uid, int dis) {
        if (danmukuClient != null) {
            // The only PK sender that takes the command type from its caller; uid goes into prid
            // and dis into value.
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(commandType).setPrid(uid).setValue(dis).build());
        }
    }

    public void sendLinkPkInvite(int opuid) {
        MasterLog.c("linkpk", " prid = " + opuid);
        if (danmukuClient != null) {
            // Invite and accept send even when the id is 0. The senders from finish onward send
            // nothing for a zero prid.
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(1).setPrid(opuid).build());
        }
    }

    public void sendLinkPkAccept(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(2).setPrid(prid).build());
        }
    }

    public void sendLinkPkFinish(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            // A zero prid sends nothing, so a caller with no PK id set leaves the server
            // untouched.
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(3).setPrid(prid).build());
        }
    }

    public void sendLinkPkCancel(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(4).setPrid(prid).build());
        }
    }

    public void sendLinkPkReady(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(6).setPrid(prid).build());
        }
    }

    public void sendLinkPkStart(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(5).setPrid(prid).build());
        }
    }

    public void sendLinkPkResult(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(7).setPrid(prid).build());
        }
    }

    public void sendLinkPkTimeout(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(13).setPrid(prid).build());
        }
    }

    public void sendLinkPkRetry(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(16).setPrid(prid).build());
        }
    }

    public void sendLinkPkSync(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(8).setPrid(prid).build());
        }
    }

    public void sendLinkPkPause(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(19).setPrid(prid).build());
        }
    }

    public void sendLinkPkReject(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(9).setPrid(prid).build());
        }
    }

    public void sendLinkPkStop(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(10).setPrid(prid).build());
        }
    }

    public void sendLinkPkPunish(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(11).setPrid(prid).build());
        }
    }

    public void sendLinkPkReset(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(12).setPrid(prid).build());
        }
    }

    public void sendLinkPkReward(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(14).setPrid(prid).build());
        }
    }

    public void sendLinkPkResume(int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(15).setPrid(prid).build());
        }
    }

    /**
     * local 为 true 时发送命令 17，否则发送命令 18
     */
    public void sendLinkPkToggle(boolean local, int prid) {
        MasterLog.c("linkpk", " prid = " + prid);
        if (danmukuClient != null && prid != 0) {
            danmukuClient.sendLinkPkCommand(new LinkPkCommandBean.Builder(local ? 17 : 18).setPrid(prid).build());
        }
    }

    // The names the portrait camera screen calls, beside the senders above.
    public void addMsgDispatcher(LinkMicMsgDispatcher dispatcher) { setLinkMicDispatcher(dispatcher); }
    /**
     * Chosen by the dispatcher's type; each overload replaces the stored dispatcher.
     */
    public void addMsgDispatcher(LinkPkMsgDispatcher dispatcher) { setLinkPkDispatcher(dispatcher); }
    /**
     * The room id is sent as the prid of an invite, command 1.
     */
    public void inviteLinkPk(int roomId) { sendLinkPkInvite(roomId); }
    /** PK paused (17) or resumed (18) while the anchor leaves or comes back. */
    public void sendLinkPkPause(boolean pause, int prid) { sendLinkPkToggle(pause, prid); }
    /** PK heartbeat: command 13, whose response reports the session timeout. */
    public void sendLinkPkHeartbeat(int prid) { sendLinkPkTimeout(prid); }
    /**
     * Sends command 3 through sendLinkPkFinish, so a zero prid sends nothing.
     */
    public void stopLinkPk(int prid) { sendLinkPkFinish(prid); }
    public void grabBox(String boxId, String boxType) { grabTreasureBox(boxId, boxType); }
    public boolean isDanmuConnected() { return isConnected(); }
    public void sendSwitchWindow(boolean switchWindow, int[] windowInfo) { sendWindowSwitch(switchWindow, windowInfo); }
    public void sendLinkMicRect(int[] windowInfo) { sendSignalingIds(windowInfo); }
    public void sendLinkUserId(String uid) { sendSignalingValue(uid); }
    /**
     * The uid list goes out as signaling type 7.
     */
    public void kickLinkUsers(String[] uids) { sendSignalingList(uids); }
    /** Ends the link mic: command 6, dtype 0 for a normal quit, 1 otherwise. */
    public void stopLinkMic(boolean quit) { sendSignalingFlag(quit); }
    /**
     * Sends the type as a room status through sendRoomStatus, so type 0 does the same as
     * resetRoomStatus.
     */
    public void setClientType(int type) { sendRoomStatus(type); }

    /** 连麦心跳: signaling command 5, sent every 5 s while a link is up. */
    public void sendLinkMicHeartbeat() {
        if (danmukuClient != null) {
            danmukuClient.sendSignalingControl(new SignalingControlBean.Builder(5).build());
        }
    }

    /** Set when the live reports CODE_LIVE_FAILED (-100); cleared when the anchor exits the live. */
    public void setLiveException(boolean liveException) {
        this.liveException = liveException;
    }

    public String encodeParam(String url) {
        // Needs a client, which exists only after the first connectToServer and before release.
        // The string is passed to the client's decodeMessage and its result returned.
        return danmukuClient.decodeMessage(url);
    }

    public boolean isConnected() {
        return isConnected;
    }

    private void reportConnectError(ErrorBean beanMsg){
        try{
            // Looks up the server being tried. An index of -1 or a missing list throws here, and
            // the empty catch drops that and any other failure, so onError goes on to its retry
            // steps either way.
            String ip = serverList.get(serverIndex).getIp();
            String port = serverList.get(serverIndex).getPort();
            LogUploadManager.getInstance().reportDanmuError(beanMsg.getCode(),beanMsg.getMoreMessage(),
                    ip,port,roomBean.getId(),"3", serverType+"", DanmuConnectManager.Type.LIVETOOL.name());
        }catch (Exception e) {}
    }
}
