/*
 * Maps the type name of a decoded message to a Response subclass and builds it from the message's
 * key/value map. instanceOf upper-cases the name with Locale.US, looks it up as a Type constant
 * with valueOf, and asks that constant to reflectively call its class's public HashMap
 * constructor. Unknown or null names fall back to a plain Response holding the map. A known name
 * whose class cannot be built yields null. Each built object keeps the map in mData, and toString
 * joins mType's name and the map.
 */
package com.evmeto.lib.xdanmuku.utils;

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
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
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
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.KickOutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.LoginNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.LogoutNotifyBean;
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
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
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
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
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

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;

/**
 * Base of every message class listed in Type, and also the fallback result when no subclass
 * matches; it holds the parsed map.
 */
public class Response {
    private static final String TAG = Response.class.getSimpleName();
    /**
     * Starts at NONE and neither constructor here changes it, so toString reports NONE unless a
     * subclass assigns it.
     */
    public Type mType= Type.NONE;
    /**
     * The raw key/value pairs of the message; the map passed in is stored by reference, so later
     * changes to it show here.
     */
    public HashMap<String,String> mData;

    /**
     * Every class listed in Type needs a public constructor with exactly this HashMap parameter,
     * since getInstance looks it up by that type.
     */
    public Response(HashMap<String, String> data) {
        this.mData = data;
    }

    /**
     * Leaves mData null, and toString dereferences mData, so this form needs mData assigned before
     * printing.
     */
    public Response() {
    }

