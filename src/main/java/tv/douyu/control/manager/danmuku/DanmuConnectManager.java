/*
 * Keeps one shared danmu connection open for one room and one session type at a time, and passes
 * the server's events on to a single listener. connect closes any previous session and picks a
 * random server from the given list. It builds the login parameters from the user's stored tokens,
 * records the room and type, and opens the client. Incoming callbacks go through danmuListener,
 * which mostly forwards an event only while DanmuState reports ready. Errors are reported and may
 * queue a MSG_RECONNECT on the handler, and reconnect then retries random servers up to five
 * times. A connectivity receiver closes the session when the network goes away, and the many send
 * methods pass commands straight to the shared DanmukuClient.
 */
package tv.douyu.control.manager.danmuku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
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
import com.evmeto.lib.xdanmuku.bean.RoomBean;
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
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * One instance per process, reached through getInstance. The session's identity lives in
 * currentRoomId and currentType, and the connection's progress lives in the static DanmuState that
 * the callbacks read.
 */
public class DanmuConnectManager {
    /**
     * Mode values passed to sendCommandWithArgs and to reportError. LIVETOOL maps to 3 and every
     * other Type maps to 1.
     */
    public static final int MODE_LIVE = 1;
    public static final int MODE_LIVETOOL = 3;
    private static final String TAG = "DanmuManager";
    /**
     * Set to true by reconnect. It goes back to false only when onRoomPosition reports a code
     * other than 100, so callers can read it to tell that a retry cycle is running.
     */
    public boolean reconnecting;
    /**
     * The only message code the handler acts on. onError removes any queued copy before it
     * schedules a new one, so that path leaves at most one pending.
     */
    public final int MSG_RECONNECT = 1635;
    /**
     * Counts reconnect attempts since the last reset. connect, a non-100 onRoomPosition and
     * onVideoLogin set it back to 0, and reconnect gives up once it reaches 5.
     */
    private int retryCount = 0;
    private DanmukuClient client;
    /**
     * The server list from the latest connect call that got past its empty-list check. reconnect
     * and reconnectCurrent pick servers from it.
     */
    private List<DanmuServerInfo> serverList;
    /**
     * The one downstream receiver. It holds the referent taken from the WeakReference as a plain
     * field, so it stays reachable until it is replaced or removed.
     */
    private DanmuListener listener;
    private String pendingTag;
    private String currentRoomId;
    /**
     * The server chosen by connect. It is read only by reportError for the ip and port; a server
     * picked by reconnect does not replace it.
     */
    private DanmuServerInfo currentServer;
    /**
     * Together with currentRoomId, this marks which session is open. Both are written only after
     * connect has passed all its checks.
     */
    private Type currentType;

    /**
     * The internal listener is attached as soon as the client exists, and the network receiver is
     * registered here. The constructor runs only once because getInstance is synchronized and
     * caches the instance.
     */
    private DanmuConnectManager() {
        client = DanmukuClient.getInstance(SoraApplication.getInstance());
        client.setDanmuListener(danmuListener);
        registerReceiver();
    }

    /**
     * synchronized so two threads calling this at the same time cannot each build an instance and
     * register two receivers.
     */
    public static synchronized DanmuConnectManager getInstance() {
        if (instance == null) {
            instance = new DanmuConnectManager();
        }
        // Every call to getInstance re-attaches the internal listener to the shared client; the
        // current room's session stays open.
        instance.resetListener();
        return instance;
    }

    /**
     * Assigned only inside getInstance, on its first call.
     */
    private static DanmuConnectManager instance;

    /**
     * Clears pendingTag on every call. A null wrapper leaves the previous listener in place. A
     * wrapper whose referent has already been collected sets listener to null, so events are
     * dropped until the next call.
     */
    public void setListener(WeakReference<DanmuListener> listener) {
        pendingTag = "";
        if (listener != null) {
            this.listener = listener.get();
        }
    }

    /**
     * Puts danmuListener back on the shared client in case other code replaced the client's
     * listener in the meantime.
     */
    private void resetListener() {
        client.setDanmuListener(danmuListener);
    }

    /**
     * Registers a new NetworkChangedReceiver on the application context, filtered to
     * CONNECTIVITY_ACTION only.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangedReceiver receiver = new NetworkChangedReceiver();
        SoraApplication.getInstance().registerReceiver(receiver, intentFilter);
    }

    /**
     * synchronized so two connect calls cannot interleave their close, server choice and open
     * steps. Each check below that fails returns after the old session has already been closed, so
     * a failed attempt leaves nothing connected.
     */
    public synchronized void connect(final String roomId, final List<DanmuServerInfo> serverInfoList, final Type type) {
        // The retry budget is reset even when the method returns early on the next line.
        retryCount = 0;
        // getCurrentRoomId returns null unless DanmuState is active. So asking again for the same
        // room and type only short-circuits while that session is still live; after a drop, the
        // same request reconnects.
        if (TextUtils.equals(roomId, getCurrentRoomId()) && type == currentType) {
            return;
        }
        // The old session is closed, and BaseEvent 16 is posted, before any network or list check.
        closeConnection();
        EventBus.getDefault().post(new BaseEvent(16));
        // When the network is down, it returns without storing the room, type or server list.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            MasterLog.g(TAG, "connect danmu failed, network disconnect");
            return;
        }

