/*
 * Keeps one live room's danmu connection for the player screen and routes traffic in both
 * directions through the inherited connectManager. bindRoom or setRoomInfo stores the RoomInfoBean
 * and connects to that room's danmu servers; the send methods then hand chat, colour, horn, gift,
 * link-mic and query requests to the same connectManager. Chat senders first pass a shared gate
 * (network, connection, login, phone, cooldown) and a duplicate check against the static
 * lastDanmuText and lastRoomId, which onChatRes fills only after the server confirms a message.
 * Server messages arrive as parsed beans in the listener field, which updates shared fields, calls
 * into the PlayerActivity or reposts them on EventBus.
 */
package tv.douyu.control.manager.danmuku;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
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
import com.evmeto.lib.xdanmuku.bean.NbscBean;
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
import com.dy.live.common.UserRoomInfoManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.ColorfulDanmaPriceManager;
import tv.douyu.control.manager.ConsumeVerificationManager;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.event.DgbcEvent;
import tv.douyu.model.event.NbscEvent;
import tv.douyu.model.event.StartWheelSurfEvent;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.model.event.UbscEvent;
import tv.douyu.model.event.UpbcEvent;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.AuthorLevelChangeDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.AnbcEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.CateRankUpEventBean;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.EmperorRecommendationEvent;
import tv.douyu.view.eventbus.EndWheelSurfEvent;
import tv.douyu.view.eventbus.EnergyListDmEvent;
import tv.douyu.view.eventbus.EnergySendGiftResultEvent;
import tv.douyu.view.eventbus.EnergyStatusDmEvent;
import tv.douyu.view.eventbus.EnergyTaskDmEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.FansBroadcastEvent;
import tv.douyu.view.eventbus.FansDanmuConfigEvent;
import tv.douyu.view.eventbus.FansGiftEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.FansRankUpdateEvent;
import tv.douyu.view.eventbus.GiftBroadcastEvent;
import tv.douyu.view.eventbus.GoogleDfpPmaEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.HandleBadgeResultEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.MomentPrevShareEvent;
import tv.douyu.view.eventbus.NeedRoomPasswordEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;
import tv.douyu.view.eventbus.QuestionResultEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.RefreshColorDanmuCardEvent;
import tv.douyu.view.eventbus.ShareSuccessEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.WheelSurfInfoEvent;
import tv.douyu.view.eventbus.WheelSurfProgressEvent;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.view.EnergytableLayoutWidget;

/**
 * 直播间弹幕连接管理
 */
public class DanmuManager extends AbsertDanmuManager {

    /**
     * Tag for the MasterLog calls in the listener callbacks; onDanmukuRaw logs under this tag with
     * "1" appended.
     */
    private static final String LOG_TAG = "DanmukuManager";
    /**
     * The player screen that most listener callbacks reach into (input bars, info widget, effect
     * handler, gift manager). Only the one-argument createInstance sets it; the no-argument
     * factories leave it null. Some callbacks test it for null first, while others such as
     * onYuwan, onKeepLive and onError dereference it directly.
     */
    public PlayerActivity activity;
    public static int DEFAULT_COUNT = 5;
    private String roomStatus;
    public RoomInfoBean roomInfo;
    /**
     * Seconds left before another ordinary danmu may be sent. onDanmuSendResponse sets it from the
     * server's cdtime, the cooldownTimer task lowers it once a second on the Timer's own thread,
     * and checkSendAllowed refuses to send while it is above 0.
     */
    private int cooldown;// 弹幕发言cd
    /**
     * Seconds left before another horn (coloured) danmu may be sent. onLoudSpeakerDanmuRes sets it
     * from the horn config on every horn reply, the colorCooldownTimer task lowers it, and
     * checkSendAllowedColor refuses to send while it is above 0.
     */
    private int colorCooldown;
    /**
     * Non-null only while a countdown is running; each timer task sets its own field back to null
     * once its count reaches 0, which lets the matching start method create a fresh Timer the next
     * time.
     */
    private Timer cooldownTimer;
    private Timer colorCooldownTimer;
    /**
     * Group codes for the current user. onRoomPosition fills both from the login reply (type 100),
     * and onAdminNotify later replaces roomGroup alone. resolveRole and getUserRole turn the pair
     * into a role name, each by its own rules.
     */
    public String roomGroup, playerGroup;
    /**
     * onDanmuSendResponse overwrites this on every reply, taking the server's maxlength or falling
     * back to 20, and pushes the new value to both the portrait and the landscape input boxes.
     */
    public int maxLength = 20;//普通弹幕最大长度，用于发送输入框

    /**
     * Passed as the fallback to DanmukuBean.getColor in onDanmu; getting this value back sends the
     * message to showDanmu, and any other value sends it to showSpecialDanmu.
     */
    public static final int NO_COLOR = -1;//普通弹幕没有颜色值
    /**
     * The two mode values sendDanmuByType(String, int, int) switches on; any other mode makes it
     * return -1 without sending.
     */
    public static final int TYPE_NORMAL = 1;//普通弹幕
    public static final int TYPE_BROADCAST = 2;//广播弹幕

    public static final int MODE_DEFAULT = 1;

    private String shareText;

    private boolean shareEnabled;

    private int cachedCount;

    private String cachedText;

    /**
     * The what-code that handler maps to reconnectIfNeeded. onError removes any pending copy
     * before scheduling a new one, so at most one is queued; release clears it along with every
     * other message.
     */
    public final int MSG_RECONNECT = 1635;//重新连接服务器
    /**
     * When true, the send methods skip the duplicate-text check outright. onRoomPosition sets it
     * from resolveRole on the login reply (true for "超管" and "主播"); setPrivilegedUser can also set
     * it from outside.
     */
    private boolean privilegedUser;//特权用户，包括主播和超管

    /**
     * Both constructors are private, so instances come only from the static factories.
     */
    private DanmuManager() {
    }

    private DanmuManager(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new manager on every call; nothing is cached, so the caller must keep the returned
     * instance. activity stays null in this variant.
     */
    public static DanmuManager createInstance() {
        return new DanmuManager();
    }

    /**
     * Returns a new manager bound to the given player screen; the landscape player's callbacks
     * rely on that activity.
     */
    public static DanmuManager createInstance(PlayerActivity activity) {
        return new DanmuManager(activity);
    }

    /**
     * Replaces the listener field. bindRoom registers whatever listener is current at the moment
     * it runs, so this must be called before bindRoom to take effect for that connection.
     */
    public void setDanmuListener(DanmuListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定直播间，连接弹幕服务器
     *
     * @param roomInfo
     */
    public void bindRoom(RoomInfoBean roomInfo) {
        // With no room or no danmu server info, the method returns before storing anything, so any
        // room bound earlier stays bound and no connection attempt is made.
        if (roomInfo == null || roomInfo.getRoomDanmuInfo() == null) {
            return;
        }

        this.roomInfo = roomInfo;

        // getRoomId comes from the base class. Only a room id different from it leads to the
        // connecting notice; rebinding the same room skips it.
        if (!TextUtils.equals(roomInfo.getRoomId(), getRoomId())) {
            showConnectToast("弹幕连接中...", false);
        }

        // The listener is registered before connectServers runs, so callbacks for the new
        // connection, such as onRoomPosition, already reach this manager.
        addListener(listener);
        connectServers(roomInfo.getRoomId(), roomInfo.getRoomDanmuInfo().getDanmuServerInfos());
    }

    /**
     * Decodes a rank entry's encoded field through the danmu connection.
     */
    public String decodeRankData(String data) {
        return connectManager.decodeMessage(data);
    }

    public String getConnectionInfo() {
        return connectManager.getConnectionInfo();
    }

    public void setMsgGroupRid(String rid) {
        this.msgGroupRid = rid;
    }

    /**
     * 如果开启了分享，则广播分享事件
     */
    public void notifyShareSuccess() {
        // Called after each successful connection in onRoomPosition; it posts a ShareSuccessEvent
        // carrying shareText only when shareEnabled is true.
        if (shareEnabled) {
            EventBus.getDefault().post(new ShareSuccessEvent(shareText));
        }
    }

    public void sendRaw(String text) {
        connectManager.sendRaw(text);
    }

    /**
     * 发送鱼丸
     * @param text
     */
    public void sendFishBallDanmu(String text) {
        // Checks run in this order: network, danmu connection, login (nickname), own room. The
        // first failed check shows a toast and returns without sending. The server's answer comes
        // back later through onYuwan, not as a return value.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showToast("网络已断开");
            return;
        } else if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
            return;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            showToast("未登录");
            return;
        }

        // isOwnerRoom returns false when no room is bound, so this check lets the send through in
        // that case.
        if (isOwnerRoom()) {
            showToast("自己的房间不能送鱼丸");
            return;
        }

        connectManager.sendYuwan(text);
    }

    /**
     * @param key   键
     * @param value 值
     */
    public void sendPairData(String key, String value) {
        connectManager.sendPair(key, value);
    }

    /**
     * 发送一条带颜色弹幕
     *
     * @param text
     * @param color
     */
    public void sendWithColor(String text, int color) {
        connectManager.sendWithColor(text, color);
    }

    public void releaseConnection() {
        connectManager.release();
    }

    /**
     * @param key   键
     * @param value 值
     */
    public void sendPairDataAlt(String key, String value) {
        connectManager.sendPairAlt(key, value);
    }

    public void sendTriple(String text, String flag, int colorRes) {
        connectManager.sendTriple(text, flag, colorRes);
    }

    public void sendTripleText(String key, String value, String flag) {
        connectManager.sendTripleText(key, value, flag);
    }

    public void sendTripleTextAlt(String key, String value, String flag) {
        connectManager.sendTripleTextAlt(key, value, flag);
    }

    /**
     * Returns connectManager's boolean directly and skips the network, login, cooldown and
     * duplicate checks that sendDanmu applies.
     */
    public boolean sendDanmuChecked(String text, String danmuType, int isOuter, int resetLive) {
        return connectManager.sendChecked(text, danmuType, isOuter, resetLive);
    }

