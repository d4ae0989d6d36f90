/*
 * Declares one callback per incoming message kind, and each callback receives the parsed bean for
 * that kind, so an implementation works with typed objects. The interface holds no state, and none
 * of its methods has a default body. Every implementing class must therefore supply all of them,
 * and a method added here must be added to every implementation too. A few callbacks carry
 * arguments beside the bean (onVideoLogin, onRoomIllegalNotify, onRoomPosition), and
 * onConnectionEvent carries none. The interface itself fixes no order of calls; any sequencing
 * comes from whatever invokes it.
 */
package com.evmeto.lib.xdanmuku.danmuku;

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

/**
 * Callbacks for the message types delivered by the danmaku connection.
 */
public interface DanmuListener {

    /**
     * The only callback with no argument, so the call itself is all the implementation learns, and
     * any connection details must be read from elsewhere.
     */
    void onConnectionEvent();

    void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean);

    void onHandleBadgeResult(HandleBadgeResultBean handleBadgeResultBean);

    void onMemberBadgeInfo(MemberBadgeInfoBean memberBadgeInfoBean);

    void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean);

    void onMemberInfoRes(MemberInfoResBean memberInfoResBean);

    void onQuestionResult(QuestionResultBean questionResultBean);

    /**
     * Four lottery callbacks follow, each with its own bean type. Nothing in the interface links
     * them, so an implementation that follows one lottery across info, check, start and end must
     * keep its own state between calls.
     */
    void onLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean);

    void onLotteryCheck(LotteryCheckBean lotteryCheckBean);

    void onLotteryStart(LotteryStartBean lotteryStartBean);

    void onLotteryEnd(LotteryEndBean lotteryEndBean);

    void onShowQuestion(ShowQuestionBean showQuestionBean);

    void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean);

    void onUpbc(UpbcBean upbcBean);

    /**
     * Besides the response bean it passes an updateMember flag, so one callback serves both flag
     * values, and an implementation should branch on the flag rather than assume either value.
     */
    void onVideoLogin(VideoLoginRes videoLoginRes, boolean updateMember);

    void onVideoMute(VideoMuteBean videoMuteBean);

    void onVideoInfo(VideoInfobean videoInfobean);

    void onVideoError(VideoError videoError);

    /**
     * Takes the response type, which differs from the broadcast type passed to
     * onVideoChatMsgBroadcast, so the two arrive through separate methods and cannot be handled by
     * one overload.
     */
    void onVideoChatMsgRes(VideoChatMsgRes chatMsgRes);

    void onMomentPrevMsg(MomentPrevMsg momentPrevMsg);

    void onVideoMemberInfo(VideoMemberInfo videoMemberInfo);

    void onVideoChatMsgBroadcast(VideoChatMsgBroadcast gBean);

    void onRankContribution(RankContributionBean rankContributionBean);

    /**
     * Paired with onFansRankUpdate, which takes a different bean type; an implementation that
     * keeps a single ranking view must combine what both calls deliver itself.
     */
    void onFansRank(FansRankBean fansRankBean);

    void onFansRankUpdate(FansRankUpdateBean fansRankUpdateBean);

    void onChatReport(ChatReportRes chatReportRes);

    void onKeepLive(KeepLiveBean keepLiveBean);

    void onRoomWelcomeMsg(RoomWelcomeMsgBean roomWelcomeMsgBean);

    void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean);

    void onNobleList(NobleListBean nobleListBean);

    void onNumOnlineNoble(NumOnlineNobleBean numOnlineNobleBean);

    void onDeserve(DeserveBean deserveBean);

    void onOwnerLeave(OwnerLeaveBean ownerLeaveBean);

    void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean);

    void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean);

    /**
     * ChatResBean and ChatMsgBean are distinct types with separate callbacks, so handling one does
     * not cover the other.
     */
    void onChatRes(ChatResBean chatResBean);

    void onChatMsg(ChatMsgBean chatMsgBean);

    void onColorDanmu(ColorDanmuBean colorDanmuBean);

    void onLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean loudSpeakerDanmuResBean);

    void onRankList(RankListBean rankListBean);

    void onOneHourAnchorRankInfo(OneHourAnchorRankInfo oneHourAnchorRankInfo);

    void onShow(ShowBean showBean);

    void onShowEnd(ShowEndBean showEndBean);

    /**
     * The three energy task callbacks each take their own bean type; an implementation that needs
     * a combined picture must hold state across them.
     */
    void onEnergyTaskStatus(EnergyTaskStatusBean energyTaskStatusBean);

    void onEnergyTaskList(EnergyTaskListBean energyTaskListBean);

    void onEnergyTask(EnergyTaskBean energyTaskBean);

    /**
     * Four wheel callbacks follow, for info, end, start and progress. The progress one receives
     * WheelSurfProgressBean, whose rid, gid, tid and gfc may still be null if the bean was built
     * with its no-arg constructor and never set.
     */
    void onWheelSurfInfo(WheelSurfInfoBean wheelSurfInfoBean);

    void onEndWheelSurf(EndWheelSurfBean endWheelSurfBean);

    void onStartWheelSurf(StartWheelSurfBean startWheelSurfBean);

    void onWheelSurfProgress(WheelSurfProgressBean wheelSurfProgressBean);

    void onUserEnter(UserEnterBean userEnterBean);

    void onScreenShotShare(ScreenShotShareBean screenShotShareBean);

    void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean);

    void onGiftGlobal(GiftGlobalBean giftGlobalBean);

    void onDgbc(DgbcBean dgbcBean);

    void onMsrpn(MsrpnBean msrpnBean);

    void onAdmin(AdminBean adminBean);

    void onAnbc(AnbcBean anbcBean);

    void onTlta(TltaBean tltaBean);

    void onSlta(SltaBean sltaBean);

    void onAdminNotify(AdminNotifyBean adminNotifyBean);

    void onSynexpUpdate(SynexpUpdateBean synexpUpdateBean);

    void onLiveStatus(LiveStatusBean liveStatusBean);

    void onBlab(BlabBean blabBean);

    void onRankUp(RankUpBean rankUpBean);

    void onCategoryHorn(CategoryHornBean categoryHornBean);

    void onCateRankUp(CateRankUpBean cateRankUpBean);

    void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean);

    void onSuperDanmu(SuperDanmuBean superDanmuBean);

    void onFansGift(FansGiftBean fansGiftBean);

    void onFaceEffectGift(FaceEffectGiftBean faceEffectGiftBean);

    void onSuperBannRes(SuperBannResBean superBannResBean);

    /**
     * onBlackRes, onAliBlackRes and onThirdBlackRes take three different bean types, so an
     * implementation that treats them alike still needs three methods, each reading its own bean.
     */
    void onBlackRes(BlackResBean blackResBean);

    void onAliBlackRes(AliBlackResBean aliBlackResBean);

    void onThirdBlackRes(ThirdBlackResBean thirdBlackResBean);

    void onFansDanmuConfig(FansDanmuConfigBean fansDanmuConfigBean);

    void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean);

    void onSupport(SupportBean supportBean);

    void onMuteInfo(MuteInfoBean muteInfoBean);

    void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean);

    void onCdenSerial(CdenSerialBean cdenSerialBean);

    void onRbceSerial(RbceSerialBean rbceSerialBean);

    void onGift(GiftBean giftBean);

    void onComboGiftRes(ComboGiftResBean comboGiftResBean);

    void onBoxResults(BoxResultsBean boxResultsBean);

    void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean);

    void onYuwan(YuwanBean yuwanBean);

    void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean);

    void onGiftTitle(GiftTitleBean giftTitleBean);

    void onGrabBox(GrabBoxBean grabBoxBean);

    void onNcrmc(NcrmcBean ncrmcBean);

    void onSynfim(SynfimBean synfimBean);

    void onUbsc(UbscBean ubscBean);

    void onShareRoomRes(ShareRoomResBean shareRoomResBean);

    /**
     * Errors come through an ordinary callback with an ErrorBean; the interface does not say
     * whether other callbacks may follow, so an implementation should not assume delivery stops
     * here.
     */
    void onError(ErrorBean errorBean);

    /**
     * Shares its parameter type DanmukuBean with onDanmu, so the bean type alone does not tell the
     * two cases apart; only the method invoked distinguishes them.
     */
    void onDanmukuRaw(DanmukuBean danmukuBean);

    void onUpGrade(UpGradeBean upGradeBean);

    void onEmperorPush(EmperorPushBean emperorPushBean);

    void onGbi(GbiBean gbiBean);

    void onTCRemind(TCRemindBean tCRemindBean);

    void onOnlineGift(OnlineGiftBean onlineGiftBean);

    void onFirst6RmbBroadcast(First6RmbBroadcastBean first6RmbBroadcastBean);

    void onFirst6RmbSuc(First6RmbSucBean first6RmbSucBean);

    /**
     * Pairs the bean with a parseErr flag, so the implementation receives both and can check the
     * flag before it reads the bean's contents.
     */
    void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean parseErr);

    void onGoogleDfpPma(GoogleDfpPmaBean googleDfpPmaBean);

    /**
     * The only callback whose first argument is a primitive int, passed alongside a RoomBean; an
     * implementation receives the two values as separate arguments rather than inside one bean.
     */
    void onRoomPosition(int apposition, RoomBean aliveRoomBean);

    /**
     * Three link mic callbacks follow, for broadcast, command response and notify, each with its
     * own bean type.
     */
    void onLinkMicBroadcast(LinkMicBroadcastBean linkMicBroadcastBean);

    void onLinkMicCommandRes(LinkMicCommandResBean linkMicCommandResBean);

    void onLinkMicNotify(LinkMicNotifyBean linkMicNotifyBean);

    /**
     * Five link PK callbacks follow, each with a distinct type, including LinkPkCmmResp, whose
     * name does not end in Bean; an implementation must provide every one.
     */
    void onLinkPkBroadcast(LinkPkBroadcastBean linkPkBroadcastBean);

    void onLinkPkCmmResp(LinkPkCmmResp linkPkCmmResp);

    void onLinkPkCommVerNotify(LinkPkCommVerNotifyBean linkPkCommVerNotifyBean);

    void onLinkPkNotify(LinkPkNotifyBean linkPkNotifyBean);

    void onLinkPkState(LinkPkStateBean linkPkStateBean);

    void onTicketInvalid(TicketInvalidBean bean);

    void onNtmet(NtmetBean ntmetBean);

    /**
     * Takes the same DanmukuBean type as onDanmukuRaw; see that callback for the distinction.
     */
    void onDanmu(DanmukuBean danmuBean);

    /**
     * The last declared callback; declaration order in this interface implies nothing about the
     * order in which callbacks arrive.
     */
    void onNotifyGap(NotifyGapBean bean);

}