        // A null or empty list also leaves serverList pointing at the previous list.
        if (serverInfoList == null || serverInfoList.isEmpty()) {
            MasterLog.g(TAG, "connect danmu failed, server info is empty");
            return;
        }

        // Stored before the ip and port check, so a later reconnect draws from this list even if
        // this attempt returns at the next check.
        this.serverList = serverInfoList;
        // Math.random() is in [0, 1), so the index always falls between 0 and size-1. For example,
        // with 3 servers and a random value of 0.7, 3 * 0.7 = 2.1, which truncates to index 2.
        final DanmuServerInfo currentServerInfo = serverInfoList.get((int) (serverInfoList.size() * Math.random()));
        currentServer = currentServerInfo;
        // An empty ip or port stops the attempt before currentType and currentRoomId change, so
        // they keep their earlier values.
        if (TextUtils.isEmpty(currentServerInfo.getIp()) || TextUtils.isEmpty(currentServerInfo.getPort())) {
            MasterLog.g(TAG, "connect danmu failed, server ip or port is empty");
            return;
        }
        // Recorded before the client connects, so callbacks and reportError that fire during the
        // connect see the new room and type.
        currentType = type;
        currentRoomId = roomId;
        String[] sendInfo = buildConnectParams(roomId, type);
        // The mode, client version, app version code and the nine login fields go to the client
        // before the connect call below.
        client.sendCommandWithArgs(type == Type.LIVETOOL ? MODE_LIVETOOL : MODE_LIVE, APIHelper.CLIENT_VERSION, SoraApplication.getInstance().getAppVersionCode(), sendInfo);
        // State 11 is set before client.connect, so callbacks raised by the connect see it and not
        // the state 13 left by closeConnection.
        DanmuState.setState(11);
        // The port is stored as a string and converted with NumberUtils.toInt. The current server
        // time in seconds goes with the connect call.
        client.connect(SoraApplication.getInstance(), currentServerInfo.getIp(), NumberUtils.toInt(currentServerInfo.getPort()),
                SoraApplication.getInstance().getServerTimeSeconds());
    }

    /**
     * Builds the nine-entry login array. For example, a LIVE viewer with no nickname gets
     * [deviceId, "", "", roomId, "", "", "", "", ""], and a VIDEO viewer with no nickname gets the
     * same array with "1" in the eighth slot.
     */
    private String[] buildConnectParams(String roomId, Type type) {
        String nickName = "";
        String longTokenId = "";
        String bizType = "";
        String shortToken = "";
        String longIsnormal;
        // DANMUHELPER sessions never send a nickname or tokens, even when the user has a nickname.
        boolean danmuHelperType = type == Type.DANMUHELPER;
        if (UserInfoManger.getInstance().hasNickname() && !danmuHelperType) {
            // LIVETOOL reads the three tokens through getUserInfoString, and every other type
            // reads them through getConfigString. The nickname always comes from the config
            // "username".
            if (type == Type.LIVETOOL) {
                nickName = UserInfoManger.getInstance().getConfigString("username");
                longTokenId = UserInfoManger.getInstance().getUserInfoString("long_token_id");
                bizType = UserInfoManger.getInstance().getUserInfoString("biz_type");
                shortToken = UserInfoManger.getInstance().getUserInfoString("short_token");
            } else {
                nickName = UserInfoManger.getInstance().getConfigString("username");
                longTokenId = UserInfoManger.getInstance().getConfigString("long_token_id");
                bizType = UserInfoManger.getInstance().getConfigString("biz_type");
                shortToken = UserInfoManger.getInstance().getConfigString("short_token");
            }
        }
        // Only VIDEO and SMALL_VIDEO put "1" in this slot; every other type sends an empty string.
        if (type == Type.VIDEO || type == Type.SMALL_VIDEO) {
            longIsnormal = "1";
        } else {
            longIsnormal = "";
        }
        // Fixed order: device id, nickname, empty, room id, long token id, biz type, short token,
        // the flag above, empty. The receiving side reads the fields by position, so reordering
        // them changes what each slot means.
        String[] sendInfo = new String[]{DeviceUtils.getDeviceId3(), nickName, "", roomId, longTokenId, bizType, shortToken, longIsnormal, ""};
        return sendInfo;
    }

    /**
     * State 13 is set before disconnect is called, so danmu callbacks arriving during teardown
     * already see a non-ready state and are dropped. Exceptions are swallowed, so closing is best
     * effort.
     */
    private void closeConnection() {
        try {
            // The isClosed guard makes repeated calls no-ops once the state is closed.
            if (client != null && !DanmuState.isClosed()) {
                DanmuState.setState(13);
                client.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only when both the room id and the type match the tracked connection, so a screen
     * leaving a room cannot tear down a newer connection. Unlike closeConnection, it sets state 13
     * after disconnect.
     */
    public void disconnectIfCurrent(String roomId, Type type) {
        // Compares against the raw currentRoomId, not getCurrentRoomId, so it still matches when
        // DanmuState is not active.
        if (TextUtils.equals(roomId, currentRoomId) && type == currentType) {
            try {
                if (client != null && !DanmuState.isClosed()) {
                    client.disconnect();
                    DanmuState.setState(13);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true and also closes the open session when the room or type differs. For example, if
     * room "A" is active and "B" is asked for, the session for "A" is closed before true is
     * returned. It returns false only while the same room and type are active.
     */
    public boolean isDifferentConnection(String roomId, Type type) {
        if (!TextUtils.equals(roomId, getCurrentRoomId()) || type != currentType) {
            if (!DanmuState.isClosed()) closeConnection();
            return true;
        }
        return false;
    }

    /**
     * Sits between DanmukuClient and the external listener. Most methods forward only when a
     * listener is set and DanmuState.isReady() holds, so events that arrive during connect, error
     * or teardown are dropped rather than delivered to a screen for the wrong room.
     */
    private DanmuListener danmuListener = new DanmuListener() {
        // The shared forwarding pattern: a null listener or a non-ready state drops the event
        // silently. Most forwarding methods below follow this same check.
        @Override
        public void onDanmu(DanmukuBean danmuBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onDanmu(danmuBean);
            }
        }

        @Override
        public void onChatMsg(ChatMsgBean chatMsgBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onChatMsg(chatMsgBean);
            }
        }

        // Handles transport errors: it reports the error, marks state 16, notifies the listener
        // and may schedule a retry. The listener is told before any reconnect is queued.
        @Override
        public void onError(ErrorBean errorBean) {
            // Errors that arrive after a deliberate close are ignored entirely, so a close does
            // not trigger a reconnect or a report.
            if (!DanmuState.isClosed()) {
                reportError(errorBean);
                DanmuState.setState(16);
                if (listener != null) {
                    listener.onError(errorBean);
                }
                // Any queued retry is cleared first, so a burst of errors cannot stack several
                // reconnects.
                handler.removeMessages(MSG_RECONNECT);
                // The message is checked before the code. An empty message retries at once.
                // Otherwise code "443" retries after 5000 ms, and code "59" sets state 17 with no
                // retry. Any other code schedules nothing.
                if (TextUtils.isEmpty(errorBean.getMessage())) {
                    handler.sendEmptyMessage(MSG_RECONNECT);
                } else if (errorBean.getCode().equals("443")) {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
                } else if (errorBean.getCode().equals("59")) {
                    DanmuState.setState(17);
                }
                // BaseEvent 16 and the caught-error report happen on every non-closed error,
                // whichever branch ran above.
                EventBus.getDefault().post(new BaseEvent(16));
                LogUploadManager.getInstance().reportCatchedError("" + errorBean.getType(), errorBean.getCode(), errorBean.getMessage() + "--" + errorBean.getType() + "--" + errorBean.getCode() + "--" + errorBean.getMoreMessage());
            }
        }

        // Login result. It is forwarded whenever the state is not closed, without the isReady
        // check, because this callback is the one that moves the state to ready.
        @Override
        public void onRoomPosition(int code, RoomBean roomBean) {
            if (!DanmuState.isClosed()) {
                // Code 100 sets state 18 and keeps the retry count. Every other code is treated as
                // a successful entry and clears the retry bookkeeping.
                if (code == 100) {
                    DanmuState.setState(18);
                } else {
                    retryCount = 0;
                    DanmuState.setState(12);
                    reconnecting = false;
                }
                if (listener != null) {
                    listener.onRoomPosition(code, roomBean);
                }
            }
        }

        // Sets state 13 unconditionally and forwards without a ready check. Later gated callbacks
        // are then dropped until a login callback sets state 12 again.
        @Override
        public void onConnectionEvent() {
            DanmuState.setState(13);
            if (listener != null) {
                listener.onConnectionEvent();
            }
        }

        @Override
        public void onLiveStatus(LiveStatusBean liveStatusBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLiveStatus(liveStatusBean);
            }
        }

        @Override
        public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRcvGiveYuWanMsg(rcvGiveYuWanMsgBean);
            }
        }

        @Override
        public void onRoomIllegalNotify(RoomIllegalNotifyBean bean, boolean flag) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRoomIllegalNotify(bean, flag);
            }
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGiftBroadcast(bean);
            }
        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGiftNewBroadcast(bean);
            }
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGiftGlobal(bean);
            }
        }

        @Override
        public void onRoomWelcomeMsg(RoomWelcomeMsgBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRoomWelcomeMsg(bean);
            }
        }

        @Override
        public void onDeserve(DeserveBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onDeserve(bean);
            }
        }

        @Override
        public void onUserEnter(UserEnterBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onUserEnter(bean);
            }
        }

        @Override
        public void onKeepLive(KeepLiveBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onKeepLive(bean);
            }
        }

        @Override
        public void onDanmukuRaw(DanmukuBean danmuBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onDanmukuRaw(danmuBean);
            }
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onDanmuSendResponse(danmuSendResponseBean);
            }
        }

        @Override
        public void onYuwan(YuwanBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onYuwan(bean);
            }
        }

        @Override
        public void onGift(GiftBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGift(bean);
            }
        }

        @Override
        public void onRankList(RankListBean rankListBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRankList(rankListBean);
            }
        }

        @Override
        public void onOnlineGift(OnlineGiftBean onlineGiftBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onOnlineGift(onlineGiftBean);
            }
        }

        @Override
        public void onRankUp(RankUpBean rankUpBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRankUp(rankUpBean);
            }
        }

        @Override
        public void onCateRankUp(CateRankUpBean cateRankUpBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onCateRankUp(cateRankUpBean);
            }
        }

        @Override
        public void onNotifyGap(NotifyGapBean notifyGapBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onNotifyGap(notifyGapBean);
            }
        }

        @Override
        public void onUpGrade(UpGradeBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onUpGrade(bean);
            }
        }

        @Override
        public void onGiftTitle(GiftTitleBean giftTitleBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGiftTitle(giftTitleBean);
            }
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onSharkFinChange(bean);
            }
        }

        @Override
        public void onBlackRes(BlackResBean blackResBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onBlackRes(blackResBean);
            }
        }

        @Override
        public void onAdminNotify(AdminNotifyBean adminNotifyBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onAdminNotify(adminNotifyBean);
            }
        }

        @Override
        public void onShowEnd(ShowEndBean showEndBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onShowEnd(showEndBean);
            }
        }

        @Override
        public void onMemberInfoRes(MemberInfoResBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onMemberInfoRes(bean);
            }
        }

        // Forwarded without the isReady check, so the listener gets it in any connection state.
        @Override
        public void onShow(ShowBean showBean) {
            if (listener != null) {
                listener.onShow(showBean);
            }
        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onOwnerLeave(bean);
            }
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onOwnerComeBack(bean);
            }
        }

        @Override
        public void onShareRoomRes(ShareRoomResBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onShareRoomRes(bean);
            }
        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onDayRankListChange(bean);
            }
        }

        @Override
        public void onSupport(SupportBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onSupport(bean);
            }
        }

        @Override
        public void onSuperBannRes(SuperBannResBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onSuperBannRes(bean);
            }
        }

        // Forwarded without the isReady check, so the listener gets it in any connection state.
        @Override
        public void onNcrmc(NcrmcBean bean) {
            if (listener != null) {
                listener.onNcrmc(bean);
            }
        }

        @Override
        public void onMuteInfo(MuteInfoBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onMuteInfo(bean);
            }
        }

        @Override
        public void onAdmin(AdminBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onAdmin(bean);
            }
        }

        @Override
        public void onChatRes(ChatResBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onChatRes(bean);
            }
        }

        @Override
        public void onNtmet(NtmetBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onNtmet(bean);
            }
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onTicketInvalid(bean);
            }
        }

        @Override
        public void onRbceSerial(RbceSerialBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRbceSerial(bean);
            }
        }

        @Override
        public void onBoxResults(BoxResultsBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onBoxResults(bean);
            }
        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onBoxGiftResults(bean);
            }
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGrabBoxDanmu(bean);
            }
        }

        @Override
        public void onGrabBox(GrabBoxBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGrabBox(bean);
            }
        }

        @Override
        public void onCdenSerial(CdenSerialBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onCdenSerial(bean);
            }
        }

        // Forwarded without the isReady check, so the listener gets it in any connection state.
        @Override
        public void onSetMsgGroup(SetMsgGroupBean bean) {
            if (listener != null) {
                listener.onSetMsgGroup(bean);
            }
        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRoomSuperMessage(bean);
            }
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onSuperDanmu(bean);
            }
        }

        @Override
        public void onChatReport(ChatReportRes bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onChatReport(bean);
            }
        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onVideoChatMsgBroadcast(bean);
            }
        }

        @Override
        public void onVideoChatMsgRes(VideoChatMsgRes bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onVideoChatMsgRes(bean);
            }
        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onVideoMemberInfo(bean);
            }
        }

        // Video sessions count as logged in here: the retry count resets and the state becomes 12
        // before the listener is told, without a ready check.
        @Override
        public void onVideoLogin(VideoLoginRes bean, boolean isVideoLive) {
            retryCount = 0;
            DanmuState.setState(12);
            if (listener != null) {
                listener.onVideoLogin(bean, isVideoLive);
            }
        }

        // Runs even when the state is already closed. It sets state 16 first and then chooses a
        // retry using the same rules as onError, but keyed on getEc.
        @Override
        public void onVideoError(VideoError bean) {
            DanmuState.setState(16);
            // An empty code retries at once, "443" retries after 5000 ms, and "59" sets state 17
            // with no retry. Any other code schedules nothing.
            if (TextUtils.isEmpty(bean.getEc())){
                handler.sendEmptyMessage(MSG_RECONNECT);
            }else if (bean.getEc().equals("443")) {
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
            } else if (bean.getEc().equals("59")) {
                DanmuState.setState(17);
            }
            if (listener != null) {
                listener.onVideoError(bean);
            }
            // Reports the type and code with a fixed message string.
            LogUploadManager.getInstance().reportCatchedError(bean.getType(), bean.getEc(), "弹幕连接失败");
        }

        @Override
        public void onVideoMute(VideoMuteBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onVideoMute(bean);
            }
        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onMemberRankInfo(bean);
            }
        }

        @Override
        public void onColorDanmu(ColorDanmuBean colorDanmuBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onColorDanmu(colorDanmuBean);
            }
        }

        // Does not go through the listener. When the result code is "0", a fixed toast is posted
        // through handler, so it runs on the thread that owns the handler's Looper and not on the
        // callback's thread.
        @Override
        public void onAliBlackRes(AliBlackResBean aliBlackResBean) {
            if (TextUtils.equals(aliBlackResBean.getRescode(), "0")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("禁言成功");
                    }
                });
            }
        }

        // Same as onAliBlackRes, but it checks getRet for "0".
        @Override
        public void onThirdBlackRes(ThirdBlackResBean thirdBlackResBean) {
            if (TextUtils.equals(thirdBlackResBean.getRet(), "0")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("禁言成功");
                    }
                });
            }
        }

        @Override
        public void onLinkMicNotify(LinkMicNotifyBean linkMicNotifyBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkMicNotify(linkMicNotifyBean);
            }
        }

        @Override
        public void onLinkMicCommandRes(LinkMicCommandResBean linkMicCommandResBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkMicCommandRes(linkMicCommandResBean);
            }
        }

        @Override
        public void onLinkMicBroadcast(LinkMicBroadcastBean linkMicBroadcastBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkMicBroadcast(linkMicBroadcastBean);
            }
        }

        @Override
        public void onCategoryHorn(CategoryHornBean categoryHornBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onCategoryHorn(categoryHornBean);
            }
        }

        @Override
        public void onAnbc(AnbcBean anbcBean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onAnbc(anbcBean);
            }
        }

        @Override
        public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLoudSpeakerDanmuRes(bean);
            }
        }

        @Override
        public void onNobleList(NobleListBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onNobleList(bean);
            }
        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onNumOnlineNoble(bean);
            }
        }

        @Override
        public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onOneHourAnchorRankInfo(bean);
            }
        }

        @Override
        public void onMsrpn(MsrpnBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onMsrpn(bean);
            }
        }

        @Override
        public void onEmperorPush(EmperorPushBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onEmperorPush(bean);
            }
        }

        @Override
        public void onRankContribution(RankContributionBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onRankContribution(bean);
            }
        }

        @Override
        public void onFaceEffectGift(FaceEffectGiftBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onFaceEffectGift(bean);
            }
        }

        @Override
        public void onStartWheelSurf(StartWheelSurfBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onStartWheelSurf(bean);
            }
        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onWheelSurfProgress(bean);
            }
        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onEndWheelSurf(bean);
            }
        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onWheelSurfInfo(bean);
            }
        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onScreenShotShare(bean);
            }
        }

        @Override
        public void onTCRemind(TCRemindBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onTCRemind(bean);
            }
        }

        @Override
        public void onGbi(GbiBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGbi(bean);
            }
        }

        @Override
        public void onSynfim(SynfimBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onSynfim(bean);
            }

        }

        // onSlta and onTlta are received but not passed to the listener.
        @Override
        public void onSlta(SltaBean bean) {
        }

        @Override
        public void onTlta(TltaBean bean) {
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onMemberBadgeInfo(bean);
            }
        }

        @Override
        public void onFansRank(FansRankBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onFansRank(bean);
            }
        }

        @Override
        public void onBlab(BlabBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onBlab(bean);
            }
        }

        @Override
        public void onFansGift(FansGiftBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onFansGift(bean);
            }
        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onHandleBadgeResult(bean);
            }
        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onFansRankUpdate(bean);
            }
        }

        @Override
        public void onComboGiftRes(ComboGiftResBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onComboGiftRes(bean);
            }
        }

        @Override
        public void onUpbc(UpbcBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onUpbc(bean);
            }
        }

        @Override
        public void onDgbc(DgbcBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onDgbc(bean);
            }
        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onSynexpUpdate(bean);
            }
        }

        @Override
        public void onShowQuestion(ShowQuestionBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onShowQuestion(bean);
            }
        }

        @Override
        public void onQuestionResult(QuestionResultBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onQuestionResult(bean);
            }
        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onFansDanmuConfig(bean);
            }
        }

        @Override
        public void onUbsc(UbscBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onUbsc(bean);
            }
        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onGoogleDfpPma(bean);
            }
        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkPkCommVerNotify(bean);
            }
        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkPkBroadcast(bean);
            }
        }

        // Received but not passed to the listener, like onLotteryAcInfo below.
        @Override
        public void onLotteryCheck(LotteryCheckBean bean) {
        }

        @Override
        public void onLotteryStart(LotteryStartBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLotteryStart(bean);
            }
        }

        @Override
        public void onLotteryEnd(LotteryEndBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLotteryEnd(bean);
            }
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean bean) {
        }

        @Override
        public void onLinkPkState(LinkPkStateBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkPkState(bean);
            }
        }

        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkPkCmmResp(bean);
            }
        }

        @Override
        public void onLinkPkNotify(LinkPkNotifyBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onLinkPkNotify(bean);
            }
        }

        @Override
        public void onEnergyTaskList(EnergyTaskListBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onEnergyTaskList(bean);
            }
        }

        @Override
        public void onEnergyTask(EnergyTaskBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onEnergyTask(bean);
            }
        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onEnergyTaskStatus(bean);
            }
        }

        @Override
        public void onMomentPrevMsg(MomentPrevMsg bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onMomentPrevMsg(bean);
            }
        }

        @Override
        public void onVideoInfo(VideoInfobean bean) {
            if (listener != null && DanmuState.isReady()) {
                listener.onVideoInfo(bean);
            }
        }

        // Skips the listener and the ready check, and hands the bean straight to
        // FirstRecharge6RmbMgr.
        @Override
        public void onFirst6RmbSuc(First6RmbSucBean bean) {
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(bean);
        }

        // Skips the listener and the ready check, and posts the bean on EventBus wrapped in
        // AdornFirstRecharge6Event.
        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean bean) {
            EventBus.getDefault().post(new AdornFirstRecharge6Event(bean));
        }
    };
    /**
     * Built with the no-argument Handler constructor while the singleton is being constructed, so
     * it is bound to the Looper of the thread that first called getInstance. Delayed retries from
     * onError and onVideoError run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only MSG_RECONNECT is acted on; any other message code falls through to default
                // and is ignored.
                case MSG_RECONNECT:
                    reconnect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wrapped in try with an empty catch, because currentServer or currentType may still be null
     * if an error arrives before any connect has stored them. Reporting is then skipped rather
     * than throwing inside the callback.
     */
    private void reportError(ErrorBean errorBean) {
        try {
            LogUploadManager.getInstance().reportDanmuError(errorBean.getCode(), errorBean.getMoreMessage(), currentServer.getIp(), currentServer.getPort(), currentRoomId, (currentType == Type.LIVETOOL ? MODE_LIVETOOL : MODE_LIVE) + "", APIHelper.CLIENT_VERSION + "", currentType.name());
        } catch (Exception e) {
        }
    }

    /**
     * Retries on a random server from serverList, reusing the client. Only the handler calls it,
     * so each call uses one unit of the budget.
     */
    private void reconnect() {
        // With the cap at 5, the sixth and later queued retries return at once until something
        // resets retryCount. A successful login resets it, and so does connect.
        if (retryCount >= 5)
            return;
        // The count goes up before the list and server checks, so an attempt that fails those
        // checks still uses up one retry.
        retryCount++;
        if (serverList == null || serverList.isEmpty()) {
            MasterLog.g(TAG, "reConnect failed, danmu servers info is empty");
            return;
        }
        if (client != null) {
            if (!reconnecting) {
                reconnecting = true;
            }
            // The choice is independent of earlier picks, so the same server can be chosen again
            // on a later attempt.
            final DanmuServerInfo serverInfo = serverList.get((int) (serverList.size() * Math.random()));
            if (serverInfo == null || TextUtils.isEmpty(serverInfo.getIp()) || TextUtils.isEmpty(serverInfo.getPort())) {
                MasterLog.g(TAG, "reConnect failed, serverInfo error");
                return;
            }
            // The old session is disconnected before connect is called on the same client. An
            // exception from either call is printed and no further retry is scheduled from here.
            try {
                // disconnect is called before reconnecting, matching closeConnection's use of it,
                // so the old session is torn down before the new connection opens.
                client.disconnect();
                client.connect(SoraApplication.getInstance(), serverInfo.getIp(), NumberUtils.toInt(serverInfo.getPort()),
                        SoraApplication.getInstance().getServerTimeSeconds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the session when connectivity is lost. It never reconnects when the network returns;
     * a caller has to call connect or reconnectCurrent.
     */
    public class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果是网络状态发生变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager conMgr = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conMgr.getActiveNetworkInfo();
                // A null active network and an unavailable one are handled the same way.
                if (info == null || !info.isAvailable()) {
                    if (!DanmuState.isClosed()) closeConnection();
                }
            }
        }
    }

    /**
     * Reuses the stored room, server list and type. closeConnection runs first; if
     * DanmuState.isActive() is then false, getCurrentRoomId returns null and connect's
     * same-session early return cannot fire.
     */
    public void reconnectCurrent() {
        closeConnection();
        connect(currentRoomId, serverList, currentType);
    }

    private String roomStatus;

    /**
     * TextUtils.equals returns false when roomStatus is null, so this is true only when the field
     * holds exactly "5".
     */
    public boolean isStatusFive() {
        return TextUtils.equals(roomStatus, "5");
    }

    /**
     * Same test as isStatusFive.
     */
    public boolean isStatusFiveAlt() {
        return TextUtils.equals(roomStatus, "5");
    }

    private String connectState;

    /**
     * Returns null whenever DanmuState is not active, even though currentRoomId keeps its last
     * value.
     */
    public String getCurrentRoomId() {
        return DanmuState.isActive() ? currentRoomId : null;
    }

    private boolean pendingReconnect;

    /**
     * Sends nothing unless DanmuState is active. Any client exception is swallowed, so the caller
     * gets no signal that the send failed.
     */
    public void sendSimpleCommand(String cmd) {
        if (!DanmuState.isActive())
            return;
        try {
            client.sendSimpleCommand(cmd);
        } catch (Exception e) {

        }
    }

    /**
     * LIVETOOL selects mode 3 and the user-info tokens. DANMUHELPER omits the nickname and tokens.
     * VIDEO and SMALL_VIDEO set the "1" login field, and the remaining types use the defaults.
     */
    public enum Type {
        VIDEO, LIVE, LIVETOOL, DANMUHELPER, FLOAT, AUDIO, SMALL_VIDEO
    }

    /**
     * Unlike sendSimpleCommand, there is no active-state check, but exceptions are still
     * swallowed.
     */
    public void sendStringCommand(String arg) {
        try {
            client.sendStringCommand(arg);
        } catch (Exception e) {

        }
    }

    /**
     * This and the plain send wrappers that follow call the client directly, with no state check
     * and no catch, so a client exception reaches the caller.
     */
    public void sendPairTaskAlt(String key, String value){
        client.sendPairTaskAlt(key, value);
    }

    public void sendKeyedCommand(String key, int value){
        client.sendKeyedCommand(key, value);
    }

    /**
     * Calls the client's clickSupport and nothing else.
     */
    public void pauseSession() {
        client.clickSupport();
    }

    public void sendPairTask(String key, String value){
        client.sendPairTask(key, value);
    }

    public void sendPairCommand(String key, String name, int value){
        client.sendPairCommand(key, name, value);
    }

    public void sendTripleTask(String key, String name, String flag){
        client.sendTripleTask(key, name, flag);
    }

    public void sendTripleCommand(String key, String name, String flag){
        client.sendTripleCommand(key, name, flag);
    }

    /**
     * Returns false when there is no client; otherwise it returns whatever the client reports.
     */
    public boolean sendFullCommand(String key, String name, int extra, int flag){
        if (client != null) return client.sendFullCommand(key, name, extra, flag);
        else return false;
    }

    public boolean sendIndexedCommand(String key, int value){
        if (client != null) return client.sendIndexedCommand(key, value);
        else return false;
    }

    public void sendCommandWithValue(String key, int flag, int value){
        client.sendCommandWithValue(key, flag, value);
    }

    public void sendCommandWithTwoValues(String key, int flag, int v1, int v2){
        client.sendCommandWithTwoValues(key, flag, v1, v2);
    }

    public void sendCommand(String key){
        client.sendCommand(key);
    }

    /**
     * Passes a fixed 2 as the first argument and moves key to the last position, matching the
     * order the client method takes.
     */
    public void sendTypedCommand(String key, int flag, int value){
        client.sendTypedCommand(2, flag, value, key);
    }

    public void sendWithCode(String key, int code){
        client.sendCommandWithCode(key, code);
    }

    public void sendRawCommand(String arg){
        client.sendRawCommand(arg);
    }

    public void sendLongCommand(String key, int flag, long value){
        client.sendLongCommand(key, flag, value);
    }

    /**
     * Client exceptions are printed and not rethrown, so the caller cannot tell a failed send.
     */
    public void sendCommandList(String[] args){
        try {
            client.sendCommandList(args);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendCodedCommand(String key, int value) {
        try {
            client.sendCodedCommand(key, value);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calls the client's queryNobleList; a failure is printed and not rethrown.
     */
    public void resumeSession() {
        try {
            client.queryNobleList();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On a client exception the input string comes back unchanged, so callers cannot tell a
     * decoded result from a failed one.
     */
    public String decodeMessage(String msg) {
        try {
            msg = client.decodeMessage(msg);
        } catch (Exception e){
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Sends the "uid" value from UserInfoManger's config.
     */
    public void sendControlMessage() {
        try {
            client.sendControlMessage(UserInfoManger.getInstance().getConfigString("uid"));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lets callers on any thread show a toast on the handler's Looper thread.
     */
    public void showToastAsync(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(text);
            }
        });
    }

    public void sendBatchCommand(String[] commands, String key, String name, int value) {
        client.sendBatchCommand(commands, key, name, value);
    }

    /**
     * Calls the client's ownerLeave; it does not close the connection.
     */
    public void releaseResources() {
        client.ownerLeave();
    }

    /**
     * Calls the client's ownerComeBack when a client exists; it does not close the connection.
     */
    public void stopSession() {
        if (client != null) {
            client.ownerComeBack();
        }
    }

    public void sendSignalingControl(SignalingControlBean bean) {
        if (client != null) {
            client.sendSignalingControl(bean);
        }
    }

    /**
     * Returns -1 when there is no client; otherwise it returns the client's result.
     */
    public int sendNamedCommand(String name, int value) {
        if (client != null) {
            return client.sendNamedCommand(name, value);
        }
        return -1;
    }

    public void sendLinkPkCommand(LinkPkCommandBean bean) {
        if (client != null) {
            client.sendLinkPkCommand(bean);
        }
    }

    // The names the danmu managers call, beside the methods above.
    public void addListener(WeakReference<DanmuListener> listener) { setListener(listener); }
    /**
     * Clears the listener only when the same object is passed, compared by reference, so a stale
     * screen cannot remove a newer screen's listener.
     */
    public void removeListener(DanmuListener listener) { if (this.listener == listener) this.listener = null; }
    /**
     * Goes through connect, with its same-session early return and its checks.
     */
    public void connectServers(String roomId, List<DanmuServerInfo> serverInfoList, Type type) { connect(roomId, serverInfoList, type); }
    /**
     * Goes through disconnectIfCurrent, so it only closes a matching session and never opens one.
     */
    public void connectRoom(String roomId, Type type) { disconnectIfCurrent(roomId, type); }
    /**
     * True only while DanmuState is active and both the room and the type match.
     */
    public boolean isConnected(String roomId, Type type) { return TextUtils.equals(roomId, getCurrentRoomId()) && type == currentType; }
    public String getRoomId() { return getCurrentRoomId(); }
    public String getConnectionInfo() { return getCurrentRoomId(); }
    /**
     * disconnect, close and release all close whatever session is open, whatever its room or type.
     */
    public void disconnect() { closeConnection(); }
    public void close() { closeConnection(); }
    public String getDanmuInfo(String field) { return decodeMessage(field); }
    /**
     * Uses the active-state-guarded path, so it sends nothing when no session is live.
     */
    public void sendRaw(String text) { sendSimpleCommand(text); }
    public void sendYuwan(String text) { sendStringCommand(text); }
    public void sendPair(String key, String value) { sendPairTaskAlt(key, value); }
    public void sendWithColor(String text, int color) { sendKeyedCommand(text, color); }
    public void release() { closeConnection(); }
    public void sendPairAlt(String key, String value) { sendPairTask(key, value); }
    /**
     * Despite having three arguments of its own, this maps to sendPairCommand, the same client
     * call that reportDanmu uses.
     */
    public void sendTriple(String text, String flag, int colorRes) { sendPairCommand(text, flag, colorRes); }
    public void sendTripleText(String key, String value, String flag) { sendTripleTask(key, value, flag); }
    public void sendTripleTextAlt(String key, String value, String flag) { sendTripleCommand(key, value, flag); }
    /**
     * Returns false when there is no client.
     */
    public boolean sendChecked(String text, String danmuType, int isOuter, int resetLive) { return sendFullCommand(text, danmuType, isOuter, resetLive); }
    public void sendDanmu(String text) { sendCommand(text); }
    /**
     * Uses the fixed-2 path of sendTypedCommand.
     */
    public void sendHornDanmu(String text, int color, int outer) { sendTypedCommand(text, color, outer); }
    public void sendDanmuWithMode(String text, int resetLive) { sendWithCode(text, resetLive); }
    public void sendColorDanmu(String text, int color, int resetLive) { sendCommandWithValue(text, color, resetLive); }
    public void sendCardDanmu(String text, int color, int cardId, int resetLive) { sendCommandWithTwoValues(text, color, cardId, resetLive); }
    public void sendBroadcastDanmu(String text) { sendRawCommand(text); }
    public void sendBatch(String[] messages) { sendCommandList(messages); }
    public void sendWithCount(String content, int count) { sendCodedCommand(content, count); }
    public void sendSignal(SignalingControlBean bean) { sendSignalingControl(bean); }
    public int queryRoomItem(String what, int count) { return sendNamedCommand(what, count); }
    /**
     * sendChatMsg and the three-argument sendDanmu both reach sendLongCommand with the same
     * arguments.
     */
    public void sendChatMsg(String content, int flag, long time) { sendLongCommand(content, flag, time); }
    public void sendDanmu(String content, int flag, long time) { sendLongCommand(content, flag, time); }
    /**
     * Shares sendPairCommand with sendTriple.
     */
    public void reportDanmu(String uid, String content, int type) { sendPairCommand(uid, content, type); }
}