    /**
     * Each constant's name is the upper-cased wire type and its argument is the class built for
     * it. Lookup is by name through valueOf, so a constant's spelling, underscores and digits
     * included, must match the incoming type text exactly after upper-casing. Its position in the
     * list has no effect on lookup.
     */
    public enum Type {
        /**
         * NONE maps back to Response itself, so a message of type "none" builds a plain Response
         * through the HashMap constructor.
         */
        NONE(Response.class),           //未定义
        /**
         * ERROR and ERR further down are distinct names with distinct classes, ErrorBean and
         * ErrorBean2.
         */
        ERROR(ErrorBean.class),         //错误
        LOGINRES(RoomBean.class),       //登录房间
        CHATMESSAGE(DanmukuBean.class), //弹幕
        CHATMSG(ChatMsgBean.class),     //通知弹幕
        RSS(LiveStatusBean.class),      //直播状态 RoomStatus
        /**
         * RDR here and DSGR below both build YuwanBean; one class may serve several names, but
         * each name maps to one class.
         */
        RDR(YuwanBean.class),           //鱼丸更新通知
        SCL(DanmuSendResponseBean.class), //发射弹幕返回结果
        CHATRES(ChatResBean.class),     //弹幕回复信息
        RESOG(GiftBean.class),          //礼物类
        RANKLIST(RankListBean.class),   //送礼物排行榜
        DONATERES(RcvGiveYuWanMsgBean.class),//赠送鱼丸信息
        USERENTER(RoomWelcomeMsgBean.class),    //欢迎信息
        /**
         * USERENTER and UENTER are separate keys with separate classes; "uenter" matches only
         * UENTER.
         */
        UENTER(UserEnterBean.class),    //进入房间信息
        /**
         * Underscored names such as BC_BUY_DESERVE must arrive as "bc_buy_deserve", in any letter
         * case, to match.
         */
        BC_BUY_DESERVE(DeserveBean.class),      //赠送酬勤
        KEEPLIVE(KeepLiveBean.class),   //保活信息
        DGN(GiftBroadcastBean.class),   //礼物广播信息
        DGB(GiftNewBroadcastBean.class),   //礼物连送广播信息
        SPBC(GiftGlobalBean.class),     //全站礼物广播信息 GiftGlobalBroadcast
        DSGR(YuwanBean.class),          //赠送鱼丸信息花式弹幕
        RII(RoomIllegalNotifyBean.class), //房间通知
        SETADMINRES(AdminBean.class),   //新增管理员
        RANKUP(RankUpBean.class),       //新的大酬勤信息
        GBROADCAST(CateRankUpBean.class),//分类排名信息
        NOTIFY_CGAP(NotifyGapBean.class),//间隔信息
        ONLINEGIFT(OnlineGiftBean.class),//在线礼物
        UPGRADE(UpGradeBean.class), //升级
        GIFT_TITLE(GiftTitleBean.class),
        GB(SharkFinChangeBean.class),
        NTBI(TicketInvalidBean.class),
        NEWBLACKRES(BlackResBean.class),
        ADMINNOTIFY(AdminNotifyBean.class), //设置管理通知
        MEMBERINFORES(MemberInfoResBean.class), //会员信息返回
        /**
         * Example: type "ul_ranklist" upper-cases to UL_RANKLIST and yields a
         * DayRankListChangeBean built from the message map.
         */
        UL_RANKLIST(DayRankListChangeBean.class),   //排行榜更新
        AL(OwnerLeaveBean.class),               //主播离开
        AB(OwnerComeBackBean.class),            //主播回归
        SHOW(ShowBean.class),                   //打开分享界面
        SRRES(ShareRoomResBean.class),          //分享房间返回
        RUCLP(SupportBean.class),               //顶
        GBMRES(SuperBannResBean.class),         //超管封禁返回
        NCRMC(NcrmcBean.class),                 //清屏通知
        MUTEINFO(MuteInfoBean.class),           //禁言信息
        SHOWEND(ShowEndBean.class),
        NTMET(NtmetBean.class),
        RBCE(RbceSerialBean.class),             //房间内酬勤发生变化 房间内存在多条同档次酬勤时，追加排序过来的顺次变化签名信息 序列信息
        CDEN(CdenSerialBean.class),             //类别酬勤碟分类变化通知 范围：最大变化值与最小变化值
        SETMSGGROUP(SetMsgGroupBean.class),     //是否正处于合并推送方案中
        GGBR(BoxResultsBean.class),             //全站礼物风暴结果信息
        GGBB(GrabBoxBean.class),
        SSD(SuperDanmuBean.class),//超级弹幕
        RSM(RoomSuperMessageBean.class),//公告
        VCHATREPORTRES(ChatReportRes.class),
        VCHATMSG(VideoChatMsgBroadcast.class),//语音/弹幕聊天消息
        VCHATMSGRES(VideoChatMsgRes.class),//语音/弹幕聊天消息回复
        VMEMINFO(VideoMemberInfo.class),//用户信息
        VLOGINRES(VideoLoginRes.class), //登录信息
        VERR(VideoError.class), //错误信息
        VMUTE(VideoMuteBean.class), //video聊天禁言
        /**
         * GGBR, GGBB, GGBP and GPBC each map to a different class; near-identical names do not
         * share one.
         */
        GGBP(BoxGiftResultsBean.class),
        GPBC(GrabBoxDanmuBean.class),
        CDCP(ColorDanmuBean.class),
        THIRDBLACKRES(ThirdBlackResBean.class),
        ALIPAYBLACKRES(AliBlackResBean.class),
        RRI(MemberRankInfoBean.class),//粉丝排名变化
        CPCS(LinkMicCommandResBean.class),//连麦类型回复
        CPN(LinkMicNotifyBean.class),//连麦通知
        CPB(LinkMicBroadcastBean.class),//连麦单行广播
        CTHN(CategoryHornBean.class),//大喇叭
        ANBC(AnbcBean.class),//新贵族单行广播
        CTHNRES(LoudSpeakerDanmuResBean.class),//大喇叭弹幕返回
        ONLINE_NOBLE_LIST(NobleListBean.class),//在线贵族列表
        NUM_ONLINE_NOBLE(NumOnlineNobleBean.class),//在线贵族数量
        MSRPN(MsrpnBean.class),//礼物批量广播
        REDIRECT(EmperorPushBean.class),//推送至帝皇
        OHARI(OneHourAnchorRankInfo.class),//一小时主播排名
        QAUSRESPOND(RankContributionBean.class),//榜单贡献榜
        ERR(ErrorBean2.class),
        ALOGINRES(LoginResBean.class),
        ULNOTIFY(UserListNotifyBean.class),
        LINOTIFY(LoginNotifyBean.class),
        LONOTIFY(LogoutNotifyBean.class),
        KNOTIFY(KickOutNotifyBean.class),
        PNOTIFY(NotSpeakNotifyBean.class),
        GSHB(HeartBeatBean.class),
        EWS(EndWheelSurfBean.class),
        WSI(WheelSurfInfoBean.class),
        SWS(StartWheelSurfBean.class),
        WSP(WheelSurfProgressBean.class),
        SSSRRES(ScreenShotShareBean.class),
        TCREMIND(TCRemindBean.class),  //主播提醒
        BGD(FaceEffectGiftBean.class),  //人脸特效礼物
        BLST(MemberBadgeInfoBean.class),  //会员粉丝徽章
        GBI(GbiBean.class),
        FRANK(FansRankBean.class),
        SYNFIM(SynfimBean.class),
        BLAB(BlabBean.class),
        OBRES(HandleBadgeResultBean.class),
        GG(FansGiftBean.class),
        RU(FansRankUpdateBean.class),
        MULTICLICKRES(ComboGiftResBean.class),
        UPBC(UpbcBean.class),
        DGBC(DgbcBean.class),
        SYNEXP(SynexpUpdateBean.class),
        SLTA(SltaBean.class),
        TLTA(TltaBean.class),
        PQS(ShowQuestionBean.class),     //有奖问答
        FDM(FansDanmuConfigBean.class),  //粉丝弹幕权限信息
        UBSC(UbscBean.class),            // 房间灯牌升级	ubsc
        LDA(LotteryCheckBean.class),         //抽奖口令检测权益
        LDS(LotteryStartBean.class),         //幸运福袋开始抽奖	lds
        LDE(LotteryEndBean.class),           //福袋抽奖结果	lde
        RAFOWIF(LotteryAcInfoBean.class),

