/*
 * Implements the danmu connection's DanmuListener for the portrait player and turns each server
 * message into UI work: toasts, dialogs, fields on the shared DanmuManager, calls on the
 * MobilePlayerActivity, or EventBus posts for other screens to subscribe to. Connection state runs
 * through onError, which schedules MSG_RECONNECT on the manager's handler, and onRoomPosition,
 * which either records the user's room and player groups or marks the link as connected. Role
 * checks use resolveRole over the roomGroup/playerGroup pair stored on DanmuManager, so
 * onRoomPosition and onAdminNotify must update that pair before later checks give the right
 * answer. Link-mic and link-PK messages go to dispatchers injected through the two setters and are
 * dropped while none is set. Some handlers that touch views hop onto the UI thread through
 * runOnUiThread or the manager's handler.
 */
package tv.douyu.control.manager.danmuku;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.dy.live.common.UserRoomInfoManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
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
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.event.DgbcEvent;
import tv.douyu.model.event.NbscEvent;
import tv.douyu.model.event.StartWheelSurfEvent;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.model.event.UbscEvent;
import tv.douyu.model.event.UpbcEvent;
import tv.douyu.view.activity.MobilePlayerActivity;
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
import tv.douyu.view.eventbus.EmperorRecommendationEvent;
import tv.douyu.view.eventbus.EndWheelSurfEvent;
import tv.douyu.view.eventbus.EnergyListDmEvent;
import tv.douyu.view.eventbus.EnergyStatusDmEvent;
import tv.douyu.view.eventbus.EnergyTaskDmEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.FansBroadcastEvent;
import tv.douyu.view.eventbus.FansDanmuConfigEvent;
import tv.douyu.view.eventbus.FansGiftEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.FansRankUpdateEvent;
import tv.douyu.view.eventbus.GiftBroadcastEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.HandleBadgeResultEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.MomentPrevShareEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;
import tv.douyu.view.eventbus.QuestionResultEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.RefreshColorDanmuCardEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import tv.douyu.view.eventbus.UpdateWeightEvent;
import tv.douyu.view.eventbus.WheelSurfInfoEvent;
import tv.douyu.view.eventbus.WheelSurfProgressEvent;
import tv.douyu.view.helper.IrregularitiesViewHelper;

/*
 * 用于 Danmuku 的监听
 */
public class DanmuPortraitListener implements DanmuListener {
    private static final String logTag = "DanmuPortraitListener";

    /**
     * Ten-second window started from onGiftGlobal; it does nothing per tick, and its only effect
     * is clearing countDownRunning when it finishes.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the moment onGiftGlobal starts the timer until onFinish runs, so a second global
     * gift inside the same ten seconds does not restart the window.
     */
    private boolean countDownRunning = false;
    /**
     * Cast from the Activity passed to the constructor; many handlers reach into its public
     * widgets and managers, so the listener only works for a MobilePlayerActivity.
     */
    private MobilePlayerActivity playerActivity;
    /**
     * Holds the shared connection state this listener reads and writes: room info, groups,
     * cooldowns, last sent text, and the handler that carries reconnect messages.
     */
    private DanmuManager danmuManager;
    /**
     * Optional; every handler checks it for null before forwarding, so link-mic messages received
     * before setLinkMicDispatcher is called are dropped.
     */
    private LinkMicMsgDispatcher linkMicDispatcher;
    /**
     * Optional like the link-mic dispatcher; the four PK handlers forward only after
     * setLinkPkDispatcher has supplied one.
     */
    private LinkPkMsgDispatcher linkPkDispatcher;

