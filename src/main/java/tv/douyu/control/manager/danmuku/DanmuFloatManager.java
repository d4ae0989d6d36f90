/*
 * Connects a room's danmu server list and turns a few of the server's events into float-window
 * messages or bus events, leaving most listener callbacks empty. connect stores the room,
 * registers the shared listener, then starts the connection. Error, live-status, room-position,
 * owner leave/return, illegal-notify and first-recharge callbacks act; each float message goes
 * through SoraApplication's videoFloatManager.sendFloatMessage. Room-position events with resetRT
 * 100 record roomGroup and pageType, which later live-status and illegal-notify handling read to
 * pick a role, so role-dependent tips assume that event came first. reconnecting is raised by
 * reconnect and cleared by a room-position event with any other resetRT.
 */
package tv.douyu.control.manager.danmuku;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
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
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomDanmuInfo;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;

/**
 * Danmu manager for the float window; it relies on the base class for addListener and
 * connectServers and reports the FLOAT type.
 */
public class DanmuFloatManager extends AbsertDanmuManager {

	private final static String LOG_TAG = "DanmuFloatManager";

	public static final int MSG_UNUSED_ONE = 1;
	/**
	 * These "what" codes are passed as the first argument of videoFloatManager.sendFloatMessage,
	 * which decides how each tip is shown.
	 */
	public static final int MSG_HOST_TIP = 17;

	/**
	 * Set by connect. isOwner checks it for null, but onLiveStatus calls roomInfo.getRoomId()
	 * directly, so events must arrive only after connect has stored a room.
	 */
	public RoomInfoBean roomInfo;

	public static final int MSG_ADMIN_TIP = 18;
	public static final int MSG_LIVE_START_TIP = 19;
	public static final int MSG_ROOM_GROUP_TIP = 20;
	public static final int MSG_OWNER_LEAVE = 21;// 主播下麦
	public static final int MSG_OWNER_COME_BACK = 22;// 主播复麦
	public static final int MSG_UNUSED_23 = 23;
	public static final int MSG_UNUSED_24 = 24;
	public static final int MSG_LIVE_END = 25;// 关播
	/**
	 * Filled only by onRoomPosition when resetRT is 100; resolveRole maps "2" and "4" to room
	 * admin and "5" to host, getRoomRole only "5" to host.
	 */
	public String roomGroup; // 房间分组
	/**
	 * Also filled only by onRoomPosition; "5" means super admin, and in resolveRole it overrides
	 * whatever roomGroup gave.
	 */
	public String pageType;
	/**
	 * Each call builds a new manager with its own handler and listener, so nothing is shared
	 * between instances.
	 */
	public static DanmuFloatManager create() {
		return new DanmuFloatManager();
	}

