/*
 * Supplies a do-nothing default for each DanmuListener callback it overrides, so a video screen
 * can extend it and override only the danmu events it needs instead of writing out the whole
 * interface. Being abstract, it is never created directly, only through a subclass. Every override
 * here has an empty body except onFirst6RmbSuc, which passes its bean to the shared
 * FirstRecharge6RmbMgr.INSTANCE. That forwarding therefore happens for any subclass that leaves
 * the method alone or calls super when overriding it.
 */
package tv.douyu.control.manager.danmuku;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;

import tv.douyu.control.manager.FirstRecharge6RmbMgr;

/**
 * 重写 DanmuListener 方法无用的部分置空处理
 */
public abstract class VideoDanmuListener implements DanmuListener {
    /**
     * 不做处理
     */
    @Override
    public void onDanmu(DanmukuBean danmukuBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onChatMsg(ChatMsgBean chatMsgBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onError(ErrorBean errorBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onRoomPosition(int code, RoomBean roomBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onConnectionEvent() {
    }

    /**
     * 不做处理
     */
    @Override
    public void onLiveStatus(LiveStatusBean liveStatusBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onRcvGiveYuWanMsg(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean flag) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onGiftGlobal(GiftGlobalBean giftGlobalBean) {
    }

    /**
     * 不做处理
     */
    @Override
    public void onRoomWelcomeMsg(RoomWelcomeMsgBean roomWelcomeMsgBean) {
    }

    /**
     * Unlike the callbacks above, the empty defaults from here down carry no comment of their own;
     * each one silently drops its event, so a subclass that needs it must override it.
     */
    @Override
    public void onDeserve(DeserveBean deserveBean) {
    }


    /**
     * Entry events are ignored by default, so nothing here tracks who is in the room.
     */
    @Override
    public void onUserEnter(UserEnterBean userEnterBean) {
    }

    /**
     * Keep-alive beans arrive here and are discarded; any heartbeat bookkeeping has to live in a
     * subclass override.
     */
    @Override
    public void onKeepLive(KeepLiveBean keepLiveBean) {
    }

    /**
     * Kept apart from onDanmu with its own empty body, so overriding one of the two does not make
     * the other deliver anything.
     */
    @Override
    public void onDanmukuRaw(DanmukuBean danmukuBean) {
    }

    /**
     * Replies to a sent danmu are dropped here; a subclass that sends messages and needs the
     * outcome must override this.
     */
    @Override
    public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {
    }

    @Override
    public void onYuwan(YuwanBean yuwanBean) {
    }

    /**
     * Gift events do nothing by default, just like the gift broadcast callbacks above.
     */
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

    /**
     * The parameter is the member info reply; by default it is not stored anywhere.
     */
    @Override
    public void onMemberInfoRes(MemberInfoResBean userInfo) {
    }

    @Override
    public void onShow(ShowBean showBean) {
    }

    /**
     * The parameter name is used as it stands; the empty body ignores the bean.
     */
    @Override
    public void onOwnerLeave(OwnerLeaveBean keyception) {
    }

    /**
     * Paired with onOwnerLeave above, and likewise empty, so neither changes any state on its own.
     */
    @Override
    public void onOwnerComeBack(OwnerComeBackBean keyception) {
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

    /**
     * The blank line inside the body changes nothing; the callback is still a no-op.
     */
    @Override
    public void onRbceSerial(RbceSerialBean rbceSerialBean) {

    }

    @Override
    public void onBoxResults(BoxResultsBean boxResultsBean) {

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

    /**
     * Room super messages and super danmu below are both ignored unless overridden.
     */
    @Override
    public void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {
    }

    @Override
    public void onSuperDanmu(SuperDanmuBean beanStr) {

    }

    /**
     * The only callback in this class with a body, so a subclass overriding it without calling
     * super stops the bean from reaching the manager.
     */
    @Override
    public void onFirst6RmbSuc(First6RmbSucBean rmbSuc){
        // The bean is handed over unchanged and with no null check here; the shared singleton
        // instance is what receives it, whichever subclass got the event.
        FirstRecharge6RmbMgr.INSTANCE.postFirst6RmbSucBean(rmbSuc);
    }
}