    /**
     * Throws ClassCastException right away if the activity is not a MobilePlayerActivity, since
     * the cast happens at construction rather than at first use.
     */
    public DanmuPortraitListener(DanmuManager manager, Activity activity) {
        danmuManager = manager;
        playerActivity = (MobilePlayerActivity) activity;
        // A 10000 ms total with a 1000 ms interval gives ten empty ticks and then onFinish, so the
        // running flag stays set for about ten seconds.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reopens the window so the next qualifying onGiftGlobal call can start the timer
                // again.
                countDownRunning = false;
            }
        };
    }

    /**
     * Can be called at any time; handlers read the field on each call, so a later replacement
     * takes effect for the next message.
     */
    public void setLinkMicDispatcher(LinkMicMsgDispatcher dispatcher) {
        linkMicDispatcher = dispatcher;
    }

    public void setLinkPkDispatcher(LinkPkMsgDispatcher dispatcher) {
        linkPkDispatcher = dispatcher;
    }

    @Override
    public void onDanmu(final DanmukuBean bean) {
        MasterLog.g(logTag, "danmakuBean:" + bean.toString());
        // Only a result code of exactly "0" reaches postDanmuSpeakEvent; every other code,
        // including null, is ignored here and handled in onDanmukuRaw.
        if (TextUtils.equals("0", bean.getResCode())) {
            danmuManager.postDanmuSpeakEvent(bean);
        }
    }

    @Override
    public void onChatMsg(ChatMsgBean bean) {

    }

    @Override
    public void onError(final ErrorBean bean) {
        // Each error shows a red toast with the code appended, then decides on reconnection; the
        // toast text uses the server message when present and a fixed prefix otherwise.
        MasterLog.g(logTag, "onError" + bean.getCode());
        MasterLog.g(logTag, "onError:PID:" + android.os.Process.myPid());
        // For example, an empty message with code "443" shows "连接服务器失败，443"; a message "busy" with
        // code "443" shows "busy,443".
        if (TextUtils.isEmpty(bean.getMessage())) {
            danmuManager.showConnectToastWithCount("连接服务器失败，" + bean.getCode(),
                    Color.parseColor("#fa5151"), true);
        } else {
            danmuManager.showConnectToastWithCount(
                    bean.getMessage() + "," + bean.getCode(), Color.parseColor(
                            "#fa5151"), true);
        }

        // Clears any reconnect already queued before deciding whether to queue a new one, so
        // repeated errors leave at most the reconnect scheduled below.
        danmuManager.handler.removeMessages(danmuManager.MSG_RECONNECT);

        // 没网络不连接
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            // With no network nothing is scheduled, the link-mic dispatcher is not told, and the
            // connect indicator is left as it was.
            danmuManager.showConnectToast("您的网络已经断开", true);
        } else {
            // The link-mic side learns of the error before the reconnect is scheduled, so it can
            // react to the dropped link.
            if (linkMicDispatcher != null) {
                linkMicDispatcher.dispatchError(bean);
            }

            // An error without a message reconnects at once with a delay of 0; one with a message
            // reconnects after 5000 ms only for code "443", and any other such code schedules
            // nothing here.
            if (TextUtils.isEmpty(bean.getMessage())) {
                danmuManager.handler.sendEmptyMessageDelayed(danmuManager.MSG_RECONNECT, 0L);
            } else {
                if (bean.getCode().equals("443")) {
                    danmuManager.handler.sendEmptyMessageDelayed(danmuManager.MSG_RECONNECT, 5000L);
                } else if (bean.getCode().equals("59")) {
                }
            }
            // connectView is a view, so setting it to disconnected is posted to the UI thread
            // because this callback may arrive on the connection's thread.
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerActivity.screenControlWidget.danmuControl.connectView.setConnect(false);
                }
            });
        }
    }

    @Override
    public void onRoomPosition(int i, final RoomBean bean) {
        // When i is 100 the bean carries the user's groups, which are stored on the manager for
        // every later resolveRole call; any other value is treated as the danmu link coming up.
        if (i == 100) {
            // cancelConnection runs first, before the group fields are overwritten and the
            // activity is told about the room.
            danmuManager.cancelConnection();
            danmuManager.playerGroup = bean.getPg();
            danmuManager.roomGroup = bean.getRoomGroup();
            // The role from this bean decides the privileged flag: a "超管" or "主播" result sets it
            // true, everything else, including an empty role, sets it false.
            String role = resolveRole(bean.getRoomGroup(), bean.getPg());
            if (role.equals("超管") || role.equals("主播")) {
                danmuManager.setPrivilegedUser(true);
            } else {
                danmuManager.setPrivilegedUser(false);
            }
            // Recomputes the role from the fields just stored, which equal the bean's values, and
            // posts event 4 only for the same two privileged roles.
            if (resolveRole(danmuManager.roomGroup, danmuManager.playerGroup).equals("超管") ||
                    resolveRole(danmuManager.roomGroup, danmuManager.playerGroup).equals("主播")) {
                EventBusManager.getInstance().postEvent(4);
            }

            // An npv of "1" marks the phone as unverified; any other value, including null, counts
            // as verified.
            if ("1".equals(bean.getNpv())) {
                danmuManager.phoneVerified = false;
            } else {
                danmuManager.phoneVerified = true;
            }
            // The activity receives the same i and bean after all manager fields are set, so it
            // can read the new groups and verification state.
            playerActivity.handleRoomInfo(i, bean);
        } else {
            // 弹幕链接成功
            if (danmuManager.roomInfo != null) {
                // Sends the room id with a count of 2 only when room info is already loaded; with
                // no room info that send is skipped but the rest still runs.
                danmuManager.sendWithCount(danmuManager.roomInfo.getRoomId(), 2);
            }
            // Clears the reconnecting state and re-enables support before the success toast, so
            // later actions see a live connection.
            danmuManager.reconnecting = false;
            playerActivity.supportEnabled = true;
            danmuManager.showConnectToastWithCount("弹幕连接成功", -1, false);

            // Called on each successful connection, including every reconnect.
            danmuManager.notifyShareSuccess();

            // The connect indicator and the connect-time record both touch the activity, so they
            // run together on the UI thread after the manager state above is updated.
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerActivity.screenControlWidget.danmuControl.connectView.setConnect(true);
                    playerActivity.logDanmuConnectTime();
                }
            });
        }
    }


    @Override
    public void onConnectionEvent() {
        MasterLog.g(logTag, "onDisconnect");
    }

    @Override
    public void onLiveStatus(final LiveStatusBean bean) {
        MasterLog.c(logTag, "[onLiveStatusReceived] code:" + bean.getLiveStatus());
        MasterLog.c(logTag, "[onLiveStatusReceived] getRt:" + bean.getRt());
        MasterLog.c(logTag, "[onLiveStatusReceived] getRtv:" + bean.getRtv());

        String liveStatus = bean.getLiveStatus();
        String roomId = bean.getRoomID();
        String rt = bean.getRt();
        String rtv = bean.getRtv();

        // Only a stop for the room currently shown is handled, and only when liveStatus is exactly
        // "0"; roomInfo must be non-null here or this line throws.
        if (roomId.equals(danmuManager.roomInfo.getRoomId())
                && TextUtils.equals("0", liveStatus)) {
            // 关闭视频 播放结束或者弹密码框 liveStatus: 0
            danmuManager.roomInfo.setShowStatus("0");
            // The rt value picks one of three outcomes: "0" posts event 2 with the end time, rtv
            // "1" with rt "2" posts event 3 for non-privileged viewers, and rt "1" starts the
            // ticket countdown.
            if (TextUtils.equals("0", rt)) {
                MasterLog.c(logTag, "[onLiveStatusReceived] 正常关播:");
                EventBusManager.getInstance().postEventWithMessage(2, bean.getEndTime());

            } else if (TextUtils.equals("1", rtv)
                    && TextUtils.equals("2", rt)) {
                // Users whose role resolves to "超管" or "主播" never get event 3, so the password
                // prompt is only raised for ordinary viewers and room admins.
                if (!TextUtils.equals(resolveRole(danmuManager.roomGroup, danmuManager.playerGroup), "超管") &&
                        !TextUtils.equals(resolveRole(danmuManager.roomGroup, danmuManager.playerGroup), "主播")) {
                    MasterLog.c(logTag, "[onLiveStatusReceived] 弹密码框:");
                    EventBusManager.getInstance().postEvent(3);
                }
            } else if (TextUtils.equals("1", rt)) {
                MasterLog.c("Ticket", "获取RT之后开始倒计时");
                // The remaining time comes back in seconds and is turned into milliseconds for the
                // countdown; for example 90 seconds becomes a 90000 ms countdown ticking every
                // 1000 ms.
                long ticketValue = playerActivity.ticketVideoManager.getRemainSeconds(0);
                playerActivity.ticketVideoManager.initCountDown(ticketValue * 1000L, 1000L, 2, null);
                playerActivity.ticketVideoManager.startCountDown();

            }
        }
    }

    @Override
    public void onDanmukuRaw(DanmukuBean bean) {
        MasterLog.c(logTag + "1", "[onRoomDanmuReceived] code:" + bean.getResCode());

        // Each raw response code maps to a toast or an in-place change; unlisted codes do nothing,
        // and a null result code throws when the switch dereferences it.
        switch (bean.getResCode()) {
            case "294":
                if (playerActivity != null) {
                    playerActivity.refreshUserInfo();
                }
                break;
            case "2":
                danmuManager.showToast("您已经被房间禁止发言");
                break;
            case "208":
                danmuManager.showToast("用户未找到");
                break;
            case "288":
                // Rewrites the code to "0", the value onDanmu accepts, so any later reader of this
                // same bean treats it as a plain success.
                bean.setResCode("0");
                break;
            case "289":
                danmuManager.showToast("聊天内容重复");
                break;
            case "356":
                bean.setResCode("0");
                break;
            case "290":
                //CD中
                danmuManager.showToast(String.format("您的发言CD还有%d秒", danmuManager.getCooldown()));
                break;
            // A ban of this kind raises both a plain toast and a persistent connect toast, unlike
            // the room ban above, which only toasts.
            case "5":
                danmuManager.showToast("您已被全站禁言");
                danmuManager.showConnectToast("您已被全站禁言", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {
        if (sharkFinChangeBean != null) {
            MasterLog.c("devlog", "sharkFinChangeBean: " + sharkFinChangeBean.toString());
            String sharkFinCount = sharkFinChangeBean.getSharkFinCount();
            // The regex accepts only unsigned digit strings, so BigDecimal never sees signs,
            // decimals or spaces and cannot throw on the parse.
            if (!TextUtils.isEmpty(sharkFinCount) && sharkFinCount.matches("^\\d+$")) {
                BigDecimal big = new BigDecimal(sharkFinCount);
                // Divides by 100 and keeps one decimal, rounding half up: "1234" gives "12.3",
                // "1250" gives "12.5", and "1255" gives "12.6".
                final String yuchiStr = big.divide(new BigDecimal("100"), 1, BigDecimal.ROUND_HALF_UP).toString();

                // Stores the formatted string, not the raw count, so readers of "yu_ci" get the
                // one-decimal value.
                UserInfoManger.getInstance().setConfigString("yu_ci", yuchiStr);

                // The widget update runs on the UI thread with the same string that was stored,
                // keeping the display and the stored value equal.
                playerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.screenControlWidget.setYuchi(yuchiStr);
                    }
                });
            }
        }
    }

    @Override
    public void onChatRes(ChatResBean bean) {
        MasterLog.c(logTag, "[onDanmuSendSuccess] content:" + danmuManager.currentDanmuText);
        // After a confirmed send the text just sent becomes lastDanmuText; the equality checks
        // only skip assigning a value that is already there.
        if (!TextUtils.equals(danmuManager.lastDanmuText, danmuManager.currentDanmuText)) {
            danmuManager.lastDanmuText = danmuManager.currentDanmuText;
        }

        // Records the room the last send went to; roomInfo must be non-null here or this line
        // throws.
        if (!TextUtils.equals(danmuManager.lastRoomId, danmuManager.roomInfo.getRoomId())) {
            danmuManager.lastRoomId = danmuManager.roomInfo.getRoomId();
        }
    }

    @Override
    public void onDanmuSendResponse(DanmuSendResponseBean bean) {
        MasterLog.c("devlog", "getMaxlength: " + bean.getMaxlength());
        MasterLog.c("devlog", "getCdtime: " + bean.getCdtime());
        if (bean != null) {
            // A blank max length falls back to 20; otherwise the parsed number is used as given.
            if (!TextUtils.isEmpty(bean.getMaxlength())) {
                danmuManager.maxLength = NumberUtils.parseInt(bean.getMaxlength());
            } else {
                danmuManager.maxLength = 20;
            }
            // The face edit widget gets the same maxLength the manager keeps, so input limits
            // match the server's value.
            playerActivity.postEmperorRecommendation().getFaceEditWidget().setMaxLegth(
                    danmuManager.maxLength);

            // The cooldown is always stored, even when zero, but the timer only starts for a
            // positive value; for example cdtime "5" stores 5 and starts the timer.
            int cooldownInt = NumberUtils.parseInt(bean.getCdtime());
            danmuManager.setCooldown(cooldownInt);
            if (cooldownInt > 0) {
                danmuManager.startCooldownTimer();
            }
        }
    }


    @Override
    public void onGift(GiftBean bean) {
        MasterLog.g(logTag, "bean:" + bean.toString());
    }

    @Override
    public void onRankList(RankListBean bean) {
        MasterLog.g(logTag, "rankBean:" + bean.toString());
        danmuManager.postRankList(bean);
    }

    @Override
    public void onOnlineGift(OnlineGiftBean onlineGiftBean) {
        // Only online-gift messages with btype "2" reach subscribers; all others are ignored.
        if ("2".equals(onlineGiftBean.getBtype())) {
            EventBus.getDefault().post(onlineGiftBean);
        }
    }

    @Override
    public void onRankUp(RankUpBean rankUpBean) {
        // A rank-up is posted only when rkt is "1" and drid equals the current room id; roomInfo
        // must be set or this comparison throws.
        if ("1".equals(rankUpBean.getRkt())
                && danmuManager.roomInfo.getRoomId().equals(rankUpBean.getDrid())) {
            EventBus.getDefault().post(rankUpBean);
        }
    }

    @Override
    public void onCateRankUp(CateRankUpBean bean) {
        EventBus.getDefault().post(new CateRankUpEventBean(bean));
    }

    @Override
    public void onNotifyGap(NotifyGapBean notifyGapBean) {
        // Only rt "1" is posted; other values are ignored.
        if ("1".equals(notifyGapBean.getRt())) {
            EventBus.getDefault().post(notifyGapBean);
        }
    }

    @Override
    public void onUpGrade(UpGradeBean upGradeBean) {
        // The room status level is updated only when a logged-in user's uid matches the bean, so
        // other users' upgrades do not change it.
        if (UserInfoManger.getInstance().hasNickname() && UserInfoManger.getInstance()
                .getConfigString("uid").equals(upGradeBean.getUid())) {
            danmuManager.setRoomStatus(upGradeBean.getLevel());
        }
        // Independent of the uid check, the bean is broadcast whenever RankInfoManager says the
        // level is a ten-level mark, for any user.
        if (RankInfoManager.getInstance(playerActivity).isTenLevel(upGradeBean.getLevel()))
            EventBus.getDefault().post(upGradeBean);
    }

    @Override
    public void onGiftTitle(GiftTitleBean giftTitleBean) {
        EventBus.getDefault().post(giftTitleBean);
    }

    @Override
    public void onDeserve(DeserveBean bean) {
    }

    @Override
    public void onUserEnter(UserEnterBean enterbean) {
    }

    @Override
    public void onKeepLive(KeepLiveBean keepLiveBean) {
        if (danmuManager.roomInfo != null) {
            // Online count and the KeepLiveBean are posted only when room info is known.
            danmuManager.roomInfo.setOnline(String.valueOf(keepLiveBean.getUc()));
            EventBus.getDefault().post(new UpdateOnLineEvent(danmuManager.roomInfo));
            EventBus.getDefault().post(keepLiveBean);
        }
    }


    @Override
    public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean giveYuWanMsgBean) {
        MasterLog.g(logTag, "RcvGiveYuWanMsgBean:" + giveYuWanMsgBean.toString());
    }

    /** Same as onRoomIllegalNotify. */
    public void showIllegalNotice(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean isNotify) {
        onRoomIllegalNotify(roomIllegalNotifyBean, isNotify);
    }

    @Override
    public void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean isNotify) {
        // The bean is kept on the activity before any check, so even a bean with an empty ii
        // replaces the previous notice.
        playerActivity.illegalNotice = roomIllegalNotifyBean;
        // An empty ii changes nothing on screen; a non-empty one first hides the current view,
        // then picks a new one.
        if (!TextUtils.isEmpty(roomIllegalNotifyBean.getIi())) {

            EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.TYPE_HIDE, null));
            // An ii of "3" stops after the hide; "0" shows the anchor-offline view only to a "主播"
            // user; any other value branches by role below.
            if (!roomIllegalNotifyBean.getIi().equals("3")) {
                if (roomIllegalNotifyBean.getIi().equals("0")) {
                    if (danmuManager.getUserRole().equals("主播")) {
                        EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.TYPE_ANCHOR_OFFLINE, null));
                    } else {
                        EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.TYPE_HIDE, null));
                    }

                } else {
                    // These branches read getUserRole from the manager, not resolveRole, so they
                    // depend on however the manager tracks the role.
                    if (danmuManager.getUserRole().equals("超管")) {
                        EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.TYPE_SUPER_ADMIN, null));
                    } else {
                        if (danmuManager.getUserRole().equals("主播")) {
                            // The notice content travels in a Message whose what matches the event
                            // type, so the anchor view can read it from msg.obj.
                            Message msg = new Message();
                            msg.what = IrregularitiesViewHelper.TYPE_ANCHOR_NOTICE;
                            msg.obj = roomIllegalNotifyBean.getContent();
                            EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.TYPE_ANCHOR_NOTICE, msg));
                        } else {
                            EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.TYPE_VIEWER_CLOSED, null));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {
        MasterLog.g(logTag, "RcvGiveYuWanMsgBean:" + giftBroadcastBean.toString());
        // Needs a known gift catalogue; a broadcast whose gift id is not in the map, or whose gift
        // lacks either image, returns early and skips the box handling further down.
        if (giftBroadcastBean != null && playerActivity.giftManager != null && playerActivity
                .giftManager.getGiftMap() != null) {
            tv.douyu.model.bean.GiftBean curGift = playerActivity.giftManager.getGiftMap().get
                    (giftBroadcastBean.getGfid());
            // The catalogue gift fills in type, price, name, animation and group on the broadcast,
            // and the arrival time is stamped here, not taken from the server.
            if (curGift != null && curGift.getMimg() != null && curGift.getMobimg() != null) {
                giftBroadcastBean.setType(curGift.getType());
                giftBroadcastBean.setPc(curGift.getPC());
                giftBroadcastBean.setTime(System.currentTimeMillis());
                giftBroadcastBean.setGiftname(curGift.getName());
                giftBroadcastBean.setMobGif(curGift.getMobGif());
                giftBroadcastBean.setgType(curGift.getGt());
                // The anchor's weight is refreshed from dw and announced before the gift itself is
                // posted.
                danmuManager.roomInfo.setOwerWeight(NumberUtils.parseWeight(
                        giftBroadcastBean.getDw()));
                EventBus.getDefault().post(new UpdateWeightEvent(danmuManager.roomInfo));
                // Gifts whose ef is "1" through "5" go to the gift broadcast event; any other
                // value instead counts as a share trigger when the sender is the current user.
                if (curGift.getEf().equals("1") || curGift.getEf().equals(
                        "2") || curGift.getEf().equals("3")
                        || curGift.getEf().equals("4") ||
                        curGift.getEf().equals("5")) {
                    giftBroadcastBean.setEf(curGift.getEf());
                    postGiftBroadcastEvent(giftBroadcastBean);
                } else {
                    // Only the current user's own sends notify ShareEventManager, and only for
                    // gifts without one of the five effect values.
                    if (UserInfoManger.getInstance().isCurrentUser(giftBroadcastBean.getSid())) {
                        ShareEventManager.getInstance().onGiftSent(
                                playerActivity, giftBroadcastBean.getType(),
                                giftBroadcastBean.getPc(), giftBroadcastBean.getGiftname(),
                                giftBroadcastBean.getHits());
                    }
                }
                // Image loading starts for every catalogued gift, whatever its ef branch, and the
                // RcvGiftEvent follows for all of them too.
                loadGiftImages(curGift.getMimg(), curGift.getMobimg(), giftBroadcastBean);
                //赠送礼物以后的展示礼物的回调
                EventBus.getDefault().post(new RcvGiftEvent(giftBroadcastBean));
            } else {
                // Leaving here means a gift outside the catalogue never shows a red-packet box
                // even if rpid is set.
                return;
            }
            MasterLog.c("SLV186", "展示礼物");
            // A box appears when either rpid or rpidn parses positive; a slt of zero or less turns
            // off its countdown, for example rpid "12" with slt "0".
            if (NumberUtils.parseLong(giftBroadcastBean.getRpid()) > 0 || NumberUtils.parseLong(giftBroadcastBean.getRpidn()) > 0) {
                if (NumberUtils.parseLong(giftBroadcastBean.getSlt()) <= 0) {
                    giftBroadcastBean.setIsCountDown(false);
                }
                // Box icons come from the effect resources keyed by eid; without a match the box
                // keeps whatever icons the bean already had.
                GiftEffectBean specGiftTypeResource = playerActivity.loadRoomInfo(giftBroadcastBean.getEid());
                if (specGiftTypeResource != null) {
                    giftBroadcastBean.setmGiftIcon(specGiftTypeResource.getGiftIcon());
                    giftBroadcastBean.setmGiftOpenIcon(specGiftTypeResource.getGiftOpenIcon());
                }


                EventBus.getDefault().post(new RadioAppearEvent(giftBroadcastBean));
            }
        }
    }

    @Override
    public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {

    }

    /**
     * Preloads the sender's avatar, then tries the mobile image and, only through onCancel, the PC
     * image; onBitmap and onDataSource do nothing in either attempt.
     */
    private void loadGiftImages(final String pcUrl, String mobleUrl, final GiftBroadcastBean bean) {
        // The avatar URL is built from the bean's ic and sender id and preloaded without waiting
        // for a result.
        String iconMobUrl = AvatarUrlManager.getInstance().buildAvatarUrl(
                bean.getIc(), bean.getSid());
        ImageLoader.getInstance().preloadUrl(iconMobUrl);
        ImageLoader.getInstance().fetchBitmap(mobleUrl, new ImageLoader.ResultBitmap() {
            @Override
            public void onBitmap(Bitmap bitmap) {

            }

            @Override
            public void onDataSource(DataSource dataSource) {

            }

            // The PC URL is fetched only after the mobile fetch reports a cancel, not on success.
            @Override
            public void onCancel() {
                ImageLoader.getInstance().fetchBitmap(pcUrl, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {

                    }

                    @Override
                    public void onDataSource(DataSource dataSource) {

                    }

                    @Override
                    public void onCancel() {
                        // When the PC fetch is cancelled as well, message 4 carrying the broadcast
                        // is sent to the activity's dispatch handler after 300 ms.
                        Message gift_show_msg = new Message();
                        gift_show_msg.what = 4;
                        gift_show_msg.obj = bean;
                        playerActivity.dispatchHandler.sendMessageDelayed(gift_show_msg, 300L);
                    }
                });
            }
        });
    }

    @Override
    public void onGiftGlobal(GiftGlobalBean giftGlobalBean) {
        MasterLog.c("GLoable", "the1 " + giftGlobalBean.toString());
        // Both dn and sn must be non-empty and bgl must be "2" or "3"; anything else does nothing
        // at all, including starting the timer.
        if (giftGlobalBean != null && !TextUtils.isEmpty(giftGlobalBean.getDn()) && !TextUtils.isEmpty(giftGlobalBean.getSn())
                && !TextUtils.isEmpty(giftGlobalBean.getBgl()) && (giftGlobalBean.getBgl().equals("2")
                || giftGlobalBean.getBgl().equals("3"))) {
            // The broadcast banner is posted only in portrait with room info loaded, only when
            // shouldShowBroadcast allows it, and only for a gift sent to a different room.
            if (danmuManager.roomInfo != null && DeviceUtils.isPortrait()) {
                if (giftGlobalBean.shouldShowBroadcast() && !danmuManager.roomInfo.getRoomId().equals
                        (giftGlobalBean.getDrid())) {
                    EventBus.getDefault().post(giftGlobalBean);
                }
            }
            // When the sender's nickname is not the current user's, the ten-second window starts
            // unless it is already running.
            if (!UserInfoManger.getInstance().isNicknameEqual(giftGlobalBean.getSn())) {
                if (!countDownRunning) {
                    countDownTimer.start();
                    countDownRunning = true;
                }
            }
        }
    }

    @Override
    public void onRbceSerial(RbceSerialBean bean) {
        if (bean != null) {
            // The combo resource found by ceid supplies the display name and icon; an unknown ceid
            // drops the message.
            GiftCombBean specGiftTypeResource = playerActivity.resetRoomState(bean.getCeid());
            if (specGiftTypeResource != null) {
                bean.setGn(specGiftTypeResource.getName());
                bean.setGiftUrl(specGiftTypeResource.getM_bc_icon());
                // Posting needs room info and portrait mode; in landscape the filled-in bean is
                // discarded.
                if (danmuManager.roomInfo != null && DeviceUtils.isPortrait()) {
                    EventBus.getDefault().post(bean);
                }
            }
        }
    }

    @Override
    public void onBoxGiftResults(BoxGiftResultsBean info) {
        MasterLog.f("devlog", "onBoxGiftResultsRccevied:" + info.toString());
        EventBus.getDefault().post(new BoxResultsEvent(info));
    }

    @Override
    public void onGrabBoxDanmu(GrabBoxDanmuBean info) {
        MasterLog.f("devlog", "onGrabBoxDanmuRccevied:" + info.toString());
        EventBus.getDefault().post(new GrabBoxEvent(info));
    }

    @Override
    public void onBoxResults(BoxResultsBean boxResultsBean) {
        MasterLog.f("devlog", "onBoxResultsRecevied:" + boxResultsBean.toString());
        if (boxResultsBean != null) {
            // A positive sl is added to the stored gold and the balance view refreshed through the
            // manager's handler; zero or less leaves the balance alone.
            long score = NumberUtils.parseLong(boxResultsBean.getSl());
            if (score > 0) {
                UserInfoManger.getInstance().addGold(score);
                danmuManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.screenControlWidget.refreshBalance();
                    }
                });
            }
            // The results event is posted for every non-null bean, whether or not gold was added.
            EventBus.getDefault().post(new BoxResultsEvent(boxResultsBean));
        }
    }

    @Override
    public void onGrabBox(GrabBoxBean info) {
        MasterLog.f("devlog", "onGrabBoxRecevice:" + info.toString());
        EventBus.getDefault().post(new GrabBoxEvent(info));
    }

    @Override
    public void onCdenSerial(CdenSerialBean bean) {

        EventBus.getDefault().post(new ColorfulDanmaConfigEvent(bean));

    }

    /**
     * Looks the gift up again by gfid and re-checks ef, so the event is posted only while the
     * catalogue still lists the gift with one of the five effect values.
     */
    private void postGiftBroadcastEvent(final GiftBroadcastBean giftBroadcastBean) {
        tv.douyu.model.bean.GiftBean curGift = playerActivity.giftManager.getGiftMap().get(giftBroadcastBean
                .getGfid());
        if (curGift != null && (curGift.getEf().equals("1") || curGift.getEf().equals("2")
                || curGift.getEf().equals("4") || curGift.getEf().equals(
                "3") || curGift.getEf().equals("5"))) {
            EventBus.getDefault().post(new GiftBroadcastEvent(giftBroadcastBean));
        }
    }

    @Override
    public void onRoomWelcomeMsg(RoomWelcomeMsgBean bean) {
        // The room's nickname is attached only when room info exists; the welcome is posted either
        // way.
        if (danmuManager.roomInfo != null) {
            bean.setNickNameRoom(danmuManager.roomInfo.getNickname());
        }
        danmuManager.postRoomWelcome(bean);
    }

    /**
     * Maps the two group strings to a role: roomGroup "2" or "4" gives "房管", "5" gives "主播",
     * anything else gives an empty string.
     */
    private String resolveRole(String roomGroup, String playerGroup) {
        String role = "";
        if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
            role = "房管";
        } else if ("5".equals(roomGroup)) {
            role = "主播";
        }
        // A playerGroup of "5" overrides the room result; for example roomGroup "2" with
        // playerGroup "5" returns "超管".
        if ("5".equals(playerGroup)) {
            role = "超管";
        }
        return role;
    }

    @Override
    public void onBlackRes(BlackResBean blackResBean) {
        if (blackResBean != null) {
            // ret "0" means success; the link-mic side only hears about it when did equals the
            // current user's id.
            if (TextUtils.equals(blackResBean.getRet(), "0")) {
                EventBus.getDefault().post(blackResBean);
                if (null != linkMicDispatcher && UserInfoManger.getInstance().getUserId().equals(
                        blackResBean.getDid())) {
                    linkMicDispatcher.dispatchBlackRes(blackResBean);
                }
            } else if (TextUtils.equals(blackResBean.getRet(), "377")) {
                // Codes "377" and "264" get their own handling; any other non-zero ret shows the
                // generic failure toast.
                danmuManager.showToast("守护无法被禁言");
            } else if (TextUtils.equals(blackResBean.getRet(), "264")) {
                EventBus.getDefault().post(new ProtectDukeBlackEvent(blackResBean));
            } else {
                danmuManager.showToast("禁言失败");
            }
        }
    }

    @Override
    public void onAdminNotify(AdminNotifyBean adminNotifyBean) {
        if (adminNotifyBean != null && adminNotifyBean.getRg() != null) {
            // The new room group is stored before the role is worked out, so the dialog reflects
            // the notification just received.
            danmuManager.roomGroup = adminNotifyBean.getRg();
            // For example rg "2" resolves to "房管" and shows the appointment dialog, while rg "1"
            // resolves to an empty role and shows the removal dialog.
            if (resolveRole(danmuManager.roomGroup, danmuManager.playerGroup).equals("房管")) {
                MyAlertDialog dialog = new MyAlertDialog(playerActivity);
                dialog.setMessage("恭喜您已被任命房管");
                dialog.setNegativeButtonText("确定");
                dialog.show();
            } else {
                MyAlertDialog dialog = new MyAlertDialog(playerActivity);
                dialog.setMessage("您已被解除房管");
                dialog.setNegativeButtonText("确定");
                dialog.show();
            }
        }
    }

    @Override
    public void onShowEnd(ShowEndBean bean) {
    }

    @Override
    public void onYuwan(YuwanBean bean) {
        MasterLog.g(logTag, "ben:" + bean.toString() + ":" + bean
                .getYuwan_r());
        // A null yuwan_r throws in the switch; unlisted codes show the server's errstr when one is
        // given and stay silent otherwise.
        switch (bean.getYuwan_r()) {
            case "0"://送礼物成功
                // The balance from yuwan_sb is stored first and the view refreshed afterwards on
                // the manager's handler, so the refresh reads the new value.
                UserInfoManger.getInstance().setConfigString("gold1", bean.getYuwan_sb());
                danmuManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.screenControlWidget.refreshBalance();
                    }
                });
                break;
            case "363"://手机验证未通过，无法赠送背包礼物
                ConsumeVerificationManager.getInstance().verifyAndCallPlayer(playerActivity, bean
                        .getYuwan_gfid());
                danmuManager.showToast(playerActivity.getString(R.string
                        .phone_verification_error_toast));
                break;
            case "283":
                // Code "283" leads to sending the welcome danmu instead of showing a toast.
                playerActivity.sendWelcomeDanmu();
                break;
            default:
                String errstr = bean.getErrstr();
                if (!TextUtils.isEmpty(errstr)) {
                    danmuManager.showToast(errstr);
                }
                break;
        }
    }

    @Override
    public void onMemberInfoRes(MemberInfoResBean bean) {
        // Only the first entry of the light list is posted; an empty list posts nothing.
        List<NbscBean> listLight = bean.getListLight();
        if (listLight.size() > 0) {
            EventBus.getDefault().post(new NbscEvent(listLight.get(0)));
        }

        // Copies the o-prefixed level and experience fields into a SynexpUpdateBean and runs it
        // through onSynexpUpdate, so the activity and subscribers see it as if it were a pushed
        // update.
        SynexpUpdateBean synexpUpdateBean = new SynexpUpdateBean();
        synexpUpdateBean.setLev(bean.getoLev());
        synexpUpdateBean.setExp(bean.getoExp());
        synexpUpdateBean.setUpexp(bean.getoUpexp());
        synexpUpdateBean.setMinexp(bean.getoMinexp());
        onSynexpUpdate(synexpUpdateBean);
        EventBus.getDefault().post(new MemberInfoEvent(bean));

        // 隐身进场提示
        if (TextUtils.equals(bean.getIh(), "1")) {
            playerActivity.showHideToast();
            // The dot carries the nl level, or "0" when nl is empty.
            PointManager.getInstance().postDot("show_instealth_remind|page_studio_l",
                    DotUtil.buildKeyValueJson(new String[]{"level",
                            TextUtils.isEmpty(bean.getNl()) ? "0" : bean.getNl()}));
        }

        // Room status and the noble flag are updated only for a logged-in user with a nickname.
        if (UserInfoManger.getInstance().hasNickname()) {
            danmuManager.setRoomStatus(bean.getLevel());
            if (linkMicDispatcher != null) {
                linkMicDispatcher.setNoble(bean.isNoble());
            }
        }

        List<GiftBroadcastBean> boxList = bean.getBoxList();
        if (boxList != null) {
            // 处理宝箱逻辑
            for (GiftBroadcastBean giftBroadcastBean : boxList) {
                // Either a positive rpid or a positive rpidn with slt at or below zero turns the
                // countdown off; the two branches do the same thing.
                if (NumberUtils.parseLong(giftBroadcastBean.getRpid()) > 0) {
                    if (NumberUtils.parseLong(giftBroadcastBean.getSlt()) <= 0) {
                        giftBroadcastBean.setIsCountDown(false);
                    }
                } else if (NumberUtils.parseLong(giftBroadcastBean.getRpidn()) > 0) {
                    if (NumberUtils.parseLong(giftBroadcastBean.getSlt()) <= 0) {
                        giftBroadcastBean.setIsCountDown(false);
                    }
                }
                // Boxes with rpt "7" or "8" take icons from the noble box settings for their nl;
                // all others take them from the effect resources keyed by eid.
                if (TextUtils.equals(giftBroadcastBean.getRpt(), "8")
                        || TextUtils.equals(giftBroadcastBean.getRpt(), "7")) {
                    NobleBoxSettingBean nobleBoxSettingBean = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(giftBroadcastBean.getNl());
                    if (nobleBoxSettingBean != null) {
                        giftBroadcastBean.setmGiftIcon(nobleBoxSettingBean.getMobileChestPic());
                        giftBroadcastBean.setmGiftOpenIcon(nobleBoxSettingBean.getMobileChestOpenPic());
                    }
                } else {
                    GiftEffectBean specGiftTypeResource = playerActivity.loadRoomInfo(giftBroadcastBean.getEid());
                    if (specGiftTypeResource != null) {
                        giftBroadcastBean.setmGiftIcon(specGiftTypeResource.getGiftIcon());
                        giftBroadcastBean.setmGiftOpenIcon(specGiftTypeResource.getGiftOpenIcon());
                    }
                }
            }

            // All boxes go out in one event, and only when the list has at least one entry.
            if (boxList.size() > 0) {
                EventBus.getDefault().post(new AllRadioAppearEvent(boxList));
            }
            MasterLog.c("devlog", "memberInfoResBean.getCm: " + bean.toString());
        }

    }

    @Override
    public void onShow(ShowBean showBean) {
    }

    @Override
    public void onOwnerLeave(OwnerLeaveBean bean) {
        //主播断流
        EventBusManager.getInstance().postEvent(7);
    }


    @Override
    public void onOwnerComeBack(OwnerComeBackBean bean) {
        EventBusManager.getInstance().postEvent(8);
    }

    @Override
    public void onDayRankListChange(DayRankListChangeBean rankListChangeBean) {
        MasterLog.c("devlog", "onDayRankListChangeBean： " + rankListChangeBean.toString());
        danmuManager.postDayRankChange(rankListChangeBean);

    }


    @Override
    public void onShareRoomRes(ShareRoomResBean bean) {
        EventBus.getDefault().post(bean);
    }

    @Override
    public void onSupport(SupportBean bean) {
        EventBus.getDefault().post(bean);
    }

    @Override
    public void onSuperBannRes(SuperBannResBean bean) {
        EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + bean.getNickname() + "被封号"));
        // Every ban produces the system message; BaseEvent 6 is posted only when the banned uid is
        // the current user.
        if (UserInfoManger.getInstance().isCurrentUser(bean.getUid())) {
            EventBus.getDefault().post(new BaseEvent(6));
        }
    }

    @Override
    public void onNcrmc(NcrmcBean bean) {

    }

    @Override
    public void onMuteInfo(MuteInfoBean bean) {

        // Nothing happens for an empty met; otherwise the mute reaches both the input side and,
        // when set, the link-mic dispatcher.
        if (!TextUtils.isEmpty(bean.getMet())) {
            MasterLog.c("devlog", "NoSendDanmuBean4.getMet(): " + bean.getMet());
            MasterLog.c("devlog", "NoSendDanmuBean4.getMtype(): " + bean.getMtype());
            EventBus.getDefault().post(new NoSendDanmuBean(bean.getMet(), bean.getMtype()));

            if (null != linkMicDispatcher) {
                linkMicDispatcher.dispatchMuteInfo(bean);
            }
        }
    }

    @Override
    public void onAdmin(AdminBean bean) {
        // Only group "1" and group "4" produce a system message; other groups are ignored.
        if (bean.getGroup().equals("1")) {
            EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + bean.getNickname() + "被解除房管"));
        } else if (bean.getGroup().equals("4")) {
            EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + bean.getNickname() + "被任命房管"));
        }
    }

    @Override
    public void onNtmet(NtmetBean tempForbidSpeakBean) {

        // Same flow as onMuteInfo: a non-empty met posts NoSendDanmuBean and then informs the
        // link-mic dispatcher.
        if (!TextUtils.isEmpty(tempForbidSpeakBean.getMet())) {
            MasterLog.c("devlog", "NoSendDanmuBean3.getMet(): " + tempForbidSpeakBean.getMet());
            MasterLog.c("devlog", "NoSendDanmuBean3.getMtype(): " + tempForbidSpeakBean.getMtype());
            EventBus.getDefault().post(new NoSendDanmuBean(tempForbidSpeakBean.getMet(), tempForbidSpeakBean
                    .getMtype()));

            if (null != linkMicDispatcher) {
                linkMicDispatcher.dispatchNtmet(tempForbidSpeakBean);
            }
        }

    }

    @Override
    public void onTicketInvalid(TicketInvalidBean ticketInvalidBean) {

    }


    @Override
    public void onSetMsgGroup(SetMsgGroupBean bean) {
        // A null bean clears the message-group room id instead of leaving the old one.
        if (bean != null) {
            danmuManager.setMsgGroupRid(bean.getRid());
        } else {
            danmuManager.setMsgGroupRid(null);
        }
    }

    @Override
    public void onRoomSuperMessage(RoomSuperMessageBean bean) {
        if (bean == null){
            return;
        }
        // Only clitp values with bit 4 set are shown: "5" gives 5 & 4 = 4 and is shown, "3" gives
        // 0 and is skipped.
        if ((NumberUtils.parseInt(bean.getClitp()) & 4) != 0){
            if (playerActivity !=null){
                playerActivity.showRoomSuperMessage(bean);
            }

        }
    }

    @Override
    public void onSuperDanmu(SuperDanmuBean bean) {
        if (bean == null){
            return;
        }
        // Same bit-4 test as onRoomSuperMessage; for example clitp "6" is shown and "2" is not.
        if (((NumberUtils.parseInt(bean.getClitp())) & 4) != 0 ){
            if (playerActivity != null && bean !=null){
                playerActivity.showSuperDanmu(bean);
            }
        }

    }

    @Override
    public void onChatReport(ChatReportRes chatReportRes) {

    }

    @Override
    public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {

    }

    @Override
    public void onVideoChatMsgRes(VideoChatMsgRes videoChatMsgRes) {

    }

    @Override
    public void onVideoMemberInfo(VideoMemberInfo memberInfo) {
    }

    @Override
    public void onVideoLogin(VideoLoginRes videoLoginRes, boolean success) {
    }

    @Override
    public void onVideoError(VideoError videoError) {
    }

    @Override
    public void onVideoMute(VideoMuteBean videoMuteBean) {
    }


    @Override
    public void onMemberRankInfo(MemberRankInfoBean bean) {
        EventBus.getDefault().post(new UpdateMemberRankInfoEvent(bean));
    }


    @Override
    public void onColorDanmu(ColorDanmuBean bean) {
        // When the user held cards and the new count is zero, the colour selection is reset on the
        // UI thread; the check runs before saveDanmuCard, so it sees whatever count was stored
        // before this bean.
        if (NumberUtils.parseInt(UserInfoManger.getInstance().getDanmuCardCount()) > 0
                && NumberUtils.parseInt(bean.getCnt()) == 0) {
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerActivity.screenControlWidget.inputWidget.colorDanmuView.resetColorSelection();
                    playerActivity.screenControlWidget.inputWidget.colorDanmuView.updateCardState();
                }
            });

        }
        // The card bean is saved, the refresh event carries the parsed new count, and the
        // half-loudspeaker card is saved from the same bean.
        UserInfoManger.getInstance().saveDanmuCard(bean);
        EventBus.getDefault().post(new RefreshColorDanmuCardEvent(NumberUtils.parseInt(
                bean.getCnt())));
        UserInfoManger.getInstance().saveHalfLoudspeakerCard(bean);
    }

    @Override
    public void onAliBlackRes(AliBlackResBean aliBlackResBean) {
        // Only a success code produces a toast; failures stay silent here, unlike onBlackRes.
        if (TextUtils.equals(aliBlackResBean.getRescode(), "0")) {
            danmuManager.showToast("禁言成功");
        }
    }

    @Override
    public void onThirdBlackRes(ThirdBlackResBean thirdBlackResBean) {
        if (TextUtils.equals(thirdBlackResBean.getRet(), "0")) {
            danmuManager.showToast("禁言成功");
        }
    }

    @Override
    public void onLinkMicNotify(LinkMicNotifyBean bean) {
        // The three link-mic handlers forward unchanged when a dispatcher is set and drop the
        // message otherwise.
        if (null != linkMicDispatcher) {
            linkMicDispatcher.dispatchNotify(bean);
        }
    }

    @Override
    public void onLinkMicCommandRes(LinkMicCommandResBean bean) {
        if (null != linkMicDispatcher) {
            linkMicDispatcher.dispatchCommandRes(bean);
        }
    }

    @Override
    public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {
        if (null != linkMicDispatcher) {
            linkMicDispatcher.dispatchBroadcast(bean);
        }
    }

    @Override
    public void onCategoryHorn(CategoryHornBean categoryHornBean) {
        if (categoryHornBean != null) {
            EventBus.getDefault().post(categoryHornBean);
        }
    }

    @Override
    public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean loudSpeakerDanmuResBean) {
        //加上广播cooldown
        if (playerActivity != null) {
            playerActivity.showHornWaiting();
        }
        // The horn cooldown from AppConfig is applied and its timer started for every result,
        // failures included, before the result code is examined.
        danmuManager.setColorCooldown(NumberUtils.parseInt(AppConfig.getInstance().getHornConfigCd()));
        danmuManager.startColorCooldownTimer();
        switch (loudSpeakerDanmuResBean.getResult()) {
            case "266": //用户禁言
                danmuManager.showToast("您已被全站禁言");
                break;
            case "217": //系统异常
                danmuManager.showToast("服务器异常，请稍后再试");
                break;
            case "290":  //冷却中
                String toast;
                // A positive colour cooldown is shown in seconds; zero or less falls back to the
                // "too fast" toast.
                if (danmuManager.getColorCooldown() > 0) {
                    toast = String.format("您的发言CD还有%d秒", danmuManager.getColorCooldown());
                } else {
                    toast = "发言的速度太快啦";
                }
                danmuManager.showToast(toast);
                break;
            case "356": //触犯敏感词
                danmuManager.showToast("喇叭包含违规内容，发送失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onNobleList(NobleListBean bean) {
        MasterLog.g(logTag, bean.toString());
        EventBus.getDefault().post(new NobleListBeanEvent(bean));
    }

    @Override
    public void onNumOnlineNoble(NumOnlineNobleBean bean) {
        EventBus.getDefault().post(new NumOnlineNobleEvent(bean.getNum()));
    }

    @Override
    public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo oneHourAnchorRankInfo) {
        if (playerActivity != null) {
            playerActivity.updateOneHourRank(oneHourAnchorRankInfo);
        }
    }

    @Override
    public void onAnbc(AnbcBean bean) {
        // && binds tighter than ||, so bt "1" passes for any room while bt "2" also needs drid to
        // equal the string showFollowDialog returns.
        if (TextUtils.equals(bean.getBt(), "1") || TextUtils.equals(bean.getBt(),
                "2") && TextUtils.equals(bean.getDrid(), playerActivity.showFollowDialog())) {

            if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), bean.getDrid())) {
                //当为同一个房间的时候，应该显示的是您.
                bean.setDonk("您");
            }

            // Only portrait mode posts the event; in landscape the bean is dropped after the check
            // above.
            if (bean != null && DeviceUtils.isPortrait()) {
                AnbcEvent event = new AnbcEvent(bean);
                EventBus.getDefault().post(event);
            }
        }
    }


    @Override
    public void onMsrpn(MsrpnBean bean) {

        // Only a positive rpid makes a box; an ocd at or below zero turns its countdown off before
        // the conversion copies that flag.
        if (NumberUtils.parseLong(bean.getRpid()) > 0) {
            if (NumberUtils.parseLong(bean.getOcd()) <= 0 ) {
                bean.setIsCountDown(false);
            }
            //将数据转换为原来的GiftBroadcastBean
            GiftBroadcastBean giftBroadcastBean = new GiftBroadcastBean();
            // Field mapping into the broadcast bean: rpid to rpidNodel, suid to sid, ocd to slt,
            // dcd to elt, snk to src_ncnm and sic to ic.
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

            //贵族宝箱
            NobleBoxSettingBean nobleBoxSettingBean = NewStartConfigInfoManager
                    .getInstance().getNobleBoxSetting(giftBroadcastBean.getNl());
            // The chest icons come only from the noble box settings for nl; without a setting the
            // box has no icons set here.
            if (nobleBoxSettingBean != null) {
                giftBroadcastBean.setmGiftIcon(nobleBoxSettingBean.getMobileChestPic());
                giftBroadcastBean.setmGiftOpenIcon(nobleBoxSettingBean.getMobileChestOpenPic());
            }
            EventBus.getDefault().post(new RadioAppearEvent(giftBroadcastBean));
        }
    }

    @Override
    public void onEmperorPush(EmperorPushBean bean) {
        if (bean != null) {
            EventBus.getDefault().post(new EmperorRecommendationEvent(bean.getNickName(), bean.getContent()));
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
        // All four wheel handlers act only when the activity's room info has show status "1";
        // otherwise the message is ignored.
        if (playerActivity != null && playerActivity.roomInfo != null && TextUtils.equals(
                "1", playerActivity.roomInfo.getShowStatus())) {
            EventBus.getDefault().post(new StartWheelSurfEvent(bean));
            if (playerActivity != null) {
                // After the start event, the wheel gift is requested with the room string and tid,
                // passing the start bean; a null room or tid skips the request.
                String room = playerActivity.showFollowDialog();
                String tid = bean.getTid();
                if (room != null && tid != null) {
                    playerActivity.requestWheelGift(room, tid, bean);
                }
            }
        }
    }

    @Override
    public void onWheelSurfProgress(WheelSurfProgressBean bean) {
        if (playerActivity != null && playerActivity.roomInfo != null && TextUtils.equals(
                "1", playerActivity.roomInfo.getShowStatus())) {
            EventBus.getDefault().post(new WheelSurfProgressEvent(bean));
        }
    }

    @Override
    public void onEndWheelSurf(EndWheelSurfBean bean) {
        if (playerActivity != null && playerActivity.roomInfo != null && TextUtils.equals(
                "1", playerActivity.roomInfo.getShowStatus())) {
            EventBus.getDefault().post(new EndWheelSurfEvent(bean));
        }
    }

    @Override
    public void onWheelSurfInfo(WheelSurfInfoBean bean) {
        if (playerActivity != null && playerActivity.roomInfo != null && TextUtils.equals(
                "1", playerActivity.roomInfo.getShowStatus())) {
            EventBus.getDefault().post(new WheelSurfInfoEvent(bean));

            String room = playerActivity.showFollowDialog();
            String tid = bean.getTid();
            if (room != null && tid != null) {
                // The null is cast to StartWheelSurfBean so the call resolves to the same
                // requestWheelGift overload used by onStartWheelSurf.
                playerActivity.requestWheelGift(room, tid, (StartWheelSurfBean) null);
            }
        }
    }

    @Override
    public void onScreenShotShare(ScreenShotShareBean bean) {
        if (bean != null) {
            EventBus.getDefault().post(bean);
        }
    }

    @Override
    public void onTCRemind(TCRemindBean tcRemindBean) {
    }

    @Override
    public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {
        EventBus.getDefault().post(new MemberBadgeListEvent(bean));
        // The first-recharge flag from frq is stored on every call, while the badge-upgrade check
        // needs room info.
        FirstRecharge6RmbMgr.INSTANCE.setFp6(bean.getFrq());
        if (null != danmuManager.roomInfo) {
            FansTipsManager.getInstance().checkBadgeUpgrade(danmuManager.roomInfo.getRoomId(), bean);
        }
    }

    @Override
    public void onBlab(BlabBean bean) {
        EventBus.getDefault().post(new FansBroadcastEvent(bean));
    }

    @Override
    public void onFansRank(FansRankBean bean) {
        if (bean != null) {
            EventBus.getDefault().post(new FansRankBeanEvent(bean));
        }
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
    public void onComboGiftRes(final ComboGiftResBean bean) {
        if (null != playerActivity) {
            playerActivity.handleComboGiftRes(bean);
        }
    }

    @Override
    public void onUpbc(final UpbcBean upbcBean) {
        if (null != playerActivity && null != playerActivity.roomInfo) {
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because it may build a dialog; showWindow picks a
                    // dialog, otherwise an event carries the bean and the anchor's nickname.
                    if (upbcBean.isShowWindow()) {
                        new AuthorLevelChangeDialog(playerActivity).showUpgrade(upbcBean, playerActivity.roomInfo
                                .getNickname());
                    } else {
                        EventBus.getDefault().post(new UpbcEvent(upbcBean, playerActivity.roomInfo
                                .getNickname()));
                    }
                }
            });
        }
    }

    @Override
    public void onDgbc(final DgbcBean dgbcBean) {
        if (null != playerActivity && null != playerActivity.roomInfo) {
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mirror of onUpbc for a level decrease: a dialog when showWindow is true,
                    // otherwise a DgbcEvent with the anchor's nickname.
                    if (dgbcBean.isShowWindow()) {
                        new AuthorLevelChangeDialog(playerActivity).showDowngrade(dgbcBean, playerActivity.roomInfo
                                .getNickname());
                    } else {
                        EventBus.getDefault().post(new DgbcEvent(dgbcBean, playerActivity.roomInfo
                                .getNickname()));
                    }
                }
            });
        }
    }

    @Override
    public void onSynexpUpdate(SynexpUpdateBean bean) {
        // The activity stores the bean first, then subscribers get the event; this runs both for
        // pushes and for the bean built in onMemberInfoRes.
        if (null != playerActivity) {
            playerActivity.setSynexpUpdateBean(bean);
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
        if (null != playerActivity) {
            MasterLog.g("fanslog-", "颜值直播间 收到C++答题");
            playerActivity.showQuestion(bean);
        }
    }

    // 答题结果
    @Override
    public void onQuestionResult(QuestionResultBean bean) {
        MasterLog.g("fanslog-", "收到答题回复信息");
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
    public void onGbi(final GbiBean bean) {
        if (null != bean) {
            // The tip string is formatted with bnn, the activity handles the new badge, and the
            // fans level is set from the parsed bl.
            danmuManager.showToast(String.format(Util.getResString(R.string.get_new_fans_symbol_tip), bean
                    .getBnn()));
            playerActivity.handleFansBadgeGet(bean);
            FansTipsManager.getInstance().setCurrentLevel(NumberUtils.parseInt(bean.getBl()));
        }
    }

    @Override
    public void onSynfim(final SynfimBean synfimBean){
        if (null != synfimBean) {
            try{
                // The work runs later on the manager's handler; the try covers only the post call,
                // so an exception inside run() is not caught by this block.
                danmuManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FansTipsManager.getInstance().checkFansUpgrade(synfimBean);
                        playerActivity.handleSynfim(synfimBean);
                    }
                }) ;

            } catch (Exception e) {
                MasterLog.f("fanslog-",  "onRcvSynfim error :" + e.getMessage());
            }

        }
    }

    @Override
    public void onUbsc(UbscBean bean) {
        EventBus.getDefault().post(new UbscEvent(bean));
    }

    // pk 通知版本
    @Override
    public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean) {

    }

    // pk 广播
    @Override
    public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {
        // The four PK handlers forward to the dispatcher when one is set and drop the message
        // otherwise.
        if (null != linkPkDispatcher){
            linkPkDispatcher.dispatchBroadcast(bean);
        }
    }

    // pk 状态
    @Override
    public void onLinkPkState(LinkPkStateBean bean) {
        if (null != linkPkDispatcher){
            linkPkDispatcher.dispatchState(bean);
        }
    }

    // pk 响应
    @Override
    public void onLinkPkCmmResp(LinkPkCmmResp bean) {
        if (null != linkPkDispatcher){
            linkPkDispatcher.dispatchCmmResp(bean);
        }
    }

    // 抽奖检查回复
    @Override
    public void onLotteryCheck(LotteryCheckBean bean) {
    }

    // 抽奖开始
    @Override
    public void onLotteryStart(LotteryStartBean bean) {
        if (null != playerActivity){
            playerActivity.handleLotteryStart(bean);
        }
    }

    // 抽奖结束
    @Override
    public void onLotteryEnd(LotteryEndBean bean) {
        if (null != playerActivity){
            playerActivity.handleLotteryEnd(bean);
        }
    }

    // 抽奖页面结果详情
    @Override
    public void onLotteryAcInfo(LotteryAcInfoBean bean) {
    }

    // pk 变更通知
    @Override
    public void onLinkPkNotify(LinkPkNotifyBean bean) {
        if (null != linkPkDispatcher){
            linkPkDispatcher.dispatchNotify(bean);
        }
    }

    @Override
    public void onVideoInfo(VideoInfobean videoChatRes) {
    }

    @Override
    public void onGoogleDfpPma(GoogleDfpPmaBean bean) {

    }

    @Override
    public void onEnergyTaskList(EnergyTaskListBean bean) {
        // Posted as a sticky event, so a subscriber that registers later still receives the last
        // task list; the other energy events are plain posts.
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
    public void onFirst6RmbSuc(First6RmbSucBean first6RmbSucBean) {
        // Success is handed to FirstRecharge6RmbMgr instead of EventBus, while the broadcast below
        // goes out as an event.
        FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(first6RmbSucBean);
    }

    @Override
    public void onFirst6RmbBroadcast(First6RmbBroadcastBean first6RmbBroadcastBean) {
        EventBus.getDefault().post(new AdornFirstRecharge6Event(first6RmbBroadcastBean));
    }
}