        CTL(EnergyTaskListBean.class),
        CTP(EnergyTaskBean.class),
        CTS(EnergyTaskStatusBean.class),
        PQAS(QuestionResultBean.class),  //有奖问答结束发送群消息
        /**
         * Digits pass through upper-casing unchanged, so RTMP60 and PMA2 match "rtmp60" and
         * "pma2".
         */
        RTMP60(MomentPrevMsg.class),
        PMA2(GoogleDfpPmaBean.class),   // Google DFP Pma
        UVAI(VideoInfobean.class),
        NU(LinkPkCommVerNotifyBean.class),//云联机通知
        APKB(LinkPkBroadcastBean.class),//云联机全站广播
        APKT(LinkPkStateBean.class),//连麦状态
        APKS(LinkPkCmmResp.class),//结果回复
        APKN(LinkPkNotifyBean.class),//房间通知
        FRS(First6RmbSucBean.class),  //新人首贴送礼信息
        /**
         * The last constant is followed by the semicolon that ends the list; a new constant goes
         * before that semicolon, with a comma after FRB.
         */
        FRB(First6RmbBroadcastBean.class) //新人首贴单行广播
        ;


        /**
         * The class built for this constant, fixed by the constructor argument.
         */
        private Class<? extends Response> mResponseCls;

        /**
         * Enum constructors are private; only the constant list above sets mResponseCls.
         */
        Type(Class<? extends Response> classCls) {
            mResponseCls = classCls;
        }

        /**
         * Looks up the public constructor taking HashMap and calls it with data. A missing
         * constructor, an inaccessible class or an exception inside the constructor is caught and
         * yields null, which instanceOf passes on to its caller without fallback.
         */
        public Response getInstance(HashMap<String, String> data) {
            Response instance = null;
            try {
                // getConstructor matches the declared parameter type exactly, so a constructor
                // taking Map or a subclass of HashMap would not be found.
                Constructor<? extends Response> responseConstruction = mResponseCls.getConstructor(HashMap.class);
                instance = responseConstruction.newInstance(data);
            } catch (Exception e) {
            }
            return instance;
        }
    }

    /**
     * Returns a subclass instance for a known name. It returns a plain Response(data) when type is
     * null (toUpperCase throws NullPointerException) or unknown (valueOf throws
     * IllegalArgumentException), and null when the name is known but getInstance fails. Locale.US
     * keeps case mapping fixed, so "uenter" maps to UENTER regardless of the device locale.
     * Example: "dgb" gives DGB and a GiftNewBroadcastBean.
     */
    public static Response instanceOf(String type, HashMap<String, String> data) {
        Response response = null;
        try {
            // Upper-casing comes before valueOf because the enum names are upper-case while the
            // lookup is otherwise case-sensitive.
            response = Type.valueOf(type.toUpperCase(Locale.US)).getInstance(data);
        } catch (Exception e) {
            // The fallback still keeps the whole map, so no pairs are lost for an unrecognised
            // type.
            response = new Response(data);

        }
        return response;
    }

    @Override
    public String toString() {
        return this.mType.name() + "...." + this.mData.toString();
    }

}
