/*
 * Gives every DanmuListener callback an empty body, so a subclass can override just the room
 * events it handles and leave the rest doing nothing. Only the two first-recharge callbacks at the
 * end have behaviour: one hands its bean to FirstRecharge6RmbMgr.INSTANCE, the other wraps its
 * bean in an AdornFirstRecharge6Event and posts it on the default EventBus. A subclass that
 * overrides either of those without calling super cuts off that forwarding.
 */
package tv.douyu.control.manager.danmuku;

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

import de.greenrobot.event.EventBus;

import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;

/**
 * Being a concrete class, it has to implement every DanmuListener method, so a callback added to
 * that interface must get a body here too. An instance registered through
 * AbsertDanmuManager.addListener is handed over only inside a WeakReference, so the caller has to
 * keep its own reference for the callbacks to keep arriving.
 */
public class DanmuCallBack implements DanmuListener {
    /**
     * This and onDanmukuRaw both receive a DanmukuBean; overriding one does not cover the other.
     */
    @Override
    public void onDanmu(DanmukuBean danmukuBean) {

    }

    @Override
    public void onChatMsg(ChatMsgBean chatMsgBean) {

    }

    /**
     * Takes ErrorBean from the danmu stream, a different class from the ErrorBean2 that
     * AudioDanmuManager forwards for the voice channel.
     */
    @Override
    public void onError(ErrorBean errorBean) {

    }

    /**
     * The int passed ahead of the RoomBean is ignored here, like the bean.
     */
    @Override
    public void onRoomPosition(int i, RoomBean roomBean) {

    }

    /**
     * The only callback with no argument; a subclass learns nothing beyond the call itself.
     */
    @Override
    public void onConnectionEvent() {

    }

    @Override
    public void onLiveStatus(LiveStatusBean liveStatusBean) {

    }

    @Override
    public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {

    }