    public boolean isOwnerRoom() {
        // Compares the bound room with the "uid" stored in the user config; with no bound room the
        // answer is false.
        return roomInfo == null ? false : roomInfo.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    /**
     * 发送弹幕
     * @param sendText
     */
    public int sendDanmu(String sendText) {
        // Returns -1 when the send is blocked or fails, 0 when the text was handed to the
        // connection, and 1 when checkSendAllowed finds no login. For example, "   " trims to
        // empty and gives -1 plus the prompt toast, while "hi" sent again into the room where "hi"
        // was last confirmed gives -1 and the repeat toast for a user whose role is "房管".
        int sendAllowed = -1;
        try {
            if (!TextUtils.isEmpty(sendText) && !TextUtils.isEmpty(sendText.trim())) {
                sendAllowed = checkSendAllowed();
                if (sendAllowed == 0) {
                    // lastDanmuText and lastRoomId hold only texts the server has already
                    // confirmed through onChatRes. A second identical send before that
                    // confirmation arrives therefore passes this check. If roomInfo is null when
                    // this point is reached, the exception is caught below and -1 is returned.
                    if (!privilegedUser && TextUtils.equals(lastDanmuText, sendText) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                        // 特权用户无限制
                        String role = resolveRole(roomGroup, playerGroup);
                        if (!role.equals("超管") && !role.equals("主播")) {
                            showToast("请不要重复发言");
                            return -1;
                        } else {
                            // currentDanmuText records what is in flight; onChatRes copies it into
                            // lastDanmuText once the server confirms the send.
                            currentDanmuText = sendText;
                            // Without a connection manager nothing is sent, but the method still
                            // reports 0.
                            if (connectManager != null)
                                connectManager.sendDanmu(sendText);
                            sendAllowed = 0;
                        }
                    } else {
                        currentDanmuText = sendText;
                        if (connectManager != null)
                            connectManager.sendDanmu(sendText);
                        sendAllowed = 0;
                    }
                }
            } else {
                sendAllowed = -1;
                showToast("请输入弹幕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendAllowed = -1;
        }
        return sendAllowed;
    }

    /**
     * All three fields are static, so every DanmuManager instance shares them: currentDanmuText is
     * the last text handed to the connection, and lastDanmuText and lastRoomId are the last text
     * and room the server confirmed.
     */
    public static String currentDanmuText;
    public static String lastDanmuText;
    public static String lastRoomId;

    /**
     * Follows the same flow as sendDanmu, but gates on checkSendAllowedColor (the horn cooldown)
     * and sends through sendHornDanmu with the colour and outer flag. The server's reply arrives
     * in onLoudSpeakerDanmuRes, which restarts the horn cooldown.
     */
    public int sendDanmuWithColor(String sendText, int color, int outer) {
        int sendAllowed = -1;
        try {
            if (!TextUtils.isEmpty(sendText) && !TextUtils.isEmpty(sendText.trim())) {
                sendAllowed = checkSendAllowedColor();
                if (sendAllowed == 0) {
                    if (!privilegedUser && TextUtils.equals(DanmuManager.lastDanmuText, sendText) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                        // 特权用户无限制
                        String role = resolveRole(roomGroup, playerGroup);
                        if (role.equals("超管") || role.equals("主播")) {
                            DanmuManager.currentDanmuText = sendText;
                            if (connectManager != null)
                                connectManager.sendHornDanmu(sendText, color, outer);
                            sendAllowed = 0;
                        } else {
                            showToast("请不要重复发言");
                            return -1;
                        }
                    } else {
                        DanmuManager.currentDanmuText = sendText;
                        if (connectManager != null)
                            connectManager.sendHornDanmu(sendText, color, outer);
                        sendAllowed = 0;
                    }
                }
            } else {
                sendAllowed = -1;
                showToast("请输入弹幕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendAllowed = -1;
        }
        return sendAllowed;
    }


    /**
     * Identical to sendDanmu except that resetLive is passed along to
     * connectManager.sendDanmuWithMode; the return codes are the same.
     */
    public int sendDanmuWithMode(String sendText, int resetLive) {
        int sendAllowed = -1;
        try {
            if (!TextUtils.isEmpty(sendText) && !TextUtils.isEmpty(sendText.trim())) {
                sendAllowed = checkSendAllowed();
                if (sendAllowed == 0) {
                    if (!privilegedUser && TextUtils.equals(DanmuManager.lastDanmuText, sendText) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                        // 特权用户无限制
                        String role = resolveRole(roomGroup, playerGroup);
                        if (role.equals("超管") || role.equals("主播")) {
                            DanmuManager.currentDanmuText = sendText;
                            if (connectManager != null)
                                connectManager.sendDanmuWithMode(sendText, resetLive);
                            sendAllowed = 0;
                        } else {
                            showToast("请不要重复发言");
                            return -1;
                        }
                    } else {
                        DanmuManager.currentDanmuText = sendText;
                        if (connectManager != null)
                            connectManager.sendDanmuWithMode(sendText, resetLive);
                        sendAllowed = 0;
                    }
                }
            } else {
                sendAllowed = -1;
                showToast("请输入弹幕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendAllowed = -1;
        }
        return sendAllowed;
    }

    /**
     * Return codes match sendDanmu, plus 2 when the user's balance is below the colour price and
     * no danmu card is left. Text that ValidateUtils counts as plain always goes out as colour 0.
     * Otherwise isPlain sends colorPos + 1, and a non-plain request compares price with balance.
     * With price "10", yu_ci "5.0" and 0 cards the result is 2; with 3 cards, a card danmu is
     * sent.
     */
    public int sendColorDanmu(String sendText, int colorPos, boolean isPlain, int resetLive) {
        int sendAllowed = -1;
        try {
            if (!TextUtils.isEmpty(sendText) && !TextUtils.isEmpty(sendText.trim())) {
                sendAllowed = checkSendAllowed();
                if (sendAllowed == 0) {
                    if (!privilegedUser && TextUtils.equals(DanmuManager.lastDanmuText, sendText) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                        // 特权用户无限制
                        String role = resolveRole(roomGroup, playerGroup);
                        if (role.equals("超管") || role.equals("主播")) {
                            DanmuManager.currentDanmuText = sendText;
                            // At this point sendAllowed is 0, so a missing connection manager
                            // reports success even though nothing was sent.
                            if (connectManager == null) {
                                return sendAllowed;
                            }
                            if (ValidateUtils.isPlainDanmu(sendText)) {
                                connectManager.sendColorDanmu(sendText, 0, resetLive);
                            } else if (isPlain) {
                                // colorPos is shifted by one because colour code 0 is already
                                // taken by the plain send on the line above; picker index 0
                                // therefore goes out as 1.
                                connectManager.sendColorDanmu(sendText, colorPos + 1, resetLive);
                            } else {
                                // The price from ColorfulDanmaPriceManager is compared with the
                                // "yu_ci" balance, which onSharkFinChange stores in units divided
                                // by 100 with one decimal.
                                String danmuPrice = ColorfulDanmaPriceManager.getInstance().getPrice();
                                if (!TextUtils.isEmpty(danmuPrice)) {
                                    double d = NumberUtils.toDouble(UserInfoManger.getInstance().getConfigString("yu_ci"));
                                    if (NumberUtils.toDouble(danmuPrice) > d) {
                                        // When the balance is short, a remaining danmu card still
                                        // lets the message go out as a card danmu using the stored
                                        // card id.
                                        if (NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount()) > 0) {
                                            MasterLog.c("lulu", "send danmu msg: " + sendText + " colorPos:" + colorPos);
                                            connectManager.sendCardDanmu(sendText, colorPos + 1, NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardId()), resetLive);
                                            sendAllowed = 0;
                                        } else {
                                            // Returns 2 before sendAllowed is set to 0, so the
                                            // caller can tell a shortage apart from a success.
                                            return 2;
                                        }
                                    } else {
                                        MasterLog.c("lulu", "send danmu msg: " + sendText + " colorPos:" + colorPos);
                                        // When the balance covers the price, a card is still used
                                        // first if the user holds one; only with 0 cards is the
                                        // paid colour danmu sent.
                                        if (NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount()) > 0) {
                                            connectManager.sendCardDanmu(sendText, colorPos + 1, NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardId()), resetLive);
                                        } else {
                                            connectManager.sendColorDanmu(sendText, colorPos + 1, resetLive);
                                        }
                                    }
                                }
                                // Reached even when the price string is empty and no branch sent
                                // anything, so the method then reports 0.
                                sendAllowed = 0;
                            }
                        } else {
                            showToast("请不要重复发言");
                            return -1;
                        }
                    } else {
                        // The non-duplicate path repeats the duplicate path's decision line for
                        // line: plain, isPlain, then price versus balance and card.
                        DanmuManager.currentDanmuText = sendText;
                        if (connectManager == null) {
                            return sendAllowed;
                        }
                        if (ValidateUtils.isPlainDanmu(sendText)) {
                            connectManager.sendColorDanmu(sendText, 0, resetLive);
                        } else if (isPlain) {
                            connectManager.sendColorDanmu(sendText, colorPos + 1, resetLive);
                        } else {
                            String danmuPrice = ColorfulDanmaPriceManager.getInstance().getPrice();
                            if (!TextUtils.isEmpty(danmuPrice)) {
                                double d = NumberUtils.toDouble(UserInfoManger.getInstance().getConfigString("yu_ci"));
                                if (NumberUtils.toDouble(danmuPrice) > d) {
                                    if (NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount()) > 0) {
                                        MasterLog.c("lulu", "send danmu msg: " + sendText + " colorPos:" + colorPos);
                                        connectManager.sendCardDanmu(sendText, colorPos + 1, NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardId()), resetLive);
                                        sendAllowed = 0;
                                    } else {
                                        return 2;
                                    }
                                } else {
                                    MasterLog.c("lulu", "send danmu msg: " + sendText + " colorPos:" + colorPos);
                                    if (NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount()) > 0) {
                                        connectManager.sendCardDanmu(sendText, colorPos + 1, NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardId()), resetLive);
                                    } else {
                                        connectManager.sendColorDanmu(sendText, colorPos + 1, resetLive);
                                    }
                                }
                            }

                            sendAllowed = 0;
                        }
                    }
                }
            } else {
                sendAllowed = -1;
                showToast("请输入弹幕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendAllowed = -1;
        }
        return sendAllowed;
    }

    /**
     * TYPE_NORMAL sends colour 0 with resetLive. TYPE_BROADCAST first compares the app-config
     * danmu price with the "yu_ci" balance: with price "6" and balance "5.9" it shows the top-up
     * toast, records an analytics dot with the room id and returns -1. Any other mode returns -1.
     */
    public int sendDanmuByType(String sendText, int mode, int resetLive) {
        int sendAllowed = -1;
        try {
            if (!TextUtils.isEmpty(sendText) && !TextUtils.isEmpty(sendText.trim())) {
                sendAllowed = checkSendAllowed();
                if (sendAllowed == 0) {
                    if (!privilegedUser && TextUtils.equals(DanmuManager.lastDanmuText, sendText) && TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                        // 特权用户无限制
                        String role = resolveRole(roomGroup, playerGroup);
                        if (role.equals("超管") || role.equals("主播")) {
                            DanmuManager.currentDanmuText = sendText;
                            if (connectManager != null) {
                                switch (mode) {
                                    case TYPE_NORMAL:
                                        MasterLog.c("lulu", "send danmu msg: " + sendText);
                                        connectManager.sendColorDanmu(sendText, 0, resetLive);
                                        break;
                                    case TYPE_BROADCAST:
                                        double d = NumberUtils.toDouble(UserInfoManger.getInstance().getConfigString("yu_ci"));
                                        if (NumberUtils.toDouble(AppConfig.getInstance().getDanmuPrice()) > d) {
                                            showToast("鱼翅不足，请充值");
                                            // An empty room id is sent in the analytics dot when
                                            // no room is bound.
                                            String rid = "";
                                            if (roomInfo != null) {
                                                rid = roomInfo.getRoomId();
                                            }
                                            PointManager.getInstance().sendDotWithExt("show_pmsg_sendradia_pay|page_studio_p", rid, null);
                                            return -1;
                                        }
                                        MasterLog.c("lulu", "send danmu broadcast: " + sendText);
                                        connectManager.sendBroadcastDanmu(sendText);
                                        break;
                                    default:
                                        return -1;
                                }
                            }
                            // Reached even when connectManager is null, because the switch is
                            // skipped in that case and the result is still 0.
                            sendAllowed = 0;
                        } else {
                            showToast("请不要重复发言");
                            return -1;
                        }
                    } else {
                        // currentDanmuText is set before the mode is checked, so an unknown mode
                        // or a balance refusal still leaves it holding this text.
                        DanmuManager.currentDanmuText = sendText;
                        if (connectManager != null) {
                            switch (mode) {
                                case TYPE_NORMAL:
                                    MasterLog.c("lulu", "send danmu msg: " + sendText);
                                    connectManager.sendColorDanmu(sendText, 0, resetLive);
                                    break;
                                case TYPE_BROADCAST:
                                    double d = NumberUtils.toDouble(UserInfoManger.getInstance().getConfigString("yu_ci"));
                                    if (NumberUtils.toDouble(AppConfig.getInstance().getDanmuPrice()) > d) {
                                        showToast("鱼翅不足，请充值");
                                        String rid = "";
                                        if (roomInfo != null) {
                                            rid = roomInfo.getRoomId();
                                        }
                                        PointManager.getInstance().sendDotWithExt("show_pmsg_sendradia_pay|page_studio_p", rid, null);
                                        return -1;
                                    }
                                    MasterLog.c("lulu", "send danmu broadcast: " + sendText);
                                    connectManager.sendBroadcastDanmu(sendText);
                                    break;
                                default:
                                    return -1;
                            }
                        }

                        sendAllowed = 0;
                    }
                }
            } else {
                sendAllowed = -1;
                showToast("请输入弹幕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendAllowed = -1;
        }
        return sendAllowed;
    }

    /**
     * While the danmu connection is down, the messages go to DotManager.cache instead of the
     * server; once connected, they are sent directly, and any exception is printed and dropped.
     */
    public void sendBatch(String[] messages) {
        if (!DanmuState.isConnected()) {
            tv.douyu.control.manager.Dot.DotManager.cache(messages);
            return;
        }
        try {
            if (connectManager != null)
                connectManager.sendBatch(messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onRoomPosition calls this with (roomId, 0) after connecting, and requestDayRank calls it
     * with a room id and a rank type.
     */
    public void sendWithCount(String content, int count) {
        try {
            if (connectManager != null)
                connectManager.sendWithCount(content, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set through setMsgGroupRid or onSetMsgGroup; onSetMsgGroup resets it to null when the bean
     * is null.
     */
    private String msgGroupRid = null;

    /*
     * 结束连接
     */
    public void cancelConnection() {
        // Unlike releaseConnection and disconnect2, this tolerates a null connectManager and
        // swallows any exception thrown while disconnecting.
        try {
            if (connectManager != null) {
                connectManager.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect2() {
        connectManager.close();
    }

    /**
     * onRoomPosition sets it to 1 on any position message; onError and onConnectionEvent set it to
     * -1.
     */
    public int connectState = 0;// 0初始，1已连接，-1已断开

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * manager, so the manager must be created on a thread with a Looper. showToast and the UI
     * runnables in the callbacks run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNECT:
                    reconnectIfNeeded();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs when MSG_RECONNECT is delivered. It acts only if the danmu connection is down, the
     * network is up and no attempt is already flagged; onRoomPosition clears reconnecting again
     * after a successful connection.
     */
    private void reconnectIfNeeded() {
        if (!DanmuState.isConnected() && SoraApplication.getInstance().isNetworkConnected() && !reconnecting) {
            reconnecting = true;
            showConnectToast("弹幕连接中...", false);
        }
    }

    /**
     * true from reconnectIfNeeded until the next successful non-login onRoomPosition.
     */
    public boolean reconnecting = false;

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getColorCooldown() {
        return colorCooldown;
    }

    public void setColorCooldown(int colorCooldown) {
        this.colorCooldown = colorCooldown;
    }

    /**
     * Recomputed by both check methods on every send from the "phone_status" config value; only
     * exactly "1" counts as verified.
     */
    public boolean phoneVerified = false;// 手机号是否验证

    /**
     * Returns -1 when blocked (with a toast, or EventBusManager event 1 for an unverified phone),
     * 1 when the user has no nickname (no toast, so the caller decides what to show), and 0 when
     * sending may go ahead. The checks run in this order: network, connection, login, phone,
     * cooldown.
     */
    private int checkSendAllowed() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showToast("网络已断开");
            return -1;
        }

        if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
            return -1;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            return 1;
        }

        phoneVerified = TextUtils.equals("1", UserInfoManger.getInstance().getConfigString("phone_status"));

        if (!phoneVerified) {
            EventBusManager.getInstance().postEvent(1);
            return -1;
        }

        // The remaining seconds go into the toast; cooldown 7 shows "您的发言CD还有7秒".
        if (cooldown > 0) {
            showToast(String.format("您的发言CD还有%d秒", cooldown));
            return -1;
        }

        return 0;
    }

    /**
     * Same checks and return codes as checkSendAllowed, except that the final test uses
     * colorCooldown, the horn cooldown.
     */
    private int checkSendAllowedColor() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showToast("网络已断开");
            return -1;
        }

        if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
            return -1;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            return 1;
        }

        phoneVerified = TextUtils.equals("1", UserInfoManger.getInstance().getConfigString("phone_status"));

        if (!phoneVerified) {
            EventBusManager.getInstance().postEvent(1);
            return -1;
        }
        if (colorCooldown > 0) {
            showToast(String.format("您的发言CD还有%d秒", colorCooldown));
            return -1;
        }

        return 0;
    }

    /**
     * Each link-mic sender builds a SignalingControlBean with its own command code, plus at most
     * one extra field, and hands it straight to connectManager without checking the connection
     * state.
     */
    public void sendControlSignal(int type) {
        SignalingControlBean bean = new SignalingControlBean.Builder(2)
                .setLinkType(type)
                .build();
        connectManager.sendSignal(bean);
    }

    public void sendLinkMicRequest() {
        SignalingControlBean bean = new SignalingControlBean.Builder(5).build();
        connectManager.sendSignal(bean);
    }

    public void sendLinkMicCancel() {
        SignalingControlBean bean = new SignalingControlBean.Builder(3).build();
        connectManager.sendSignal(bean);
    }

    public void sendLinkMicAccept() {
        SignalingControlBean bean = new SignalingControlBean.Builder(4).build();
        connectManager.sendSignal(bean);
    }

    public void sendLinkMicStop() {
        SignalingControlBean bean = new SignalingControlBean.Builder(9).build();
        connectManager.sendSignal(bean);
    }

    public void sendLinkMicSetting(int isNing) {
        SignalingControlBean bean = new SignalingControlBean.Builder(10)
                .setIsLeave(isNing).build();
        connectManager.sendSignal(bean);
    }

    /**
     * The disconnect reason is logged, then sent as dtype 0 for a normal exit and 1 for any other.
     */
    public void sendLinkMicDisconnect(boolean isNormal) {
        MasterLog.f("linkmic", "linkMicDisconnect isnormal = " + isNormal);
        SignalingControlBean bean = new SignalingControlBean.Builder(6)
                .setDtype(isNormal ? 0 : 1).build();
        connectManager.sendSignal(bean);
    }

    // The names the link-mic controller and dialogs call, beside the signal senders above:
    // apply (2), cancel (3), reject (4), heartbeat (5), accept the anchor's invitation (9),
    // leave state (10), disconnect (6).
    public void applyLinkMic(int type) {
        sendControlSignal(type);
    }

    public void quitLinkMic() {
        sendLinkMicCancel();
    }

    public void rejectLinkMic() {
        sendLinkMicAccept();
    }

    public void sendLinkMicHeartbeat() {
        sendLinkMicRequest();
    }

    public void acceptLinkMic() {
        sendLinkMicStop();
    }

    public void setLinkMicState(int isLeave) {
        sendLinkMicSetting(isLeave);
    }

    public void exitLinkMic(boolean isNormal) {
        sendLinkMicDisconnect(isNormal);
    }

    /**
     * Packs the op code, prId and disConnect flag into one LinkPkCommandBean and sends it right
     * away.
     */
    public void sendLinkPkCommand(int op, int prId, int disConnect) {
        LinkPkCommandBean bean = new LinkPkCommandBean.Builder(op).prid(prId).dis(disConnect).build();
        connectManager.sendLinkPkCommand(bean);
    }

    /** Same as queryRoomItem: adorns or takes off the badge of room rid. */
    public int handleBadge(String rid, int type) {
        return queryRoomItem(rid, type);
    }

    /**
     * Returns -1 when there is no connection manager; otherwise it returns whatever
     * connectManager.queryRoomItem returns.
     */
    public int queryRoomItem(String what, int count) {
        int dealRlt = -1;
        if (null != connectManager) {
            dealRlt = connectManager.queryRoomItem(what, count);
        }
        return dealRlt;
    }

    public void postDanmuSpeakEvent(DanmukuBean bean) {
        EventBus.getDefault().post(new DanmuSpeakEvent(bean));
    }

    public void postRankList(RankListBean bean) {
        EventBus.getDefault().post(bean);
    }

    public void postDayRankChange(DayRankListChangeBean bean) {
        EventBus.getDefault().post(bean);
    }

    /**
     * Posts a DanmuConnectEvent only when isLongEnabled is true; with false the call does nothing.
     */
    public void showConnectToast(String msg, boolean isLongEnabled) {
        if (isLongEnabled) {
            EventBus.getDefault().post(new DanmuConnectEvent(msg));
        }
    }

    /**
     * At the call sites shown, count carries a colour from Color.parseColor, red for errors and
     * blue for success. As with showConnectToast, nothing is posted unless isLongEnabled is true.
     */
    public void showConnectToastWithCount(String msg, int count, boolean isLongEnabled) {
        if (isLongEnabled) {
            EventBus.getDefault().post(new DanmuConnectEvent(msg, count));
        }
    }

    public void postRoomWelcome(RoomWelcomeMsgBean bean) {
        EventBus.getDefault().post(new RcvRoomWelcomeEvent(bean));
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    /** Same as getUserRole. */
    public String getRoleName() {
        return getUserRole();
    }

    /**
     * Unlike resolveRole, this never returns "房管" and lets roomGroup "5" win. roomGroup "5" with
     * playerGroup "5" gives "主播" here but "超管" from resolveRole. roomGroup "4" with playerGroup
     * "5" gives "超管"; a null roomGroup always gives "普通".
     */
    public String getUserRole() {
        String role = "普通";
        if (roomGroup != null && roomGroup.equals("5"))
            role = "主播";
        else if (roomGroup != null && "5".equals(playerGroup))
            role = "超管";

        return role;
    }

    /**
     * Does nothing while a countdown is already running, so repeated calls never stack timers. The
     * first tick comes after one second and then one per second: cooldown 3 becomes 2, 1, 0, and
     * the timer cancels itself at 0.
     */
    public void startCooldownTimer() {
        if(cooldownTimer == null){
            cooldownTimer = new Timer();
            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cooldown--;
                    if (cooldown <= 0) {
                        cooldown = 0;
                        // A cancelled Timer cannot schedule new tasks, so the field is cleared to
                        // let the next startCooldownTimer create a new one.
                        cooldownTimer.cancel();
                        cooldownTimer = null;
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Horn counterpart of startCooldownTimer, with the same one-second ticks and self-cancel at 0,
     * counting down colorCooldown.
     */
    public void startColorCooldownTimer() {
        if(colorCooldownTimer == null){
            colorCooldownTimer = new Timer();
            colorCooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    colorCooldown--;
                    if (colorCooldown <= 0) {
                        colorCooldown = 0;
                        colorCooldownTimer.cancel();
                        colorCooldownTimer = null;
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Posts through handler, so it can be called from the danmu callbacks' thread while the toast
     * itself is shown on the handler's thread.
     */
    public void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The callback set bindRoom registers with the connection. Each method receives one parsed
     * server message and either reposts it on EventBus, updates fields of this manager, or calls
     * the PlayerActivity; view work is pushed through handler or runOnUiThread.
     */
    public DanmuListener listener = new DanmuListener() {

        @Override
        public void onRoomWelcomeMsg(RoomWelcomeMsgBean bean) {
            // The bound room's owner nickname is attached to the welcome message before it is
            // reposted.
            if (roomInfo != null) {
                bean.setNickNameRoom(roomInfo.getNickname());
            }
            postRoomWelcome(bean);
        }

        @Override
        public void onYuwan(YuwanBean bean) {
            MasterLog.g(LOG_TAG, "ben:" + bean.toString() + ":" + bean.getYuwan_r());
            // Result "0" stores yuwan_sb as "gold1", updates the portrait bar, refreshes the
            // landscape bar on the handler thread, and reports success to the energy panel when
            // that panel is open. "283" and "363" go to their dedicated activity paths; any other
            // code shows the server's errstr if it has one.
            switch (bean.getYuwan_r()) {
                case "0":
                    UserInfoManger.getInstance().setConfigString("gold1", bean.getYuwan_sb());
                    if (activity.portraitInputBar != null) {
                        activity.portraitInputBar.setNYuWanTxt(bean);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.landscapeControl != null)
                                activity.landscapeControl.bottomBar.refreshYuwan();
                        }
                    });
                    // isOpened is a static flag on the widget class; the result event is posted
                    // only while that panel is open.
                    if (EnergytableLayoutWidget.isOpened) {
                        EventBus.getDefault().post(new EnergySendGiftResultEvent(true, "鱼丸", "0"));
                    }
                    break;
                case "283":
                    activity.onYuwanLimited();
                    break;
                case "363":
                    ConsumeVerificationManager.getInstance().verifyAndCallPlayer(activity, bean.getYuwan_gfid());
                    showToast(activity.getString(R.string.phone_verification_error_toast));
                    break;
                default:
                    String errstr = bean.getErrstr();
                    if (!TextUtils.isEmpty(errstr))
                        showToast(errstr);
            }
        }

        @Override
        public void onKeepLive(KeepLiveBean bean) {
            // If either the info widget or the room is missing, the whole callback is skipped,
            // including the EventBus post. Otherwise the online count uc is stored on roomInfo as
            // a string before the widget is refreshed on the handler thread.
            if (activity.window_info_widget != null && roomInfo != null) {
                roomInfo.setOnline(String.valueOf(bean.getUc()));
                EventBus.getDefault().post(bean);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.window_info_widget.updateRoomInfo(roomInfo);
                    }
                });
            }

        }

        @Override
        public void onRankUp(RankUpBean bean) {
            // Only rank type "1" for the room currently bound is reposted; ranks of other rooms
            // are ignored.
            if ("1".equals(bean.getRkt()) && roomInfo.getRoomId().equals(bean.getDrid())) {
                EventBus.getDefault().post(bean);
            }
        }

        @Override
        public void onChatMsg(ChatMsgBean bean) {

        }

        @Override
        public void onDeserve(DeserveBean bean) {

        }

        @Override
        public void onUserEnter(UserEnterBean bean) {

        }

        @Override
        public void onError(ErrorBean bean) {
            MasterLog.g(LOG_TAG, "onError" + bean.getCode());
            MasterLog.g(LOG_TAG, "onError:PID:" + android.os.Process.myPid());
            // Marks the connection as down and disables the send box and connect indicators in
            // both orientations on the handler thread.
            connectState = -1;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (activity.landscapeControl != null) {
                        activity.landscapeControl.setSendEditStatus(false);
                        activity.landscapeControl.bottomBar.inputLayout.connectView.setConnect(false);
                    }

                    if (activity.portraitInputBar != null) {
                        activity.portraitInputBar.inputLayout.connectView.setConnect(false);
                    }
                }

            });
            // The notice uses the server message when there is one, joined to the code by a comma:
            // message "x" with code "51" shows "x,51"; with no message it shows "连接失败，51".
            if (TextUtils.isEmpty(bean.getMessage())) {
                showConnectToastWithCount("连接失败，" + bean.getCode(), Color.parseColor("#fa5151"), true);
            } else {
                showConnectToastWithCount(bean.getMessage() + "," + bean.getCode(), Color.parseColor("#fa5151"), true);
            }
            // Any pending reconnect is removed first. Then: network down shows a notice and
            // schedules nothing; an empty message reconnects at once; code "443" reconnects after
            // 5000 ms; any other code schedules nothing.
            handler.removeMessages(MSG_RECONNECT);
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                showConnectToast("您的网络已经断开", true);
            } else if (TextUtils.isEmpty(bean.getMessage())) {
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, 0);
            } else {
                if (bean.getCode().equals("443")) {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
                } else if (bean.getCode().equals("59")) {
                }
            }
        }

        @Override
        public void onGift(GiftBean bean) {
            MasterLog.g(LOG_TAG, "bean:" + bean.toString());
            // the same gift is the online fish-ball task: its level names it, ia counts what is left today
            if (activity != null && activity.onlineYuwanManager != null) {
                activity.onlineYuwanManager.setTaskId(bean.getLev());
                activity.onlineYuwanManager.setRemainingCount(bean.getIa());
                activity.onlineYuwanManager.handleRemainTime(bean.getTime(), bean.getIa());
            }
            if (activity != null && activity.onlineGiftHelper != null) {
                activity.onlineGiftHelper.setTime(bean.getTime());
                activity.onlineGiftHelper.setIa(bean.getIa());

                // A non-zero time gets 60 seconds added: "120" becomes "180". Long.parseLong
                // throws on a non-numeric value, which escapes this callback.
                if (!activity.onlineGiftHelper.getTime().equals("0")) {
                    activity.onlineGiftHelper.setTime(String.valueOf(Long.parseLong(activity.onlineGiftHelper.getTime()) + 60));
                }
                activity.onlineGiftHelper.setLevel(bean.getLev());

                // The online-gift request goes out only for a logged-in user; the helper's time,
                // ia and level are still updated for guests.
                if (UserInfoManger.getInstance().hasNickname()) {
                    activity.onlineGiftHelper.requestOnlineGift(activity.onlineGiftHelper.getTime(), activity.onlineGiftHelper.getIa());
                }
            }
        }

        @Override
        public void onRoomPosition(int type, RoomBean bean) {
            MasterLog.c("lulu111", "onConnect");
            MasterLog.c("lulu111", "onConnect1: " + bean.getPg());
            MasterLog.c("lulu111", "onConnect2: " + bean.getRoomGroup());
            // Set to 1 for every position message, even when no room is bound and the rest of the
            // method is skipped.
            connectState = 1;
            if (roomInfo != null) {
                // Type 100 is the login reply: the connection manager's disconnect is called, the
                // group codes are stored, privilegedUser and the password privilege are derived
                // from them, and activity.onDanmuLogin takes over. Every other type is treated as
                // a completed connection.
                if (type == 100) {
                    connectManager.disconnect();
                    playerGroup = bean.getPg();
                    roomGroup = bean.getRoomGroup();

                    String role = resolveRole(bean.getRoomGroup(), bean.getPg());
                    if (role.equals("超管") || role.equals("主播")) {
                        privilegedUser = true;
                    } else {
                        privilegedUser = false;
                    }

                    if (!role.equals("超管") && !role.equals("主播")) {
                        activity.window_info_widget.setPwdPrivilegedUser(false);
                    } else {
                        activity.window_info_widget.setPwdPrivilegedUser(true);
                        // A privileged user in a room that is already live has any password prompt
                        // dismissed.
                        if (activity.liveState == PlayerConfig.LiveState.OPEN) {
                            EventBus.getDefault().post(new NeedRoomPasswordEvent(false));
                        }
                    }

                    activity.onDanmuLogin(type, bean);
                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (activity != null && activity.landscapeControl != null) {
                                activity.landscapeControl.setSendEditStatus(true);
                                activity.landscapeControl.bottomBar.inputLayout.connectView.setConnect(true);
                            }

                            if (activity.portraitInputBar != null) {
                                activity.portraitInputBar.inputLayout.connectView.setConnect(true);
                            }
                        }

                    });

                    // Right after connecting, the room id is sent with count 0, the same request
                    // requestDayRank(roomId, 0) makes.
                    sendWithCount(roomInfo.getRoomId(), 0);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            activity.showDanmuTip("弹幕连接成功");
                            activity.onDanmuConnected();
                        }

                    });
                    // reconnecting is cleared here so that a later onError can start a new
                    // attempt.
                    reconnecting = false;
                    showConnectToastWithCount("弹幕连接成功", Color.parseColor("#2782d7"), false);
                    notifyShareSuccess();
                }
            }
        }

        @Override
        public void onCateRankUp(CateRankUpBean bean) {
            EventBus.getDefault().post(new CateRankUpEventBean(bean));
        }

        @Override
        public void onNotifyGap(NotifyGapBean bean) {
            // Only gap notices with rt "1" are reposted.
            if ("1".equals(bean.getRt())) {
                EventBus.getDefault().post(bean);
            }
        }

        @Override
        public void onUpGrade(UpGradeBean bean) {
            // The bean is reposted only for levels RankInfoManager treats as ten-level steps.
            if (RankInfoManager.getInstance(activity).isTenLevel(bean
                    .getLevel())) {
                EventBus.getDefault().post(bean);
            }
        }

        @Override
        public void onGiftTitle(GiftTitleBean bean) {
            EventBus.getDefault().post(bean);
        }

        @Override
        public void onRankList(RankListBean bean) {
            MasterLog.g(LOG_TAG, "rankBean:" + bean.toString());
            postRankList(bean);
        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean bean) {
        }

        @Override
        public void onConnectionEvent() {
            // The online-gift timer is cancelled at once on the callback thread, while its status
            // is reset to 0 on the handler thread.
            connectState = -1;
            MasterLog.g(LOG_TAG, "onDisconnect");
            activity.onlineGiftHelper.getTimer().cancel();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    activity.onlineGiftHelper.setStatus(0);
                }

            });
        }

        @Override
        public void onDanmukuRaw(DanmukuBean bean) {
            MasterLog.c(LOG_TAG + "1", "[onRoomDanmuReceived] code:" + bean.getResCode());
            // Maps send result codes to toasts. "288" and "356" are rewritten to "0" in the bean
            // itself, so any later reader of this bean sees success. Code "290" shows the local
            // cooldown value, which may be 0. Codes not listed leave the bean unchanged.
            switch (bean.getResCode()) {
                case "290":
                    showToast(String.format("您的发言CD还有%d秒", cooldown));
                    break;
                case "289":
                    showToast("聊天内容重复");
                    break;
                case "288":
                    bean.setResCode("0");
                    break;
                case "5":
                    showToast("您已被全站禁言");
                    showConnectToast("您已被全站禁言", true);
                    break;
                case "2":
                    showToast("您已经被房间禁止发言");
                    break;
                case "208":
                    showToast("用户未找到");
                    break;
                case "356":
                    bean.setResCode("0");
                    break;
            }
        }

        @Override
        public void onChatRes(ChatResBean bean) {
            MasterLog.c(LOG_TAG, "[onDanmuSendSuccess] content:" + currentDanmuText);
            // 记录上次发送成功的内容和房间，用于重复发言检测
            if (!TextUtils.equals(lastDanmuText, currentDanmuText)) {
                lastDanmuText = currentDanmuText;
            }
            // If no room is bound, roomInfo.getRoomId() throws here, after lastDanmuText has
            // already been updated.
            if (!TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
                lastRoomId = roomInfo.getRoomId();
            }
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean bean) {
            // A missing or empty maxlength falls back to 20; "50" sets 50. cooldown is then
            // replaced by cdtime, and a running timer simply continues counting down from the new
            // value because only the count is changed.
            MasterLog.c("lulu", "getMaxlength: " + bean.getMaxlength());
            if (bean != null && !TextUtils.isEmpty(bean.getMaxlength())) {
                maxLength = NumberUtils.toInt(bean.getMaxlength());
            } else {
                maxLength = 20;
            }
            if (activity.portraitInputBar != null) {
                activity.portraitInputBar.setMaxLegth(maxLength);
            }
            if (activity.landscapeControl != null && activity.landscapeControl.danmuInput != null) {
                activity.landscapeControl.danmuInput.setMaxLegth(maxLength);
            }
            cooldown = NumberUtils.toInt(bean.getCdtime());
            if (cooldown > 0) {
                startCooldownTimer();
            }
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean bean) {
            if (bean != null) {
                MasterLog.c("lulu", "sharkFinChangeBean: " + bean.toString());
                String count = bean.getSharkFinCount();
                // Only an all-digit count is accepted. It is divided by 100 and rounded half-up to
                // one decimal: "1234" gives "12.3" and "1235" gives "12.4". The result becomes the
                // "yu_ci" balance the colour and broadcast senders compare with prices.
                if (!TextUtils.isEmpty(count) && count.matches("^\\d+$")) {
                    BigDecimal big = new BigDecimal(count);
                    String ba = big.divide(new BigDecimal("100"), 1, BigDecimal.ROUND_HALF_UP).toString();
                    UserInfoManger.getInstance().setConfigString("yu_ci", ba);
                    MasterLog.c("lulu", "balance: " + ba);
                }

            }

        }

        @Override
        public void onBlackRes(BlackResBean bean) {
            if (bean != null) {
                // ret "0" reposts the bean, "377" and "264" have their own handling, and every
                // other code shows the generic mute-failure toast.
                if (TextUtils.equals(bean.getRet(), "0")) {
                    EventBus.getDefault().post(bean);
                } else if (TextUtils.equals(bean.getRet(), "377")) {
                    showToast("守护无法被禁言");
                } else if (TextUtils.equals(bean.getRet(), "264")) {
                    EventBus.getDefault().post(new ProtectDukeBlackEvent(bean));
                } else {
                    showToast("禁言失败");
                }
            }
        }

        @Override
        public void onAdminNotify(AdminNotifyBean bean) {
            // rg replaces roomGroup and the role is recomputed with the current playerGroup. rg
            // "4" with no playerGroup gives "房管" and the appointment dialog; rg "1" gives "" and
            // the removal dialog, as does any code that makes the role "超管" or "主播".
            if (bean != null && bean.getRg() != null) {
                roomGroup = bean.getRg();
                String s = resolveRole(roomGroup, playerGroup);
                if (s.equals("房管")) {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
                    myAlertDialog.setMessage((CharSequence) "恭喜您已被任命房管");
                    myAlertDialog.setNegativeButtonText("确定");
                    myAlertDialog.show();
                } else {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
                    myAlertDialog.setMessage((CharSequence) "您已被解除房管");
                    myAlertDialog.setNegativeButtonText("确定");
                    myAlertDialog.show();
                }
            }
        }

        @Override
        public void onRoomIllegalNotify(RoomIllegalNotifyBean bean, boolean paize) {
            // The bean is stored on the activity first. An empty ii stops there; otherwise the
            // overlay is cleared. "3" leaves it cleared, "0" adds the pass button for the anchor
            // only, and any other value shows the notice for super admins, the anchor (carrying
            // the content) or visitors, with the role taken from getUserRole.
            activity.illegalNotifyBean = bean;
            if (!TextUtils.isEmpty(bean.getIi())) {
                activity.irregularitiesHelper.sendMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
                if (!bean.getIi().equals("3")) {
                    if (bean.getIi().equals("0")) {
                        if (getUserRole().equals("主播")) {
                            activity.irregularitiesHelper.sendMessage(IrregularitiesViewHelper.MSG_PASS_BUTTON, null);
                        } else {
                            activity.irregularitiesHelper.sendMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
                        }
                    } else {
                        if (getUserRole().equals("超管")) {
                            activity.irregularitiesHelper.sendMessage(IrregularitiesViewHelper.MSG_SUPERTUBE_NOTICE, null);
                        } else if (getUserRole().equals("主播")) {
                            Message msg = new Message();
                            msg.what = IrregularitiesViewHelper.MSG_ANCHOR_NOTICE;
                            msg.obj = bean.getContent();
                            activity.irregularitiesHelper.sendMessage(IrregularitiesViewHelper.MSG_ANCHOR_NOTICE, msg);
                        } else {
                            activity.irregularitiesHelper.sendMessage(IrregularitiesViewHelper.MSG_VISITOR_NOTICE, null);
                        }
                    }
                }
            }
        }

        @Override
        public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean bean) {
            // The fish-ball gift is shown only when the effect shield is off; the log line is
            // written either way.
            if (!activity.effectShield.isEnabled())
                activity.showYuwanGift(bean);
            MasterLog.g(LOG_TAG, "RcvGiveYuWanMsgBean:" + bean.toString());
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean bean) {
            MasterLog.g(LOG_TAG, "RcvGiveYuWanMsgBean:" + bean.toString());
            // Returns early without a bean, gift manager or gift map. The gift is looked up by
            // gfid and used only when it has both an mimg and a mobimg image.
            if (bean == null || activity.giftManager == null || activity.giftManager.getGiftMap() == null) {
                return;
            }
            tv.douyu.model.bean.GiftBean gift = activity.giftManager.getGiftMap().get(bean.getGfid());
            if (gift != null && gift.getMimg() != null && gift.getMobimg() != null) {
                bean.setType(gift.getType());
                bean.setPc(gift.getPC());
                bean.setTime(System.currentTimeMillis());
                bean.setGiftname(gift.getName());
                bean.setMobGif(gift.getMobGif());
                bean.setgType(gift.getGt());
                if (roomInfo != null) {
                    // The anchor weight from dw is stored on roomInfo, and roomInfo itself is
                    // reposted so that its subscribers refresh.
                    roomInfo.setOwerWeight(NumberUtils.parseWeight(bean.getDw()));
                    EventBus.getDefault().post(roomInfo);
                }
                // Effect codes "1" to "5" post a GiftBroadcastEvent when the shield is off or the
                // sender is the current user; gifts with other codes trigger the share prompt when
                // the current user sent them.
                if (gift.getEf().equals("1") || gift.getEf().equals("2") || gift.getEf().equals("3") || gift.getEf().equals("4") || gift.getEf().equals("5")) {
                    if (!activity.effectShield.isEnabled() || UserInfoManger.getInstance().getConfigString("uid").equals(bean.getSid())) {
                        bean.setEf(gift.getEf());
                        postGiftBroadcastEvent(bean);
                    }

                } else {
                    if (UserInfoManger.getInstance().isCurrentUser(bean.getSid())) {
                        ShareEventManager.getInstance().onGiftSent(activity, bean.getType(), bean.getPc(), bean.getGiftname(), bean.getHits());
                    }
                }
                // The broadcast is shown when the shield is off; with the shield on, only the
                // current user's own gifts are shown.
                if (!activity.effectShield.isEnabled()) {
                    preloadGiftImages(gift.getMimg(), gift.getMobimg(), bean);
                    activity.showGiftBroadcast(bean);
                    MasterLog.c("SLV186", "展示礼物");
                } else if (UserInfoManger.getInstance().getConfigString("uid").equals(bean.getSid())) {
                    preloadGiftImages(gift.getMimg(), gift.getMobimg(), bean);
                    activity.showGiftBroadcast(bean);
                    MasterLog.c("SLV186", "屏蔽礼物");
                }

                // A gift carrying a box id (rpid or rpidn above 0) raises the box banner when the
                // shield is off; a start time slt of 0 or below turns its countdown off, and the
                // effect entry for eid supplies the icons.
                if (!activity.effectShield.isEnabled() && (NumberUtils.toLong(bean.getRpid()) > 0 || NumberUtils.toLong(bean.getRpidn()) > 0)) {
                    if (NumberUtils.toLong(bean.getSlt()) <= 0) {
                        bean.setIsCountDown(false);
                    }
                    GiftEffectBean giftEffectBean = activity.getGiftEffect(bean.getEid());
                    if (giftEffectBean != null) {
                        bean.setmGiftIcon(giftEffectBean.getGiftIcon());
                        bean.setmGiftOpenIcon(giftEffectBean.getGiftOpenIcon());
                    }
                    EventBus.getDefault().post(new RadioAppearEvent(bean));
                }
            }
        }

        // 先预加载头像和移动端礼物图，再加载礼物图，完成后延迟通知界面
        private void preloadGiftImages(final String url, final String mobimg, final GiftBroadcastBean data) {
            // The sender's avatar is preloaded and the mobile image fetched. Only if that fetch is
            // cancelled is the main image fetched, and only if that one is also cancelled is
            // message 4 sent to the effect handler after 300 ms; onBitmap does nothing in either
            // fetch.
            String fileUrl = AvatarUrlManager.getInstance().buildAvatarUrl(data.getIc(), data.getSid());

            ImageLoader.getInstance().preloadUrl(fileUrl);
            ImageLoader.getInstance().fetchBitmap(mobimg, new ImageLoader.ResultBitmap() {
                @Override
                public void onBitmap(Bitmap bitmap) {

                }

                @Override
                public void onDataSource(DataSource dataSource) {

                }

                @Override
                public void onCancel() {
                    ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {

                        @Override
                        public void onBitmap(Bitmap bitmap) {

                        }


                        @Override
                        public void onDataSource(DataSource dataSource) {

                        }

                        @Override
                        public void onCancel() {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = data;
                            activity.effectHandler.sendMessageDelayed(msg, 300);

                        }

                    });

                }
            });


        }


        @Override
        public void onMsrpn(MsrpnBean bean) {
            // Converts the box notice into a GiftBroadcastBean so the same banner event can show
            // it: ocd becomes the start time slt, dcd becomes elt, and suid, snk and sic become
            // the sender fields. An ocd of 0 or below turns the countdown off, and the noble box
            // settings for nl supply the icons.
            if (!activity.effectShield.isEnabled() && NumberUtils.toLong(bean.getRpid()) > 0) {
                if (NumberUtils.toLong(bean.getOcd()) <= 0) {
                    bean.setIsCountDown(false);
                }
                GiftBroadcastBean giftBroadcastBean = new GiftBroadcastBean();
                giftBroadcastBean.setRpidNodel(bean.getRpid());
                giftBroadcastBean.setRpt(bean.getRpt());
                giftBroadcastBean.setEid(bean.getEid());
                giftBroadcastBean.setSid(bean.getSuid());
                giftBroadcastBean.setSlt(bean.getOcd());
                giftBroadcastBean.setElt(bean.getDcd());
                giftBroadcastBean.setSrc_ncnm(bean.getSnk());
                giftBroadcastBean.setIc(bean.getSic());
                giftBroadcastBean.setIsCountDown(bean.isCountDown());
                giftBroadcastBean.setNl(bean.getNl());
                NobleBoxSettingBean nobleBoxSettingBean = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(giftBroadcastBean.getNl());
                if (nobleBoxSettingBean != null) {
                    giftBroadcastBean.setmGiftIcon(nobleBoxSettingBean.getMobileChestPic());
                    giftBroadcastBean.setmGiftOpenIcon(nobleBoxSettingBean.getMobileChestOpenPic());
                }
                EventBus.getDefault().post(new RadioAppearEvent(giftBroadcastBean));
            }
        }

        @Override
        public void onEmperorPush(EmperorPushBean bean) {
            // Posted only while the effect shield is off.
            if (!activity.effectShield.isEnabled()) {
                EmperorRecommendationEvent emperorRecommendationEvent = new EmperorRecommendationEvent(bean.getNickName(), bean.getContent());
                EventBus.getDefault().post(emperorRecommendationEvent);
            }
        }

        @Override
        public void onRankContribution(RankContributionBean bean) {
            EventBus.getDefault().post(bean);
        }

        @Override
        public void onFaceEffectGift(FaceEffectGiftBean bean) {
        }


        @Override
        public void onStartWheelSurf(StartWheelSurfBean bean) {
            // Each wheel callback acts only while the room is live. Start and info messages also
            // load the wheel for the current room and prize tid; start passes its bean along,
            // while info passes null.
            if (activity != null && activity.liveState == PlayerConfig.LiveState.OPEN) {
                EventBus.getDefault().post(new StartWheelSurfEvent(bean));
                if (null != roomInfo && null != activity) {
                    String roomId = roomInfo.getRoomId();
                    String prizeId = bean.getTid();
                    if (null != roomId && null != prizeId)
                        activity.loadWheelSurf(roomId, prizeId, bean);
                }
            }
        }

        @Override
        public void onWheelSurfProgress(WheelSurfProgressBean bean) {
            if (activity != null && activity.liveState == PlayerConfig.LiveState.OPEN) {
                EventBus.getDefault().post(new WheelSurfProgressEvent(bean));
            }
        }

        @Override
        public void onEndWheelSurf(EndWheelSurfBean bean) {
            if (activity != null && activity.liveState == PlayerConfig.LiveState.OPEN) {
                EventBus.getDefault().post(new EndWheelSurfEvent(bean));
            }
        }

        @Override
        public void onWheelSurfInfo(WheelSurfInfoBean bean) {
            if (activity != null && activity.liveState == PlayerConfig.LiveState.OPEN) {
                EventBus.getDefault().post(new WheelSurfInfoEvent(bean));
                if (null != roomInfo && null != activity) {
                    String roomId = roomInfo.getRoomId();
                    String prizeId = bean.getTid();
                    if (null != roomId && null != prizeId)
                        activity.loadWheelSurf(roomId, prizeId, (StartWheelSurfBean) null);
                }
            }
        }

        @Override
        public void onTCRemind(TCRemindBean bean) {

        }

        @Override
        public void onScreenShotShare(ScreenShotShareBean bean) {

        }

        @Override
        public void onSynfim(final SynfimBean bean) {
            // The fan-upgrade check runs on the handler thread, while the activity callback runs
            // immediately on the callback thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FansTipsManager.getInstance().checkFansUpgrade(bean);
                }
            });
            activity.onFansIntimacyChanged(bean);
        }

        @Override
        public void onGbi(GbiBean bean) {
            if (bean != null) {
                // The new badge name bnn is placed into the tip text, and the badge level bl
                // becomes the current fan level.
                showToast(String.format(Util.getString(R.string.get_new_fans_symbol_tip), bean.getBnn()));
                activity.onFansBadgeGot(bean);
                FansTipsManager.getInstance().setCurrentLevel(NumberUtils.toInt(bean.getBl()));
            }
        }

        @Override
        public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {
            // Ignored until a room is bound. The first-recharge flag frq and the badge upgrade
            // check are updated along with the event.
            if (roomInfo != null) {
                EventBus.getDefault().post(new MemberBadgeListEvent(bean));
                FirstRecharge6RmbMgr.INSTANCE.setFp6(bean.getFrq());
                FansTipsManager.getInstance().checkBadgeUpgrade(roomInfo.getRoomId(), bean);
            }
        }

        @Override
        public void onFansRank(FansRankBean bean) {
            if (null != bean) {
                EventBus.getDefault().post(new FansRankBeanEvent(bean));
            }
        }

        @Override
        public void onBlab(BlabBean bean) {
            EventBus.getDefault().post(new FansBroadcastEvent(bean));
        }

        @Override
        public void onFansGift(FansGiftBean bean) {
            EventBus.getDefault().post(new FansGiftEvent(true, bean));
        }

        @Override
        public void onHandleBadgeResult(HandleBadgeResultBean bean) {
            EventBus.getDefault().post(new HandleBadgeResultEvent(bean));
        }

        @Override
        public void onFansRankUpdate(FansRankUpdateBean bean) {
            EventBus.getDefault().post(new FansRankUpdateEvent(bean));
        }

        @Override
        public void onComboGiftRes(ComboGiftResBean bean) {
            if (activity != null)
                activity.onComboGiftResult(bean);
        }

        @Override
        public void onUpbc(final UpbcBean bean) {
            // Without an anchor, nothing is shown. On the UI thread, showWindow chooses between
            // the level-change dialog and an event carrying the anchor's nickname.
            if (null == activity || null == activity.anchorInfo) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (bean.isShowWindow()) {
                        new AuthorLevelChangeDialog(activity)
                                .showUpgrade(bean, activity.anchorInfo.getNickname());
                    } else {
                        EventBus.getDefault().post(new UpbcEvent(bean, activity.anchorInfo.getNickname()));
                    }
                }
            });

        }

        @Override
        public void onDgbc(final DgbcBean bean) {
            // Downgrade counterpart of onUpbc, with the same anchor requirement and the same
            // dialog-or-event choice.
            if (null == activity || null == activity.anchorInfo) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (bean.isShowWindow()) {
                        new AuthorLevelChangeDialog(activity)
                                .showDowngrade(bean, activity.anchorInfo.getNickname());
                    } else {
                        EventBus.getDefault().post(new DgbcEvent(bean, activity.anchorInfo.getNickname()));
                    }
                }
            });
        }

        @Override
        public void onSynexpUpdate(SynexpUpdateBean bean) {
            // Also called by onMemberInfoRes with a bean built from the member info, so both paths
            // notify the activity and post the same event.
            if (null != activity) {
                activity.onExpUpdated(bean);
            }

            EventBus.getDefault().post(new SynexpUpdateEvent(bean));
        }

        @Override
        public void onSlta(SltaBean bean) {
        }

        @Override
        public void onTlta(TltaBean bean) {
        }

        @Override
        public void onShowQuestion(ShowQuestionBean bean) {
            if (null != activity) {
                activity.showQuestion(bean);
            }
        }

        @Override
        public void onQuestionResult(QuestionResultBean bean) {
            MasterLog.g("alexchen-", "收到答题回复信息");
            EventBus.getDefault().post(new QuestionResultEvent(bean));
        }

        @Override
        public void onFansDanmuConfig(FansDanmuConfigBean bean) {
            EventBus.getDefault().post(new FansDanmuConfigEvent(bean));
        }

        @Override
        public void onMomentPrevMsg(MomentPrevMsg bean) {
            EventBus.getDefault().post(new MomentPrevShareEvent(bean));
        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean bean) {
        }

        @Override
        public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {

        }

        @Override
        public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {

        }

        @Override
        public void onLinkPkState(LinkPkStateBean bean) {

        }

        @Override
        public void onLotteryCheck(LotteryCheckBean bean) {

        }

        @Override
        public void onLotteryStart(LotteryStartBean bean) {
            if (null != activity)
                activity.onLotteryStart(bean);
        }

        @Override
        public void onLotteryEnd(LotteryEndBean bean) {
            if (null != activity)
                activity.onLotteryEnd(bean);
        }

        @Override
        public void onLotteryAcInfo(LotteryAcInfoBean bean) {

        }

        @Override
        public void onLinkPkCmmResp(LinkPkCmmResp bean) {

        }

        @Override
        public void onLinkPkNotify(LinkPkNotifyBean bean) {

        }

        @Override
        public void onMemberInfoRes(MemberInfoResBean memberInfoResBean) {
            // Posts the first lit entry (if the list has any), rebuilds the experience update from
            // the o-prefixed fields and routes it through onSynexpUpdate, then posts the full
            // info. ih "1" shows the stealth reminder and records a dot whose level is nl, or "0"
            // when nl is empty.
            List<NbscBean> lists = memberInfoResBean.getListLight();
            if (lists.size() > 0) {
                EventBus.getDefault().post(new NbscEvent(lists.get(0)));
            }


            SynexpUpdateBean synexpBean = new SynexpUpdateBean();
            synexpBean.setLev(memberInfoResBean.getoLev());
            synexpBean.setExp(memberInfoResBean.getoExp());
            synexpBean.setUpexp(memberInfoResBean.getoUpexp());
            synexpBean.setMinexp(memberInfoResBean.getoMinexp());
            onSynexpUpdate(synexpBean);

            EventBus.getDefault().post(new MemberInfoEvent(memberInfoResBean));
            activity.onlineLevel = NumberUtils.toInt(memberInfoResBean.getOnl());
            if (TextUtils.equals(memberInfoResBean.getIh(),"1")) {
                activity.showStealthRemind();

                PointManager.getInstance().sendDotWithRid("show_instealth_remind|page_studio_l",
                        DotUtil.buildExt(new String[]{"level", TextUtils.isEmpty(memberInfoResBean.getNl()) ? "0" : memberInfoResBean.getNl()}));
            }

            // Boxes are processed only with the shield off. A box with rpid above 0 or, failing
            // that, rpidn above 0 has its countdown turned off when slt is 0 or below; rpt "7" or
            // "8" takes noble box icons, while others take the gift-effect icons for eid.
            if ((!activity.effectShield.isEnabled()) && memberInfoResBean.getBoxList() != null) {
                for (GiftBroadcastBean giftBroadcastBean : memberInfoResBean.getBoxList()) {
                    if (NumberUtils.toLong(giftBroadcastBean.getRpid()) > 0) {
                        if (NumberUtils.toLong(giftBroadcastBean.getSlt()) <= 0) {
                            giftBroadcastBean.setIsCountDown(false);
                        }
                    } else if (NumberUtils.toLong(giftBroadcastBean.getRpidn()) > 0 && NumberUtils.toLong(giftBroadcastBean.getSlt()) <= 0) {
                        giftBroadcastBean.setIsCountDown(false);
                    }

                    // rpt 为 7、8 的礼盒使用贵族宝箱图标，其余使用礼物特效图标
                    if (TextUtils.equals(giftBroadcastBean.getRpt(), "8") || TextUtils.equals(giftBroadcastBean.getRpt(), "7")) {
                        NobleBoxSettingBean nobleBoxSettingBean = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(giftBroadcastBean.getNl());
                        if (nobleBoxSettingBean != null) {
                            giftBroadcastBean.setmGiftIcon(nobleBoxSettingBean.getMobileChestPic());
                            giftBroadcastBean.setmGiftOpenIcon(nobleBoxSettingBean.getMobileChestOpenPic());
                        }
                    } else {
                        GiftEffectBean giftEffectBean = activity.getGiftEffect(giftBroadcastBean.getEid());
                        if (giftEffectBean != null) {
                            giftBroadcastBean.setmGiftIcon(giftEffectBean.getGiftIcon());
                            giftBroadcastBean.setmGiftOpenIcon(giftEffectBean.getGiftOpenIcon());
                        }
                    }


                }
                // The banner event is posted only when the list has at least one box.
                if (memberInfoResBean.getBoxList().size() > 0)
                    EventBus.getDefault().post(new AllRadioAppearEvent(memberInfoResBean.getBoxList()));
                MasterLog.c("lulu", "memberInfoResBean.getCm: " + memberInfoResBean.toString());
            }
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean bean) {
            MasterLog.c("GLoable", "the " + bean);
            // Needs both a sender and a receiver name and a level bgl of "2" or "3". The banner is
            // posted only for other rooms, with broadcasts visible, the shield off and the bean
            // allowing it; the landscape effect image additionally needs drid to differ from rid
            // and es to be "1", "4" or "5".
            if (!TextUtils.isEmpty(bean.getDn()) && !TextUtils.isEmpty(bean.getSn())) {
                if (bean.getBgl().equals("2") || bean.getBgl().equals("3")) {
                    if (roomInfo != null && !activity.isBroadcastHidden()) {
                        if (!roomInfo.getRoomId().equals(bean.getDrid()) && !activity.effectShield.isEnabled() && bean.shouldShowBroadcast())
                            EventBus.getDefault().post(bean);
                    }

                    // An empty eid is replaced by a fixed placeholder string so that
                    // getGiftEffectUrl always receives a non-empty id.
                    if (TextUtils.isEmpty(bean.getEid()))
                        bean.setEid("兼容187之前的无eid参数");

                    String effectLable = activity.getGiftEffectUrl(bean.getEid());
                    MasterLog.g("giftUrl", effectLable + "————");

                    if (!DeviceUtils.isPortrait() && !bean.getDrid().equals(bean.getRid()) && !activity.effectShield.isEnabled()) {
                        if (TextUtils.equals(bean.getEs(), "1") || TextUtils.equals(bean.getEs(), "4") || TextUtils.equals(bean.getEs(), "5"))
                            loadEffectImage(bean, effectLable);
                    }
                }
            }

        }

        // 图片加载完成后设置图片地址并交给特效 Handler 展示
        private void loadEffectImage(final Object gift, final String url) {
            // Only a delivered bitmap triggers anything: the url is set on a GiftGlobalBean or
            // RbceSerialBean and the object goes to the effect handler as message 1; a cancelled
            // load drops the effect.
            ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            Message msg = new Message();
                            msg.what = 1;
                            if (gift instanceof GiftGlobalBean) {
                                ((GiftGlobalBean) gift).setGiftUrl(url);
                            } else if (gift instanceof RbceSerialBean) {
                                ((RbceSerialBean) gift).setGiftUrl(url);
                            }
                            msg.obj = gift;
                            activity.effectHandler.sendMessage(msg);
                        }

                        @Override
                        public void onDataSource(DataSource dataSource) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }

        private void postGiftBroadcastEvent(GiftBroadcastBean bean) {
            // Looks the gift up again and posts only for effect codes "1" to "5", the same test
            // its caller has just applied.
            tv.douyu.model.bean.GiftBean gift = activity.giftManager.getGiftMap().get(bean.getGfid());
            if (gift != null && (gift.getEf().equals("1") || gift.getEf().equals("2") || gift.getEf().equals("4") || gift.getEf().equals("3") || gift.getEf().equals("5"))) {
                EventBus.getDefault().post(new GiftBroadcastEvent(bean));
            }
        }

        @Override
        public void onOnlineGift(final OnlineGiftBean onlineGiftBean) {
            // Only btype "2" is handled. The event goes to every viewer, while the share prompt
            // appears only for the user named in the message, 0.5 s × 1000 = 500 ms later on the
            // main thread.
            if ("2".equals(onlineGiftBean.getBtype())) {
                if (UserInfoManger.getInstance().isCurrentUser(onlineGiftBean.getUid())) {
                    // 延迟500ms再弹出分享
                    float time = 0.5f;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareEventManager.getInstance().onYuWanBaoJi(activity, onlineGiftBean.getSil());
                        }
                    }, (int) (time * 1000));
                }
                EventBus.getDefault().post(onlineGiftBean);

            }

        }

        @Override
        public void onLiveStatus(LiveStatusBean bean) {
            MasterLog.c(LOG_TAG, "[onLiveStatusReceived] code:" + bean.getLiveStatus());
            MasterLog.c(LOG_TAG, "[onLiveStatusReceived] getRt:" + bean.getRt());
            MasterLog.c(LOG_TAG, "[onLiveStatusReceived] getRtv:" + bean.getRtv());
            String code = bean.getLiveStatus();
            String roomId = bean.getRoomID();
            String rt = bean.getRt();
            String rtv = bean.getRtv();

            // Status for any other room is ignored; roomInfo must be bound here, since its id is
            // read without a check.
            if (!roomId.equals(roomInfo.getRoomId())) {
                return;
            }


            // code "0" with rt "0" marks the show as stopped and posts event 2 with the end time.
            // Otherwise rt "1" starts the ticket countdown: getCountdown(0) seconds are turned
            // into milliseconds and ticked every second.
            if ("0".equals(code) && "0".equals(rt)) {
                roomInfo.setShowStatus("0");
                showToast("该房间已停止直播！");
                MasterLog.g("showend", "danmuManager post EVENT_LIVE_STOP");
                EventBusManager.getInstance().postEvent(2, bean.getEndTime());
            } else {
                if ("1".equals(rt)) {
                    MasterLog.c("Ticket", "获取RT之后开始倒计时");
                    long rt_countdowntime = activity.ticketTimer.getCountdown(0);
                    activity.ticketTimer.setup(rt_countdowntime * 1000, 1000L, 2, null);
                    activity.ticketTimer.start();
                }
                String role = resolveRole(roomGroup, playerGroup);
                // For code "0" and rt "2", rtv "1" asks for the room password and rtv "0"
                // dismisses it; users whose role is "主播" or "超管" are never prompted.
                if (TextUtils.equals("1", rtv) && "0".equals(code) && "2".equals(rt) && !role.equals("主播") && !role.equals("超管")) {
                    EventBus.getDefault().post(new NeedRoomPasswordEvent(true));
                } else if (TextUtils.equals("0", rtv) && "0".equals(code) && "2".equals(rt) && !role.equals("主播") && !role.equals("超管")) {
                    EventBus.getDefault().post(new NeedRoomPasswordEvent(false));
                }
            }
        }

        @Override
        public void onDanmu(DanmukuBean danmakuBean) {
            MasterLog.g(LOG_TAG, "danmakuBean:" + danmakuBean.toString());
            // Only result "0" is handled. Every accepted message raises the speak event, but danmu
            // are drawn only in landscape: noble messages as special danmu, coloured ones as
            // special non-noble danmu, and plain ones through showDanmu.
            if (TextUtils.equals("0", danmakuBean.getResCode())) {
                postDanmuSpeakEvent(danmakuBean);

                if (DeviceUtils.isLandscape()) {
                    if (danmakuBean.isNobleDanma()) {
                        if (activity != null)
                            activity.showSpecialDanmu(danmakuBean, true);
                    } else {
                        int color = danmakuBean.getColor(NO_COLOR);
                        if (activity != null) {
                            if (color == NO_COLOR) {
                                activity.showDanmu(danmakuBean);
                            } else {
                                activity.showSpecialDanmu(danmakuBean, false);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onNtmet(NtmetBean bean) {
            // onNtmet and onMuteInfo post the same NoSendDanmuBean, and only when met is
            // non-empty.
            if (!TextUtils.isEmpty(bean.getMet())) {
                MasterLog.c("lulu", "NoSendDanmuBean1.getMet(): " + bean.getMet());
                MasterLog.c("lulu", "NoSendDanmuBean1.getMtype(): " + bean.getMtype());
                EventBus.getDefault().post(new NoSendDanmuBean(bean.getMet(), bean.getMtype()));
            }
        }

        @Override
        public void onMuteInfo(MuteInfoBean bean) {
            if (!TextUtils.isEmpty(bean.getMet())) {
                MasterLog.c("lulu", "NoSendDanmuBean2 getMet(): " + bean.getMet());
                MasterLog.c("lulu", "NoSendDanmuBean2 getMtype(): " + bean.getMtype());
                EventBus.getDefault().post(new NoSendDanmuBean(bean.getMet(), bean.getMtype()));
            }
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean bean) {
            // 演出结束，票务失效
            MasterLog.c("Tikcet", "演出结束票务失效");

            // On the handler thread, the buy-ticket view is hidden and the ticket widget, if
            // present, is set to payment mode -1.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.window_info_widget.setBuyticketViewShow(false);
                    if (null != activity.ticketWidget)
                        activity.ticketWidget.setPaymentMode(-1);
                }
            });
        }

        @Override
        public void onRbceSerial(RbceSerialBean bean) {
            MasterLog.c("onGiftSerialReceived", "RbceSerialBean： " + bean.toString());
            // Uses the same sender, receiver and bgl gating as onGiftGlobal, but requires the
            // combo entry for ceid, whose name and icon are copied in. Portrait posts the bean
            // when a room is bound and the shield is off; landscape with the shield off loads the
            // icon as an effect.
            if (!TextUtils.isEmpty(bean.getDn()) && !TextUtils.isEmpty(bean.getSn())) {
                if (bean.getBgl().equals("2") || bean.getBgl().equals("3")) {
                    GiftCombBean combBean = activity.getGiftComb(bean.getCeid());
                    if (combBean != null) {
                        bean.setGn(combBean.getName());
                        bean.setGiftUrl(combBean.getM_bc_icon());
                        if (roomInfo != null) {
                            if (DeviceUtils.isPortrait()) {
                                if (!activity.effectShield.isEnabled())
                                    EventBus.getDefault().post(bean);
                            }
                        }

                        if (DeviceUtils.isLandscape() && !activity.effectShield.isEnabled()) {
                            loadEffectImage(bean, combBean.getM_bc_icon());
                        }
                    }
                }
            }
        }

        @Override
        public void onAdmin(AdminBean bean) {
            // Group "1" announces a removal and "4" an appointment; other group values post
            // nothing.
            if (bean.getGroup().equals("1"))
                EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + bean.getNickname() + "被解除房管"));
            else if (bean.getGroup().equals("4"))
                EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + bean.getNickname() + "被任命房管"));
        }

        @Override
        public void onBoxResults(BoxResultsBean boxResultsBean) {
            MasterLog.f("lulu", "onBoxResultsRecevied:" + boxResultsBean.toString());
            if (boxResultsBean != null) {
                // A positive sl amount is added to the user's gold and the portrait bar refreshed
                // on the handler thread; the results event is posted either way.
                long gold = NumberUtils.toLong(boxResultsBean.getSl());
                if (gold > 0) {
                    UserInfoManger.getInstance().addGold(gold);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.portraitInputBar != null)
                                activity.portraitInputBar.refreshGold();
                        }
                    });
                }
                EventBus.getDefault().post(new BoxResultsEvent(boxResultsBean));
            }

        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean) {
            MasterLog.f("lulu", "onBoxGiftResultsRccevied:" + boxGiftResultsBean.toString());
            EventBus.getDefault().post(new BoxResultsEvent(boxGiftResultsBean));
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean) {
            MasterLog.f("lulu", "onGrabBoxDanmuRccevied:" + grabBoxDanmuBean.toString());
            EventBus.getDefault().post(new GrabBoxEvent(grabBoxDanmuBean));

        }

        @Override
        public void onGrabBox(GrabBoxBean grabBoxBean) {
            MasterLog.f("lulu", "onGrabBoxRecevice:" + grabBoxBean.toString());
            EventBus.getDefault().post(new GrabBoxEvent(grabBoxBean));
        }


        @Override
        public void onShow(ShowBean hotBean) {

        }

        @Override
        public void onCdenSerial(CdenSerialBean cdenSerialBean) {
            EventBus.getDefault().post(new ColorfulDanmaConfigEvent(cdenSerialBean));
        }

        @Override
        public void onChatReport(ChatReportRes chatReportRes) {

        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {

        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast broadcast) {

        }

        @Override
        public void onVideoLogin(VideoLoginRes videoLoginRes, boolean flag) {

        }

        @Override
        public void onVideoError(VideoError videoError) {

        }

        @Override
        public void onVideoMute(VideoMuteBean muteBean) {

        }

        @Override
        public void onVideoChatMsgRes(VideoChatMsgRes chatMsgRes) {

        }

        @Override
        public void onVideoInfo(VideoInfobean videoInfobean) {

        }

        @Override
        public void onColorDanmu(final ColorDanmuBean bean) {
            // The stored card count is read before saveDanmuCard is called with the new bean. When
            // the user had cards and the new count cnt is 0, both pickers are reset on the handler
            // thread.
            if (NumberUtils.toInt(UserInfoManger.getInstance().getDanmuCardCount()) > 0 && NumberUtils.toInt(bean.getCnt()) == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.portraitInputBar.colorPicker.clearSelection();
                        activity.portraitInputBar.colorPicker.resetCardState();
                        if (activity.landscapeControl != null)
                            activity.landscapeControl.danmuInput.colorPicker.resetCardState();
                    }
                });
            }

            UserInfoManger.getInstance().saveDanmuCard(bean);
            EventBus.getDefault().post(new RefreshColorDanmuCardEvent(NumberUtils.toInt(bean.getCnt())));
            UserInfoManger.getInstance().saveHalfLoudspeakerCard(bean);

        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean bean) {
            if (bean != null) {
                msgGroupRid = bean.getRid();
            } else {
                msgGroupRid = null;
            }
        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean bean) {
            if (bean != null) {
                MasterLog.f(LOG_TAG, "RoomSuperMessageBean:" + bean.toString());
                // Bit 4 of clitp picks the messages meant for this client: clitp "6" gives 6 & 4 =
                // 4 and is shown, while "3" gives 0 and is skipped.
                if ((activity != null) && (bean != null) && ((NumberUtils.toInt(bean.getClitp()) & 4) != 0)) {
                    activity.showRoomSuperMessage(bean);
                }
            }
        }

        @Override
        public void onSuperDanmu(final SuperDanmuBean info) {
            // Uses the same clitp bit-4 test as onRoomSuperMessage. In landscape with an effect
            // handler, the danmu goes to that handler as message 1; otherwise showSuperDanmu draws
            // it.
            if ((info != null) && ((NumberUtils.toInt(info.getClitp()) & 4) != 0)) {
                if (DeviceUtils.isLandscape() && activity.effectHandler != null) {
                    Message msg = activity.effectHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = info;
                    msg.sendToTarget();
                } else {
                    if (activity != null && info != null)
                        activity.showSuperDanmu(info);
                }
            }
        }

        @Override
        public void onAliBlackRes(AliBlackResBean bean) {
            // Only success ("0") gives feedback; other result codes are dropped silently, as in
            // onThirdBlackRes.
            if (TextUtils.equals(bean.getRescode(), "0")) {
                showToast("禁言成功");
            }
        }

        @Override
        public void onThirdBlackRes(ThirdBlackResBean bean) {
            if (TextUtils.equals(bean.getRet(), "0")) {
                showToast("禁言成功");
            }
        }

        @Override
        public void onLinkMicNotify(LinkMicNotifyBean bean) {

        }

        @Override
        public void onLinkMicCommandRes(LinkMicCommandResBean bean) {

        }

        @Override
        public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {

        }

        @Override
        public void onCategoryHorn(CategoryHornBean bean) {
            EventBus.getDefault().post(bean);
        }

        @Override
        public void onAnbc(AnbcBean anbcBean) {
            // bt "1" is handled for every room, bt "2" only for the current room. When drid is the
            // user's own room, donk becomes "您". Portrait posts an AnbcEvent, landscape sends
            // message 1 to the effect handler, and nothing happens while the shield is on.
            if (TextUtils.equals(anbcBean.getBt(), "1") || (TextUtils.equals(anbcBean.getBt(), "2") && TextUtils.equals(anbcBean.getDrid(), activity.getCurrentRoomId()))) {
                if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), anbcBean.getDrid()))
                    anbcBean.setDonk("您");
                if (anbcBean != null && DeviceUtils.isPortrait() && !activity.effectShield.isEnabled()) {
                    AnbcEvent anbcEvent = new AnbcEvent(anbcBean);
                    EventBus.getDefault().post(anbcEvent);
                } else if (anbcBean != null && !DeviceUtils.isPortrait() && !activity.effectShield.isEnabled() && activity.effectHandler != null) {
                    Message msg = activity.effectHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = anbcBean;
                    msg.sendToTarget();
                }
            }
        }

        @Override
        public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean danmuResBean) {
            // Every horn reply posts BaseEvent 21 and restarts the horn cooldown from the app
            // config, whatever the result. Because of that, result "290" shows the fresh cooldown
            // in seconds, or the generic "too fast" text when the config gives 0.
            EventBus.getDefault().post(new BaseEvent(21));
            colorCooldown = NumberUtils.toInt(AppConfig.getInstance().getHornConfigCd());
            startColorCooldownTimer();
            switch (danmuResBean.getResult()) {
                case "266":
                    showToast("您已被全站禁言");
                    break;
                case "217":
                    showToast("服务器异常，请稍后再试");
                    break;
                case "290":
                    String msg1 = colorCooldown > 0 ? String.format("您的发言CD还有%d秒", colorCooldown) : "发言的速度太快啦";
                    showToast(msg1);
                    break;
                case "356":
                    showToast("喇叭包含违规内容，发送失败");
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onNobleList(NobleListBean nobleListBean) {
            MasterLog.g(LOG_TAG, nobleListBean.toString());
            EventBus.getDefault().post(new NobleListBeanEvent(nobleListBean));
        }

        @Override
        public void onNumOnlineNoble(NumOnlineNobleBean numOnlineNobleBean) {
            EventBus.getDefault().post(new NumOnlineNobleEvent(numOnlineNobleBean.getNum()));
        }

        @Override
        public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo ohari) {
            EventBus.getDefault().post(ohari);
        }

        @Override
        public void onUbsc(UbscBean ubscBean) {
            EventBus.getDefault().post(new UbscEvent(ubscBean));
        }

        @Override
        public void onSuperBannRes(SuperBannResBean bean) {
            // The ban notice goes to every viewer; BaseEvent 6 is posted only when the banned uid
            // is the current user.
            EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + bean.getNickname() + "被封号"));
            if (UserInfoManger.getInstance().isCurrentUser(bean.getUid())) {
                EventBus.getDefault().post(new BaseEvent(6));
            }
        }

        @Override
        public void onNcrmc(NcrmcBean bean) {

        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean kickResBean) {
            // The owner leaving and coming back map to EventBusManager events 7 and 8.
            EventBusManager.getInstance().postEvent(7);
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean kickResBean) {
            EventBusManager.getInstance().postEvent(8);
        }

        @Override
        public void onShowEnd(ShowEndBean showEndBean) {
        }

        @Override
        public void onShareRoomRes(ShareRoomResBean shareRoomResBean) {
            EventBus.getDefault().post(shareRoomResBean);
        }

        @Override
        public void onSupport(SupportBean supportRoomBean) {
        }

        @Override
        public void onGoogleDfpPma(GoogleDfpPmaBean bean) {
            EventBus.getDefault().post(new GoogleDfpPmaEvent(bean));
        }

        @Override
        public void onEnergyTaskList(EnergyTaskListBean bean) {
            // Posted as sticky, so a subscriber that registers later still receives the latest
            // task list.
            EventBus.getDefault().postSticky(new EnergyListDmEvent(bean));
        }

        @Override
        public void onEnergyTask(EnergyTaskBean bean) {
            EventBus.getDefault().post(new EnergyTaskDmEvent(bean));
        }

        @Override
        public void onEnergyTaskStatus(EnergyTaskStatusBean bean) {
            EventBus.getDefault().post(new EnergyStatusDmEvent(bean));
        }

        @Override
        public void onFirst6RmbSuc(First6RmbSucBean bean) {
            FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(bean);
        }

        @Override
        public void onFirst6RmbBroadcast(First6RmbBroadcastBean bean) {
            EventBus.getDefault().post(new AdornFirstRecharge6Event(bean));
        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean) {
            EventBus.getDefault().post(new UpdateMemberRankInfoEvent(memberRankInfoBean));
        }
    };

    /**
     * roomGroup "2" or "4" gives "房管" and "5" gives "主播"; playerGroup "5" then overrides either to
     * "超管". Anything else yields "", which the callers treat as an ordinary user. For example,
     * ("4", null) gives "房管" and ("5", "5") gives "超管".
     */
    private String resolveRole(String roomGroupNum, String playerGroupNum) {
        String role = "";
        if ("2".equals(roomGroupNum) || "4".equals(roomGroupNum)) {
            role = "房管";
        } else if ("5".equals(roomGroupNum)) {
            role = "主播";
        }

        if ("5".equals(playerGroupNum)) {
            role = "超管";
        }

        return role;
    }

    public void setPrivilegedUser(boolean privilegedUser) {
        this.privilegedUser = privilegedUser;
    }

    @Override
    public DanmuConnectManager.Type getType() {
        // release and changeRoom pass this type, so the connection manager only acts on live-room
        // connections.
        return DanmuConnectManager.Type.LIVE;
    }


    // The names the player activity calls, beside the senders above.

    /** Leaving the room: the pending reconnect is dropped and the connection closed if it still serves roomId. */
    public void release(String roomId) {
        // Removing every callback and message with a null token also drops queued toasts and UI
        // runnables, not just MSG_RECONNECT.
        handler.removeCallbacksAndMessages(null);
        connectManager.disconnectIfCurrent(roomId, getType());
    }

    /** True when roomId is not the connected room; the old connection is then closed. */
    public boolean changeRoom(String roomId) {
        return connectManager.isDifferentConnection(roomId, getType());
    }

    /** Mutes a user in the room (type is the mute duration code). */
    public void sendDanmuByType(String userId, String nickname, String type) {
        // An overload told apart only by its parameter types. Unlike sendDanmuByType(String, int,
        // int), it runs none of the send checks and returns nothing.
        connectManager.sendTripleTextAlt(userId, nickname, type);
    }

    /** Asks the server for the room's noble list again. */
    public void requestNobleInfo() {
        connectManager.resumeSession();
    }

    /** Seals (bans) a user; the second value is what the sealing dialog put in the event. */
    public void updateSealedUser(String userId, String status) {
        connectManager.sendPairAlt(userId, status);
    }

    /** Grabs the treasure box (red packet) rpid of type rpt announced by a gift broadcast. */
    public void grabBox(String rpid, String rpt) {
        sendPairData(rpid, rpt);
    }

    /** Asks the server for the logged-in user's task times (the online fish-ball tasks). */
    public void queryTasks() {
        connectManager.sendControlMessage();
    }

    /** Asks the server for the rank list of type for roomId (2: the day rank). */
    public void requestDayRank(String roomId, int type) {
        sendWithCount(roomId, type);
    }


    // The names the portrait player calls, beside the methods they stand for.

    /** Same as createInstance(): the portrait player's manager, without a landscape activity. */
    public static DanmuManager getInstance() {
        // Returns a new manager each call with no activity attached, so two calls never share
        // state except through the static text fields.
        return createInstance();
    }

    /** Same as setLinkMicState (0: the viewer is back with the link). */
    public void setPlayMode(int isLeave) {
        setLinkMicState(isLeave);
    }

    /** Same as changeRoom. */
    public boolean isNewRoom(String roomId) {
        return changeRoom(roomId);
    }

    /**
     * The vertical room's bindRoom: it keeps the listener its screen added (DanmuPortraitListener),
     * where bindRoom puts the landscape room's listener in its place.
     */
    public void setRoomInfo(RoomInfoBean roomInfo) {
        // Unlike bindRoom, this registers no listener and shows no connecting notice, so it relies
        // on a listener already added by the caller.
        if (roomInfo == null || roomInfo.getRoomDanmuInfo() == null) {
            return;
        }
        this.roomInfo = roomInfo;
        connectServers(roomInfo.getRoomId(), roomInfo.getRoomDanmuInfo().getDanmuServerInfos());
    }

    /** Same as sendBatch. */
    public void sendDotInfo(String[] messages) {
        sendBatch(messages);
    }

    /** Sends a support (like) to the room. */
    public void sendSupport() {
        connectManager.pauseSession();
    }

    /** The logged-in user's level. */
    public String getLevel() {
        // The numeric level from UserInfoManger is turned into a string.
        return String.valueOf(UserInfoManger.getInstance().getLevel());
    }

    /** The connection to the current room is built again. */
    public void reconnect() {
        connectManager.reconnectCurrent();
    }
}