	public void connect(RoomInfoBean roomInfo) {
		// roomInfo is stored before the listener is registered, so any callback fired during
		// connection already sees the room.
		this.roomInfo = roomInfo;
        logMessage("弹幕服务器连接中...");
        addListener(listener);
		RoomDanmuInfo info = this.roomInfo.getRoomDanmuInfo();
		// With no danmu info the connection is skipped, but the listener stays registered and
		// roomInfo stays set.
		if (info != null) {
			connectServers(this.roomInfo.getRoomId(), info.getDanmuServerInfos());
		}
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	private String tag = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the manager, so
	 * create() must run on a thread that has one; messages and posted runnables then run on that
	 * thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// Only RECONNECT_WHAT is acted on; any other what value is passed to the
				// superclass and otherwise ignored.
				case RECONNECT_WHAT:
					reconnect();
					break;
			}
		}
	};

	@Override
	public DanmuConnectManager.Type getType() {
		return DanmuConnectManager.Type.FLOAT;
	}

	/**
	 * 判断房间握着与自己是否同一主播房间.
	 * this.roomInfo是进入的房间信息.
	 * @return true则是自己的房间，false则不是.
	 */
	public boolean isOwner(){
		// A null room gives false; otherwise the room decides ownership from the "uid" string held
		// in UserInfoManger's config.
		return  roomInfo == null ? false : this.roomInfo.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
	}

	/**
	 * Guards against starting a second reconnect while one is pending; onRoomPosition with a
	 * resetRT other than 100 resets it to false.
	 */
	public boolean reconnecting = false;
	private String pendingText;

	private void reconnect() {
		// All three must hold: not connected, network up and no reconnect pending. If the network
		// is down nothing changes, so a later RECONNECT_WHAT message can try again.
		if (!DanmuState.isConnected() && SoraApplication.getInstance().isNetworkConnected() && reconnecting == false) {
			// Raising the flag first makes any further RECONNECT_WHAT message a no-op until the
			// server confirms the connection.
			reconnecting = true;
			logMessage("弹幕服务器重新连接中...");
		}
	}

	private int retryCount;
	/**
	 * A Message with this what sent to handler makes reconnect run on the handler's thread.
	 */
	public final int RECONNECT_WHAT = 1635;

	/** 日志打印 */
	public void logMessage(String message) {
		// Connection progress and errors are written to the log under LOG_TAG only; nothing is
		// shown to the user here.
		MasterLog.g(LOG_TAG, message);
	}

	/**
	 * Registered in connect. Callbacks with empty bodies drop their event; the rest log it,
	 * forward it to videoFloatManager, hand it to FirstRecharge6RmbMgr, or post it on EventBus.
	 */
	public DanmuListener listener = new DanmuListener() {

		@Override
		public void onMuteInfo(MuteInfoBean muteInfoBean) {

		}

		@Override
		public void onRoomWelcomeMsg(RoomWelcomeMsgBean roomWelcomeMsgBean) {
		}

		@Override
		public void onRbceSerial(RbceSerialBean bean) {
		}

		@Override
		public void onRankContribution(RankContributionBean rankContributionBean) {

		}

		@Override
		public void onRankUp(RankUpBean rankUpBean) {

		}

		@Override
		public void onRankList(RankListBean rankListBean) {

		}

		@Override
		public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {

		}

		@Override
		public void onSuperDanmu(SuperDanmuBean superDanmuBean) {

		}

		@Override
		public void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {

		}

		@Override
		public void onYuwan(YuwanBean yuwanBean) {

		}

		@Override
		public void onTicketInvalid(TicketInvalidBean ticketInvalidBean) {

		}

		@Override
		public void onShowEnd(ShowEndBean showEndBean) {

		}

		@Override
		public void onShow(ShowBean showBean) {

		}

		@Override
		public void onChatRes(ChatResBean chatResBean) {
		}

		@Override
		public void onError(ErrorBean bean) {
			// Logs the error code and the current process id before anything else, whatever the
			// network state.
			MasterLog.g(LOG_TAG, "onError" + bean.getCode());
			MasterLog.g(LOG_TAG, "onError:PID:" + Process.myPid());
			// With the network down only the disconnect notice is logged and the server's code and
			// message are left out.
			if (!SoraApplication.getInstance().isNetworkConnected()) {
				logMessage("您的网络已经断开");
			} else {
				if (TextUtils.isEmpty(bean.getMessage()) || bean.getCode().equals("443") || !bean.getCode().equals("59")) {
				}

				// An empty message falls back to a generic text with the code, e.g. code "59" and
				// no message give "连接服务器失败，59"; otherwise the text is "message,code".
				if (TextUtils.isEmpty(bean.getMessage())) {
					logMessage("连接服务器失败，" + bean.getCode());
				} else {
					logMessage(bean.getMessage() + "," + bean.getCode());
				}
			}
		}

		@Override
		public void onConnectionEvent() {
			// A connection event is only logged; reconnecting is not triggered from here.
			MasterLog.g(LOG_TAG, "onDisconnect");
		}

		@Override
		public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {
		}

		@Override
		public void onDanmu(DanmukuBean danmukuBean) {

		}

		@Override
		public void onDanmukuRaw(DanmukuBean bean) {
		}

		@Override
		public void onChatMsg(ChatMsgBean bean) {
		}

		@Override
		public void onChatReport(ChatReportRes chatReportRes) {
		}

		@Override
		public void onGift(GiftBean giftBean) {
			
		}

		@Override
		public void onKeepLive(KeepLiveBean keepLiveBean) {
		}

		@Override
		public void onUserEnter(UserEnterBean userEnterBean) {

		}

		@Override
		public void onLiveStatus(LiveStatusBean liveStatusBean) {
			MasterLog.c(LOG_TAG, "[onLiveStatusReceived] code:" + liveStatusBean.getLiveStatus());
			MasterLog.c(LOG_TAG, "[onLiveStatusReceived] getRt:" + liveStatusBean.getRt());
			MasterLog.c(LOG_TAG, "[onLiveStatusReceived] getRtv:" + liveStatusBean.getRtv());
			// code, rt and rtv are kept as strings and compared with "0", "1" and "2" below; a
			// null value simply matches none of them.
			String code = liveStatusBean.getLiveStatus();// 直播状态
			String roomId = liveStatusBean.getRoomID();
			String rt = liveStatusBean.getRt();
			String rtv = liveStatusBean.getRtv();
			// Statuses for any other room id are ignored.
			if (roomId.equals(roomInfo.getRoomId())) {
				// code "0" with rt "0" marks the stored room as not showing and sends MSG_LIVE_END
				// with no payload.
				if ("0".equals(code) && "0".equals(rt)) {
					roomInfo.setShowStatus("0");
					SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_LIVE_END, null);
				} else {
					// Before any room-position event both inputs are null, so the role is "" and
					// counts as neither host nor super admin.
					String role = resolveRole(roomGroup, pageType);
					// Only viewers who are neither host nor super admin get a tip when code is "0"
					// and rt is "2": rtv "1" sends MSG_LIVE_START_TIP, rtv "0" sends
					// MSG_ROOM_GROUP_TIP. Example: rtv "1", roomGroup "2" gives role 房管 and the
					// start tip; any other combination sends nothing.
					if (TextUtils.equals("1", rtv) && "0".equals(code) && "2".equals(rt) && !role.equals("主播") && !role.equals("超管")) {
						SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_LIVE_START_TIP, null);
					} else if (TextUtils.equals("0", rtv) && "0".equals(code) && "2".equals(rt) && !role.equals("主播") && !role.equals("超管")) {
						SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ROOM_GROUP_TIP, null);
					}
				}
			}
		}

		@Override
		public void onRoomPosition(int resetRT, RoomBean bean) {
			// resetRT 100 carries the user's room position; any other value is taken as a
			// successful connection.
			if (resetRT == 100) {
				// pageType and roomGroup are stored before the role check so later live-status and
				// illegal-notify events use the same values.
				pageType = bean.getPg();
				roomGroup = bean.getRoomGroup();
				String role = resolveRole(bean.getRoomGroup(), bean.getPg());
				// Hosts and super admins get MSG_ROOM_GROUP_TIP right away, while other viewers
				// can get it later from onLiveStatus; the bean is then forwarded whatever the
				// role.
				if (role.equals("超管") || role.equals("主播")) {
					SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ROOM_GROUP_TIP, null);
				}
				SoraApplication.getInstance().videoFloatManager.onRoomInfo(bean);
			} else {
				// Clearing the flag lets the next RECONNECT_WHAT message start a new attempt.
				reconnecting = false;
				logMessage("弹幕服务器连接成功");
			}
		}

		@Override
		public void onBlackRes(BlackResBean blackResBean) {

		}

		@Override
		public void onOwnerLeave(OwnerLeaveBean ownerLeaveBean) {
			// Host left: sends MSG_OWNER_LEAVE with no payload.
			SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_OWNER_LEAVE, null);
		}

		@Override
		public void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean) {
			// Host returned: sends MSG_OWNER_COME_BACK with no payload.
			SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_OWNER_COME_BACK, null);
		}

		@Override
		public void onRoomIllegalNotify(RoomIllegalNotifyBean bean, boolean parseErr) {
			// The bean is forwarded first in every case; the tips below depend on getIi().
			SoraApplication.getInstance().videoFloatManager.onRoomIllegalNotify(bean);
			// An empty getIi() stops here; otherwise MSG_ADMIN_TIP goes out once before the value
			// is checked.
			if (!TextUtils.isEmpty(bean.getIi())) {
				SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ADMIN_TIP, null);
				// ii "3" ends after that first tip, and ii "0" sends MSG_ADMIN_TIP again in either
				// role branch.
				if (!bean.getIi().equals("3")) {
					if (bean.getIi().equals("0")) {
						if (getRoomRole().equals("主播")) {
							SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ADMIN_TIP, null);
						} else {
							SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ADMIN_TIP, null);
						}
					} else {
						// Any other ii sends MSG_HOST_TIP, and uses getRoomRole rather than
						// resolveRole. Example: ii "1" with roomGroup "5" gives MSG_ADMIN_TIP then
						// MSG_HOST_TIP carrying the content.
						if (getRoomRole().equals("超管")) {
							SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_HOST_TIP, null);
						} else {
							if (getRoomRole().equals("主播")) {
								// Only the host case builds a Message carrying the bean's content
								// in obj; the super admin and ordinary cases pass null.
								Message msg = new Message();
								msg.what = MSG_HOST_TIP;
								msg.obj = bean.getContent();
								SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_HOST_TIP, msg);
							} else {
								SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_HOST_TIP, null);
							}
						}
					}
				}
			}

		}

		@Override
		public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {

		}

		@Override
		public void onAdminNotify(AdminNotifyBean adminNotifyBean) {

		}

		@Override
		public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {

		}

		@Override
		public void onShareRoomRes(ShareRoomResBean shareRoomResBean) {

		}

		@Override
		public void onDeserve(DeserveBean deserveBean) {

		}

		@Override
		public void onGiftTitle(GiftTitleBean giftTitleBean) {

		}

		@Override
		public void onUpGrade(UpGradeBean upGradeBean) {

		}

		@Override
		public void onNotifyGap(NotifyGapBean notifyGapBean) {

		}

		@Override
		public void onOnlineGift(OnlineGiftBean onlineGiftBean) {

		}

		@Override
		public void onCateRankUp(CateRankUpBean cateRankUpBean) {

		}

		@Override
		public void onSupport(SupportBean supportBean) {

		}

		@Override
		public void onSuperBannRes(SuperBannResBean superBannResBean) {

		}

		@Override
		public void onMemberInfoRes(MemberInfoResBean memberInfoResBean) {

		}

		@Override
		public void onAdmin(AdminBean adminBean) {

		}

		@Override
		public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {
		}

		@Override
		public void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean) {
		}

		@Override
		public void onNtmet(NtmetBean ntmetBean) {
		}

		@Override
		public void onVideoError(VideoError videoError) {
		}

		@Override
		public void onAliBlackRes(AliBlackResBean aliBlackResBean) {
		}

		@Override
		public void onThirdBlackRes(ThirdBlackResBean thirdBlackResBean) {
		}

		@Override
		public void onGiftGlobal(GiftGlobalBean giftGlobalBean) {

		}

		@Override
		public void onNcrmc(NcrmcBean ncrmcBean) {

		}

		@Override
		public void onGrabBox(GrabBoxBean grabBoxBean) {

		}

		@Override
		public void onVideoLogin(VideoLoginRes videoLoginRes, boolean connectState) {

		}

		@Override
		public void onVideoMute(VideoMuteBean videoMuteBean) {

		}

		@Override
		public void onVideoChatMsgRes(VideoChatMsgRes videoChatMsgRes) {

		}

		@Override
		public void onMsrpn(MsrpnBean bean) {

		}

		@Override
		public void onNobleList(NobleListBean bean) {

		}

		@Override
		public void onNumOnlineNoble(NumOnlineNobleBean bean) {

		}

		@Override
		public void onAnbc(AnbcBean bean) {

		}

		@Override
		public void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean) {

		}

		@Override
		public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {

		}

		@Override
		public void onMemberRankInfo(MemberRankInfoBean bean) {

		}

		@Override
		public void onColorDanmu(ColorDanmuBean bean) {

		}

		@Override
		public void onVideoMemberInfo(VideoMemberInfo bean) {
		}

		@Override
		public void onBoxResults(BoxResultsBean q) {
		}

		@Override
		public void onBoxGiftResults(BoxGiftResultsBean q) {
		}

		@Override
		public void onHandleBadgeResult(HandleBadgeResultBean q) {
		}

		@Override
		public void onCdenSerial(CdenSerialBean q) {
		}

		@Override
		public void onGrabBoxDanmu(GrabBoxDanmuBean q) {
		}

		@Override
		public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo q) {
		}

		@Override
		public void onLinkMicNotify(LinkMicNotifyBean linkMicNotifyBean) {
		}

		@Override
		public void onLinkMicCommandRes(LinkMicCommandResBean linkMicCommandResBean) {
		}

		@Override
		public void onLinkMicBroadcast(LinkMicBroadcastBean linkMicBroadcastBean) {
		}

		@Override
		public void onCategoryHorn(CategoryHornBean categoryHornBean) {
		}

		@Override
		public void onEmperorPush(EmperorPushBean bean) {

		}

		@Override
		public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean loudSpeakerDanmuResBean) {
		}

		@Override
		public void onFaceEffectGift(FaceEffectGiftBean faceEffect) {
		}

		@Override
		public void onStartWheelSurf(StartWheelSurfBean startWheelSurfBean) {
		}

		@Override
		public void onWheelSurfProgress(WheelSurfProgressBean wheelSurfProgressBean) {
		}

		@Override
		public void onEndWheelSurf(EndWheelSurfBean endWheelSurfBean) {
		}

		@Override
		public void onWheelSurfInfo(WheelSurfInfoBean wheelSurfInfoBean) {
		}

		@Override
		public void onScreenShotShare(ScreenShotShareBean screenShotShareBean) {

		}

		@Override
		public void onTCRemind(TCRemindBean tcRemindBean) {

		}

		@Override
		public void onMemberBadgeInfo(MemberBadgeInfoBean memberBadgeInfoBean) {

		}

		@Override
		public void onFansRank(FansRankBean fansRankBean) {

		}

		@Override
		public void onBlab(BlabBean blabBean) {

		}

		@Override
		public void onFansGift(FansGiftBean fansGiftBean) {

		}

		@Override
		public void onFansRankUpdate(FansRankUpdateBean fansRankUpdateBean) {

		}

		@Override
		public void onComboGiftRes(ComboGiftResBean comboGiftResBean) {

		}

		@Override
		public void onUpbc(UpbcBean upbcBean) {

		}

		@Override
		public void onDgbc(DgbcBean dgbcBean) {

		}

		@Override
		public void onSynexpUpdate(SynexpUpdateBean synexpUpdateBean) {
		}

		@Override
		public void onSlta(SltaBean sltaBean) {

		}

		@Override
		public void onTlta(TltaBean tltaBean) {

		}

		@Override
		public void onShowQuestion(ShowQuestionBean showQuestionBean) {

		}

		@Override
		public void onFansDanmuConfig(FansDanmuConfigBean fansDanmuConfigBean){

		}

		@Override
		public void onMomentPrevMsg(MomentPrevMsg bean) {

		}

		@Override
		public void onQuestionResult(QuestionResultBean questionResultBean) {

		}

		@Override
		public void onLotteryCheck(LotteryCheckBean lotteryCheckBean) {
		}

		@Override
		public void onLotteryStart(LotteryStartBean lotteryStartBean) {
		}

		@Override
		public void onLotteryEnd(LotteryEndBean lotteryEndBean) {
		}

		@Override
		public void onLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean) {

		}

		@Override
		public void onGbi(GbiBean gbiBean) {
		}

		@Override
		public void onSynfim(SynfimBean synfimBean) {

		}

		@Override
		public void onUbsc(UbscBean ubscBean) {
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
		public void onLinkPkCmmResp(LinkPkCmmResp bean) {
		}

		@Override
		public void onLinkPkNotify(LinkPkNotifyBean bean) {
		}
		@Override
		public void onVideoInfo(VideoInfobean bean) {

		}

		@Override
		public void onEnergyTaskList(EnergyTaskListBean bean) {

		}

		@Override
		public void onEnergyTask(EnergyTaskBean bean) {

		}

		@Override
		public void onEnergyTaskStatus(EnergyTaskStatusBean bean) {

		}

		@Override
		public void onGoogleDfpPma(GoogleDfpPmaBean bean) {
		}

		@Override
		public void onFirst6RmbSuc(First6RmbSucBean bean) {
			// Success of the first recharge is handed to the FirstRecharge6RmbMgr singleton
			// unchanged.
			FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(bean);
		}

		@Override
		public void onFirst6RmbBroadcast(First6RmbBroadcastBean bean) {
			// The broadcast is wrapped in an AdornFirstRecharge6Event and posted on the default
			// EventBus, so only its subscribers react.
			EventBus.getDefault().post(new AdornFirstRecharge6Event(bean));
		}
	};

	/**
	 * Returns "" when no rule matches, never null, so callers can call equals on the result.
	 * roomGroup "2" or "4" gives 房管 and "5" gives 主播; pageType "5" then overrides either to 超管.
	 * Example: roomGroup "5", pageType "5" gives 超管. The "x".equals form accepts null inputs.
	 */
	private String resolveRole(String roomGroup, String pageType) {
		String role = "";
		if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
			role = "房管";
		} else if ("5".equals(roomGroup)) {
			role = "主播";
		}
		if ("5".equals(pageType)) {
			role = "超管";
		}
		return role;
	}

	/**
	 * Unlike resolveRole, this defaults to 普通, has no room-admin case, and checks roomGroup first.
	 * Example: roomGroup "5", pageType "5" gives 主播 here but 超管 from resolveRole.
	 */
	public String getRoomRole() {
		String role = "普通";
		if ((roomGroup != null) && (roomGroup.equals("5"))) {
			role = "主播";
		} else if ((pageType != null) && (pageType.equals("5"))) {
			role = "超管";
		}
		return role;

	}
	/**
	 * Posting through handler runs the toast on the handler's thread, so this can be called from
	 * any thread; the text is captured as a final variable for the runnable.
	 */
	public void showToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(text);
			}
		});
	}

}