    /**
     * The parseErr flag travels with the bean, so an override can tell whether the notice decoded
     * cleanly; this default ignores both.
     */
    @Override
    public void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean parseErr) {

    }

    @Override
    public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {

    }

    @Override
    public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {

    }

    @Override
    public void onGiftGlobal(GiftGlobalBean giftGlobalBean) {

    }

    @Override
    public void onRoomWelcomeMsg(RoomWelcomeMsgBean roomWelcomeMsgBean) {

    }

    @Override
    public void onDeserve(DeserveBean deserveBean) {

    }

    @Override
    public void onUserEnter(UserEnterBean userEnterBean) {

    }

    @Override
    public void onKeepLive(KeepLiveBean keepLiveBean) {

    }

    /**
     * Receives the same bean type as onDanmu; see that method.
     */
    @Override
    public void onDanmukuRaw(DanmukuBean danmukuBean) {

    }

    @Override
    public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {

    }

    @Override
    public void onYuwan(YuwanBean yuwanBean) {

    }

    @Override
    public void onGift(GiftBean giftBean) {

    }

    @Override
    public void onRankList(RankListBean rankListBean) {

    }

    @Override
    public void onOnlineGift(OnlineGiftBean onlineGiftBean) {

    }

    @Override
    public void onRankUp(RankUpBean rankUpBean) {

    }

    @Override
    public void onCateRankUp(CateRankUpBean cateRankUpBean) {

    }

    @Override
    public void onNotifyGap(NotifyGapBean notifyGapBean) {

    }

    @Override
    public void onUpGrade(UpGradeBean upGradeBean) {

    }

    @Override
    public void onGiftTitle(GiftTitleBean giftTitleBean) {

    }

    @Override
    public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {

    }

    @Override
    public void onBlackRes(BlackResBean blackResBean) {

    }

    @Override
    public void onAdminNotify(AdminNotifyBean adminNotifyBean) {

    }

    @Override
    public void onShowEnd(ShowEndBean showEndBean) {

    }

    @Override
    public void onMemberInfoRes(MemberInfoResBean memberInfoResBean) {

    }

    @Override
    public void onShow(ShowBean showBean) {

    }

    @Override
    public void onOwnerLeave(OwnerLeaveBean ownerLeaveBean) {

    }

    @Override
    public void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean) {

    }

    @Override
    public void onShareRoomRes(ShareRoomResBean shareRoomResBean) {

    }

    @Override
    public void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean) {

    }

    @Override
    public void onSupport(SupportBean supportBean) {

    }

    @Override
    public void onSuperBannRes(SuperBannResBean superBannResBean) {

    }

    @Override
    public void onNcrmc(NcrmcBean ncrmcBean) {

    }

    @Override
    public void onMuteInfo(MuteInfoBean muteInfoBean) {

    }

    @Override
    public void onAdmin(AdminBean adminBean) {

    }

    @Override
    public void onChatRes(ChatResBean chatResBean) {

    }

    @Override
    public void onNtmet(NtmetBean ntmetBean) {

    }

    @Override
    public void onTicketInvalid(TicketInvalidBean ticketInvalidBean) {

    }

    @Override
    public void onRbceSerial(RbceSerialBean rbceSerialBean) {

    }

    @Override
    public void onBoxResults(BoxResultsBean boxResultsBean) {

    }

    @Override
    public void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean) {

    }

    @Override
    public void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean) {

    }

    @Override
    public void onGrabBox(GrabBoxBean grabBoxBean) {

    }

    @Override
    public void onCdenSerial(CdenSerialBean cdenSerialBean) {

    }

    @Override
    public void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean) {

    }

    @Override
    public void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {

    }

    @Override
    public void onSuperDanmu(SuperDanmuBean superDanmuBean) {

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
    public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {

    }

    /**
     * The updateMember flag comes with the login result; the default body ignores both.
     */
    @Override
    public void onVideoLogin(VideoLoginRes videoLoginRes, boolean updateMember) {

    }

    /**
     * Video errors arrive here apart from onError, so overriding onError alone does not see them.
     */
    @Override
    public void onVideoError(VideoError videoError) {

    }

    @Override
    public void onVideoMute(VideoMuteBean videoMuteBean) {

    }

    @Override
    public void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean) {

    }

    @Override
    public void onColorDanmu(ColorDanmuBean colorDanmuBean) {

    }

    @Override
    public void onAliBlackRes(AliBlackResBean aliBlackResBean) {

    }

    @Override
    public void onThirdBlackRes(ThirdBlackResBean thirdBlackResBean) {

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
    public void onAnbc(AnbcBean anbcBean) {

    }

    @Override
    public void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean loudSpeakerDanmuResBean) {

    }

    @Override
    public void onNobleList(NobleListBean nobleListBean) {

    }

    @Override
    public void onNumOnlineNoble(NumOnlineNobleBean numOnlineNobleBean) {

    }

    @Override
    public void onOneHourAnchorRankInfo(OneHourAnchorRankInfo oneHourAnchorRankInfo) {

    }

    @Override
    public void onMsrpn(MsrpnBean msrpnBean) {

    }

    @Override
    public void onEmperorPush(EmperorPushBean emperorPushBean) {

    }

    @Override
    public void onRankContribution(RankContributionBean rankContributionBean) {

    }

    @Override
    public void onFaceEffectGift(FaceEffectGiftBean faceEffectGiftBean) {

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
    public void onGbi(GbiBean gbiBean) {

    }

    @Override
    public void onSynfim(SynfimBean synfimBean) {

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
    public void onHandleBadgeResult(HandleBadgeResultBean handleBadgeResultBean) {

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
    public void onQuestionResult(QuestionResultBean questionResultBean) {

    }

    @Override
    public void onMomentPrevMsg(MomentPrevMsg momentPrevMsg) {

    }

    @Override
    public void onVideoInfo(VideoInfobean videoInfobean) {

    }

    @Override
    public void onFansDanmuConfig(FansDanmuConfigBean fansDanmuConfigBean) {

    }

    @Override
    public void onUbsc(UbscBean ubscBean) {

    }

    @Override
    public void onGoogleDfpPma(GoogleDfpPmaBean googleDfpPmaBean) {

    }

    /**
     * Each link-pk event has its own callback and bean type; overriding one of these five leaves
     * the others as no-ops.
     */
    @Override
    public void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean linkPkCommVerNotifyBean) {

    }

    @Override
    public void onLinkPkBroadcast(LinkPkBroadcastBean linkPkBroadcastBean) {

    }

    @Override
    public void onLinkPkState(LinkPkStateBean linkPkStateBean) {

    }

    @Override
    public void onLinkPkCmmResp(LinkPkCmmResp linkPkCmmResp) {

    }

    @Override
    public void onLinkPkNotify(LinkPkNotifyBean linkPkNotifyBean) {

    }

    /**
     * The lottery check, start, end and info events come through four separate callbacks, all
     * empty by default.
     */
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

    /**
     * The three energy-task callbacks are likewise independent no-ops.
     */
    @Override
    public void onEnergyTaskList(EnergyTaskListBean energyTaskListBean) {

    }

    @Override
    public void onEnergyTask(EnergyTaskBean energyTaskBean) {

    }

    @Override
    public void onEnergyTaskStatus(EnergyTaskStatusBean energyTaskStatusBean) {

    }

    @Override
    public void onFirst6RmbSuc(First6RmbSucBean bean) {

        // The bean is passed unchanged to the shared INSTANCE, on the thread that delivered the
        // callback.
        FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(bean);
    }

    @Override
    public void onFirst6RmbBroadcast(First6RmbBroadcastBean bean) {
        // A fresh event object is posted on each call; with greenrobot EventBus, subscribers in
        // the default thread mode run at once on this callback's thread, before post returns.
        EventBus.getDefault().post(new AdornFirstRecharge6Event(bean));
    }
}
