/*
 * Decodes server messages, already split into a map of string keys to string values, into typed
 * beans, and converts a few bean types into others. Each fill method writes fields into the bean
 * it is given and returns that same bean; a missing key gives a null field unless a default is
 * coded next to it. Nested values are escaped text in which "@S" stands for "/" and "@A" for "@":
 * records are split on "//", their pairs on "/", and each pair on "@=" by the private parseParams
 * helpers. All members are static and keep no state between calls, so the only ordering is inside
 * a method, where top-level keys must be read before a local map is replaced by a nested one.
 */
package com.evmeto.lib.xdanmuku.utils;

import android.text.Html;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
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
import com.evmeto.lib.xdanmuku.bean.ColorBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.ConnectPhoneStatusBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean;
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
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicWindowInfoBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.LoginNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.LogoutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryJointBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.LoudSpeakerDanmuResBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NbscBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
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
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解包
 */

public class MessagePack {

    /**
     * Reads nothing from kv and sets no field: the bean comes back exactly as passed in, so a
     * ShowEndBean carries only what the caller had already put in it.
     */
    public static ShowEndBean fillShowEnd(ShowEndBean bean, HashMap<String, String> kv) {
        return bean;
    }

    /**
     * Fills top-level fields first, including the uid from key "sid", then decodes the nested
     * "sui" value into a UserInfoBean. Only the first "//" record of "sui" is used; any further
     * records are ignored.
     */
    public static DeserveBean fillDeserve(DeserveBean bean, HashMap<String, String> kv) {
        bean.setGroupID(kv.get("gid"));
        bean.setRoomID(kv.get("rid"));
        bean.setCnt(kv.get("cnt"));
        bean.setLev(kv.get("lev"));
        bean.setHits(kv.get("hits"));
        bean.setLevel(kv.get("level"));
        bean.setUid(kv.get("sid"));
        // TextUtils.isEmpty covers both a missing key and an empty string, so either case clears
        // the user info to null and skips the nested decoding.
        if (TextUtils.isEmpty(kv.get("sui"))) {
            bean.setUserInfo(null);
        } else {
            String sui_temp = null;
            if (kv.get("sui") == null) {
                sui_temp = "";
            } else {
                // Three passes unwrap two levels of escaping. For example
                // "nick@AA=a@ASstrength@AA=3@AS@S" becomes "nick@A=a@Sstrength@A=3@S@S", then
                // "nick@A=a/strength@A=3//", then "nick@=a/strength@=3//".
                sui_temp = kv.get("sui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Drops the two-character record terminator ("//" in the example above, leaving
            // "nick@=a/strength@=3"). The decoded value must be at least two characters long, or
            // substring throws StringIndexOutOfBoundsException.
            sui_temp = sui_temp.substring(0, sui_temp.length() - 2);
            String[] userInfo = sui_temp.split("//");
            // split drops trailing empty strings, so a trimmed value of "//" yields zero records;
            // this guard then leaves the user info unset instead of indexing an empty array.
            if (userInfo.length >= 1) {
                // kv is reassigned to the nested record's map here, so every top-level key must
                // already have been read above this line; moving a top-level read below it would
                // silently look in the wrong map.
                kv = parseParams(userInfo[0].split("/"));
                UserInfoBean lui = new UserInfoBean();
                lui.setNickName(kv.get("nick"));
                lui.setStrength(kv.get("strength"));
                lui.setPg(kv.get("pg"));
                lui.setRg(kv.get("rg"));
                // The nested "sahf" value is stored as extraA; in the example record no "sahf"
                // pair exists, so extraA becomes null.
                lui.setExtraA(kv.get("sahf"));
                bean.setUserInfo(lui);
            }
        }
        return bean;
    }

    /**
     * Decodes the welcome message: the room id from the top level, then the first "userinfo"
     * record, then the effect list "el". Effects are parsed only inside the user-info branch, so
     * when "userinfo" is missing or empty the bean's el is left untouched even if "el" is present.
     */
    public static RoomWelcomeMsgBean fillRoomWelcomeMsg(RoomWelcomeMsgBean bean, HashMap<String, String> kv) {
        bean.setRoomID(kv.get("rid"));
        if (TextUtils.isEmpty(kv.get("userinfo"))) {
            bean.setUserInfo(null);
        } else {
            String lui = null;
            if (kv.get("userinfo") == null) {
                lui = "";
            } else {
                lui = kv.get("userinfo").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Same precondition as the other list decoders: after unescaping, "userinfo" must be
            // at least two characters long, or substring throws.
            lui = lui.substring(0, lui.length() - 2);

            String[] liui = lui.split("//");
            if (liui.length >= 1) {
                String s = liui[0];
                String[] ss = s.split("/");
                HashMap<String, String> luikv = parseParams(ss);
                UserInfoBean luibean = new UserInfoBean();
                // ct and ic are taken from the outer message map kv, not from the nested luikv
                // record. ct defaults to "0" and ic to "". ic only has "@S" turned into "/"; any
                // "@A" in it stays as is.
                luibean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
                luibean.setNickName(luikv.get("nick"));
                luibean.setStrength(luikv.get("strength"));
                luibean.setIc(kv.get("ic") == null ? "" : kv.get("ic").replaceAll("@S", "/"));
                bean.setUserInfo(luibean);
                // The effect list is decoded only when the user-info record was found, and
                // replaces any list the bean already held. An empty or missing "el" sets it to
                // null rather than to an empty list.
                if (TextUtils.isEmpty(kv.get("el"))) {
                    bean.setEl(null);
                } else {
                    String el;
                    if (kv.get("el") == null) {
                        el = "";
                    } else {
                        el = kv.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
                    }
                    // Same two-character trim as for "userinfo"; a non-empty "el" that decodes to
                    // fewer than two characters throws here.
                    el = el.substring(0, el.length() - 2);

                    String[] eel = el.split("//");
                    ArrayList<EffectBean> list = new ArrayList<>();
                    // One EffectBean per "//" record, in message order. For example
                    // "eid@=1/etp@=2//eid@=3/etp@=4" yields two beans with eid "1" and "3". A
                    // record without a key leaves that effect field null.
                    for (String e : eel) {
                        String[] ss1 = e.split("/");
                        HashMap<String, String> eekv = parseParams(ss1);
                        EffectBean bean1 = new EffectBean();
                        bean1.setEid(eekv.get("eid"));
                        bean1.setEtp(eekv.get("etp"));
                        bean1.setSc(eekv.get("sc"));
                        bean1.setEf(eekv.get("ef"));
                        list.add(bean1);
                    }
                    bean.setEl(list);
                }
            }
        }
        return bean;
    }

    /**
     * Overload of the shared name fillFields. Java picks it at compile time from the static bean
     * type, and it only delegates to fillRcvGiveYuWanMsg.
     */
    public static RcvGiveYuWanMsgBean fillFields(RcvGiveYuWanMsgBean bean, HashMap<String, String> kv) {
        return fillRcvGiveYuWanMsg(bean, kv);
    }

    /**
     * The amount comes from "ms". The hit count defaults to "1" when "hc" is absent, so a single
     * send without a counter still counts as one hit. Only the nickname is taken from the first
     * "sui" record.
     */
    public static RcvGiveYuWanMsgBean fillRcvGiveYuWanMsg(RcvGiveYuWanMsgBean bean, HashMap<String, String> kv) {
        bean.setAmount(kv.get("ms"));
        bean.setHitsCount(kv.get("hc") != null ? kv.get("hc") : "1");
        if (TextUtils.isEmpty(kv.get("sui"))) {
            bean.setUserInfo(null);
        } else {
            String uif = null;
            if (kv.get("sui") == null) {
                uif = "";
            } else {
                uif = kv.get("sui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "sui" must decode to at least two characters, or substring
            // throws.
            uif = uif.substring(0, uif.length() - 2);
            String[] uuii = uif.split("//");
            if (uuii.length >= 1) {
                uif = uuii[0];
                String[] ss1 = uif.split("/");
                // kv now points at the nested record; no top-level key is read after this, so the
                // replacement is harmless here.
                kv = parseParams(ss1);
                UserInfoBean ui = new UserInfoBean();
                ui.setNickName(kv.get("nick"));
                bean.setUserInfo(ui);
            }
        }
        return bean;
    }

    /**
     * Copies six keys one-to-one with no defaults. "ss" becomes the strength, and "errstr" is
     * copied as given, so any missing key leaves a null field.
     */
    public static YuwanBean fillYuwan(YuwanBean yuwan, HashMap<String, String> kv) {
        yuwan.setYuwan_ms(kv.get("ms"));
        yuwan.setYuwan_r(kv.get("r"));
        yuwan.setYuwan_sb(kv.get("sb"));
        yuwan.setYuwan_strength(kv.get("ss"));
        yuwan.setYuwan_gfid(kv.get("gfid"));
        yuwan.setErrstr(kv.get("errstr"));
        return yuwan;
    }

    /**
     * Only "content" gets a default (""); rid, ii, timestamp and now stay null when absent.
     */
    public static RoomIllegalNotifyBean fillRoomIllegalNotify(RoomIllegalNotifyBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setIi(kv.get("ii"));
        bean.setContent(kv.get("content") == null ? "" : kv.get("content"));
        bean.setTimestamp(kv.get("timestamp"));
        bean.setNow(kv.get("now"));
        return bean;
    }

    /**
     * Overload of the shared name fill, selected by the GiftBean static type, delegating to
     * fillGift.
     */
    public static GiftBean fill(GiftBean bean, HashMap<String, String> kv) {
        return fillGift(bean, kv);
    }

    /**
     * Copies "t", "lv" and "ia" into time, lev and ia, without defaults.
     */
    public static GiftBean fillGift(GiftBean gift, HashMap<String, String> kv) {
        gift.setTime(kv.get("t"));
        gift.setLev(kv.get("lv"));
        gift.setIa(kv.get("ia"));
        return gift;
    }

    /**
     * Maps the top-level gift broadcast keys; note that "level" goes to setLever and the rg/pg
     * fields come from the prefixed keys "srg" and "spg". Defaults apply only to gt and ct ("0"),
     * eid ("") and ic (""); every other missing key yields null.
     */
    public static GiftBroadcastBean fillGiftBroadcast(GiftBroadcastBean bean, HashMap<String, String> kv) {
        bean.setGfid(kv.get("gfid"));
        bean.setGfcnt(kv.get("gfcnt"));
        bean.setHits(kv.get("hits"));
        bean.setSid(kv.get("sid"));
        bean.setSrc_ncnm(kv.get("src_ncnm"));
        bean.setDw(kv.get("dw"));
        bean.setLever(kv.get("level"));
        bean.setRpid(kv.get("rpid"));
        bean.setSlt(kv.get("slt"));
        bean.setElt(kv.get("elt"));
        bean.setRg(kv.get("srg"));
        bean.setPg(kv.get("spg"));
        bean.setGt(kv.get("gt") != null ? kv.get("gt") : "0");
        // ic only has "@S" turned into "/", matching the single level of escaping other top-level
        // icon fields in this class get.
        bean.setIc(kv.get("ic") == null ? "" : kv.get("ic").replaceAll("@S", "/"));
        bean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        bean.setEid(kv.get("eid") != null ? kv.get("eid") : "");
        return bean;
    }

    /**
     * Plain one-to-one copy of the grab-box keys; nothing is decoded or defaulted.
     */
    public static GrabBoxBean fillGrabBox(GrabBoxBean bean, HashMap<String, String> kv) {
        bean.setSid(kv.get("sid"));
        bean.setDid(kv.get("did"));
        bean.setDnk(kv.get("dnk"));
        bean.setRid(kv.get("rid"));
        bean.setRpt(kv.get("rpt"));
        bean.setSl(kv.get("sl"));
        bean.setSnk(kv.get("snk"));
        return bean;
    }

    /**
     * Counts default to "0" when "cnt" or "hcnt" is missing, so callers comparing them as numbers
     * never see null there; pid and hpid may still be null.
     */
    public static ColorDanmuBean fillColorDanmu(ColorDanmuBean bean, HashMap<String, String> kv) {
        bean.setCnt(kv.get("cnt") != null ? kv.get("cnt") : "0");
        bean.setPid(kv.get("pid"));
        bean.setHpid(kv.get("hpid"));
        bean.setHcnt(kv.get("hcnt") != null ? kv.get("hcnt") : "0");
        return bean;
    }

    public static MsrpnBean fillMsrpn(MsrpnBean bean, HashMap<String, String> kv) {
        bean.setDcd(kv.get("dcd"));
        bean.setEid(kv.get("eid"));
        bean.setGid(kv.get("gid"));
        bean.setOcd(kv.get("ocd"));
        bean.setRid(kv.get("rid"));
        bean.setRpid(kv.get("rpid"));
        bean.setRpt(kv.get("rpt"));
        bean.setSic(kv.get("sic"));
        bean.setSnk(kv.get("snk"));
        bean.setSuid(kv.get("suid"));
        bean.setNl(kv.get("nl"));
        return bean;
    }

    /**
     * Copies five box-result keys without defaults.
     */
    public static BoxResultsBean fillBoxResults(BoxResultsBean results, HashMap<String, String> kv) {
        results.setSl(kv.get("sl"));
        results.setSnk(kv.get("snk"));
        results.setRpt(kv.get("rpt"));
        results.setRpid(kv.get("rpid"));
        results.setSb(kv.get("sb"));
        return results;
    }

    /**
     * Copies five gift box-result keys without defaults.
     */
    public static BoxGiftResultsBean fillBoxGiftResults(BoxGiftResultsBean results, HashMap<String, String> kv) {
        results.setRpid(kv.get("rpid"));
        results.setCnt(kv.get("cnt"));
        results.setSnk(kv.get("snk"));
        results.setPnm(kv.get("pnm"));
        results.setRpt(kv.get("rpt"));
        return results;
    }

    /**
     * Copies eight grab-box keys without decoding or defaults.
     */
    public static GrabBoxDanmuBean fillGrabBoxDanmu(GrabBoxDanmuBean danmu, HashMap<String, String> kv) {
        danmu.setRid(kv.get("rid"));
        danmu.setCnt(kv.get("cnt"));
        danmu.setSid(kv.get("sid"));
        danmu.setDid(kv.get("did"));
        danmu.setSnk(kv.get("snk"));
        danmu.setDnk(kv.get("dnk"));
        danmu.setPnm(kv.get("pnm"));
        danmu.setRpt(kv.get("rpt"));
        return danmu;
    }

    /**
     * Overload of fillFields for RbceSerialBean; it only delegates to fillRbceSerial.
     */
    public static RbceSerialBean fillFields(RbceSerialBean bean, HashMap<String, String> kv) {
        return fillRbceSerial(bean, kv);
    }

    /**
     * Plain one-to-one copy of eight keys with no defaults.
     */
    public static RbceSerialBean fillRbceSerial(RbceSerialBean bean, HashMap<String, String> kv) {
        bean.setSn(kv.get("sn"));
        bean.setDn(kv.get("dn"));
        bean.setGfid(kv.get("gfid"));
        bean.setCeid(kv.get("ceid"));
        bean.setHc(kv.get("hc"));
        bean.setDrid(kv.get("drid"));
        bean.setGs(kv.get("gs"));
        bean.setBgl(kv.get("bgl"));
        return bean;
    }

    /**
     * Plain one-to-one copy of ten keys with no defaults.
     */
    public static GiftGlobalBean fillGiftGlobal(GiftGlobalBean bean, HashMap<String, String> kv) {
        bean.setSn(kv.get("sn"));
        bean.setDn(kv.get("dn"));
        bean.setEs(kv.get("es"));
        bean.setGn(kv.get("gn"));
        bean.setDrid(kv.get("drid"));
        bean.setRid(kv.get("rid"));
        bean.setGfid(kv.get("gfid"));
        bean.setEid(kv.get("eid"));
        bean.setBgl(kv.get("bgl"));
        bean.setGb(kv.get("gb"));
        return bean;
    }

    /**
     * Copies the room keys. The illegal warning content comes from "ill_ct" and the timestamp from
     * "ill_ts"; only the warning content and is_union_login default to "" when missing, the rest
     * may be null.
     */
    public static RoomBean fillRoom(RoomBean room, HashMap<String, String> kv) {
        room.setUseName(kv.get("username"));
        room.setRoomGroup(kv.get("roomgroup"));
        room.setNpv(kv.get("npv"));
        room.setPg(kv.get("pg"));
        room.setIs_illegal(kv.get("is_illegal"));
        room.setIllegal_warning_content(kv.get("ill_ct") == null ? "" : kv.get("ill_ct"));
        room.setIllegal_timestamp(kv.get("ill_ts"));
        room.setNow(kv.get("now"));
        room.setIs_union_login(kv.get("is_union_login") == null ? "" : kv.get("is_union_login"));
        return room;
    }

    /**
     * The cool-down comes from "cd" and the maximum length from "maxl", both kept as strings.
     */
    public static DanmuSendResponseBean fillDanmuSendResponse(DanmuSendResponseBean bean, HashMap<String, String> kv) {
        bean.setCdtime(kv.get("cd"));
        bean.setMaxlength(kv.get("maxl"));
        return bean;
    }

    /**
     * The live status is read from "ss"; code, endtime, rt and rtv are copied as given.
     */
    public static LiveStatusBean fillLiveStatus(LiveStatusBean bean, HashMap<String, String> kv) {
        bean.setRoomID(kv.get("rid"));
        bean.setLiveStatus(kv.get("ss"));
        bean.setCode(kv.get("code"));
        bean.setEndTime(kv.get("endtime"));
        bean.setRt(kv.get("rt"));
        bean.setRtv(kv.get("rtv"));
        return bean;
    }

    /**
     * Integer.parseInt needs "uc" present and numeric: a missing key or a value such as "abc"
     * throws NumberFormatException out of this method.
     */
    public static KeepLiveBean fillKeepLive(KeepLiveBean bean, HashMap<String, String> kv) {
        bean.setUc(Integer.parseInt(kv.get("uc")));
        return bean;
    }

    /**
     * Only the "code" value is copied; the rest of the bean is left as passed in.
     */
    public static ErrorBean fillError(ErrorBean bean, HashMap<String, String> kv) {
        bean.setCode(kv.get("code"));
        return bean;
    }

    /**
     * Decodes a chat entry into a DanmukuBean: the content text, nickname from "snick", result
     * code and colour, then the first "sui" record as user info. Effects from "el" are decoded
     * only inside that user-info branch.
     */
    public static DanmukuBean fillDanmuku(DanmukuBean bean, HashMap<String, String> kv) {
        // A missing "content" becomes "" instead of null, so the content is always a non-null
        // string after this call.
        bean.setContent(kv.get("content") != null ? kv.get("content").replaceAll("@A", "@").replaceAll("@S", "/") : "");
        bean.setNickName(kv.get("snick"));
        bean.setResCode(kv.get("rescode"));
        bean.setCol(kv.get("col"));

        if (TextUtils.isEmpty(kv.get("sui"))) {
            bean.setUserInfo(null);
        } else {
            String sui = null;
            if (kv.get("sui") == null) {
                sui = "";
            } else {
                sui = kv.get("sui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "sui" must decode to at least two characters, or substring
            // throws.
            sui = sui.substring(0, sui.length() - 2);
            String[] suiRecords = sui.split("//");
            if (suiRecords.length>=1) {
                HashMap<String,String> suiKv = parseParams(suiRecords[0].split("/"));
                UserInfoBean userInfoBean = new UserInfoBean();
                // Defaults: rg and pg fall back to "1" and gt to "0" when the nested record lacks
                // them. The uid comes from "id", the deserve level from "m_deserve_lev", the
                // deserve count from "cq_cnt" and the best deserve level from "best_dlev".
                userInfoBean.setRg(suiKv.get("rg") != null ? suiKv.get("rg") : "1");
                userInfoBean.setPg(suiKv.get("pg") != null ? suiKv.get("pg") : "1");
                userInfoBean.setGt(suiKv.get("gt") != null ? suiKv.get("gt") : "0");
                userInfoBean.setUid(suiKv.get("id"));
                userInfoBean.setLevel(suiKv.get("level"));
                userInfoBean.setDlv(suiKv.get("m_deserve_lev"));
                userInfoBean.setDc(suiKv.get("cq_cnt"));
                userInfoBean.setBestDlv(suiKv.get("best_dlev"));
                bean.setUserInfo(userInfoBean);
                // As in fillRoomWelcomeMsg, effects are parsed only when a user-info record
                // exists; otherwise the bean's el is left as it was.
                if (TextUtils.isEmpty(kv.get("el"))) {
                    bean.setEl(null);
                } else {
                    String el;
                    if (kv.get("el") == null) {
                        el = "";
                    } else {
                        el = kv.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
                    }
                    // The effect list has the same two-character precondition as "sui".
                    el = el.substring(0, el.length() - 2);
                    String[] eel = el.split("//");
                    List<EffectBean> effectBeanList = new ArrayList<>();
                    for (String ee : eel) {
                        String[] eee = ee.split("/");
                        HashMap<String, String> kvv = parseParams(eee);
                        EffectBean eb = new EffectBean();
                        eb.setEid(kvv.get("eid"));
                        eb.setEtp(kvv.get("etp"));
                        eb.setSc(kvv.get("sc"));
                        eb.setEf(kvv.get("ef"));
                        effectBeanList.add(eb);
                    }
                    bean.setEl(effectBeanList);
                }

            }
        }
        return bean;
    }

    /**
     * Overload of fill for FansRankBean, delegating to fillFansRank.
     */
    public static FansRankBean fill(FansRankBean bean, HashMap<String, String> kv) {
        return fillFansRank(bean, kv);
    }

    /**
     * Copies "bnn" and "fc", then turns the nested "list" into one FansBean per "//" record. A
     * missing or empty "list" gives a null fans list, not an empty one.
     */
    public static FansRankBean fillFansRank(FansRankBean bean, HashMap<String, String> kv) {
        bean.setBnn(kv.get("bnn"));
        bean.setFc(kv.get("fc"));
        if (TextUtils.isEmpty(kv.get("list"))) {
            bean.setFansList(null);
        } else {
            String list;
            if (kv.get("list") == null) {
                list = "";
            } else {
                list = kv.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "list" must decode to at least two characters, or
            // substring throws.
            list = list.substring(0, list.length() - 2);
            String[] fans = list.split("//");
            ArrayList<FansBean> fl = new ArrayList<>();
            // Each fan record is handled with the same key mapping as parseFansBean; the two must
            // be kept in step if a key changes.
            for (String fs: fans) {
                String[] fss = fs.split("/");
                HashMap<String,String> ffs = parseParams(fss);
                FansBean fansBean = new FansBean();
                fansBean.setNn(ffs.get("nn"));
                fansBean.setBl(ffs.get("bl"));
                fansBean.setFim(ffs.get("fim"));
                fansBean.setHd(ffs.get("hd"));
                fansBean.setRi(ffs.get("ri"));
                fansBean.setUid(ffs.get("uid"));
                fansBean.setLev(ffs.get("lev"));
                fansBean.setPg(ffs.get("pg"));
                fansBean.setRg(ffs.get("rg"));
                fansBean.setNl(ffs.get("nl"));
                fansBean.setSahf(ffs.get("sahf"));
                // ic gets one more unescape pass on top of the list-level decoding, and defaults
                // to "" when missing, so the fan icon is never null.
                String ic = ffs.get("ic") != null ? ffs.get("ic") : "";
                ic = ic.replaceAll("@A", "@").replaceAll("@S", "/");
                fansBean.setIc(ic);
                fl.add(fansBean);
            }

            bean.setFansList(fl);
        }
        return bean;
    }

    /**
     * Builds one FansBean from a single record that is already unescaped to
     * "key@=value/key@=value" form. The mapping matches the per-record loop in fillFansRank,
     * including the extra unescape and "" default for ic.
     */
    public static FansBean parseFansBean(String string) {
        String[] f = string.split("/");
        HashMap<String,String> ffs = parseParams(f);
        FansBean fansBean = new FansBean();
        fansBean.setNn(ffs.get("nn"));
        fansBean.setBl(ffs.get("bl"));
        fansBean.setFim(ffs.get("fim"));
        fansBean.setHd(ffs.get("hd"));
        fansBean.setRi(ffs.get("ri"));
        fansBean.setUid(ffs.get("uid"));
        fansBean.setLev(ffs.get("lev"));
        fansBean.setPg(ffs.get("pg"));
        fansBean.setRg(ffs.get("rg"));
        fansBean.setNl(ffs.get("nl"));
        fansBean.setSahf(ffs.get("sahf"));
        String ic = ffs.get("ic") != null ? ffs.get("ic") : "";
        ic = ic.replaceAll("@A", "@").replaceAll("@S", "/");
        fansBean.setIc(ic);
        return fansBean;
    }

    /**
     * Builds one RankBean from a single decoded record. rg and pg default to "1", gt and level to
     * "0", and icon to "". Unlike the records in fillRankList, "sahf" is not read, so extra stays
     * unset.
     */
    public static RankBean parseRankBean(String liss) {
        String[] Lis = liss.split("/");
        HashMap<String,String> lis = parseParams(Lis);
        RankBean rankBean = new RankBean();
        rankBean.setRs(lis.get("rs"));
        rankBean.setUserID(lis.get("uid"));
        rankBean.setGold(lis.get("gold"));
        rankBean.setNickName(lis.get("nickname"));
        rankBean.setRg(lis.get("rg") != null ? lis.get("rg") : "1");
        rankBean.setPg(lis.get("pg") != null ? lis.get("pg") : "1");
        rankBean.setGt(lis.get("gt") != null ? lis.get("gt") : "0");

        String iconUrl = lis.get("icon") != null ? lis.get("icon") : "";
        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        rankBean.setIcon(iconUrl);

        rankBean.setStrength(lis.get("strength"));
        rankBean.setLevel(lis.get("level") != null ? lis.get("level") : "0");
        rankBean.setNe(lis.get("ne"));
        rankBean.setIh(lis.get("ih"));
        rankBean.setRl(lis.get("rl"));
        return  rankBean;
    }

    /**
     * Overload of fillFields for RankListBean, delegating to fillRankList.
     */
    public static RankListBean fillFields(RankListBean bean, HashMap<String, String> kv) {
        return fillRankList(bean, kv);
    }

    /**
     * Decodes three independent lists, "list_day", "list_all" and "list", each into its own
     * setter. They share one record mapping. Each missing or empty list sets its field to null, so
     * a caller can get a day list while the other two are null.
     */
    public static RankListBean fillRankList(RankListBean bean, HashMap<String, String> kv) {
        bean.setRoomID(kv.get("rid"));
        Iterator it = kv.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
        }
        if (TextUtils.isEmpty(kv.get("list_day"))) {
            bean.setRankDayBean(null);
        } else {
            String list;
            if (kv.get("list_day") == null) {
                list = "";
            } else {
                list = kv.get("list_day").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition for each of the three lists: a non-empty value must decode to at least
            // two characters, or substring throws.
            list = list.substring(0, list.length() - 2);
            String[] ranks = list.split("//");
            ArrayList<RankBean> rl = new ArrayList<>();
            for (String r : ranks) {
                String Lis = r;
                String[] Lii = Lis.split("/");
                HashMap<String, String> lis = parseParams(Lii);
                RankBean rankBean = new RankBean();
                rankBean.setRs(lis.get("rs"));
                rankBean.setUserID(lis.get("uid"));
                rankBean.setGold(lis.get("gold"));
                rankBean.setNickName(lis.get("nickname"));
                // Defaults follow parseRankBean: rg and pg "1", gt "0", level "0" and icon "".
                rankBean.setRg(lis.get("rg") != null ? lis.get("rg") : "1");
                rankBean.setPg(lis.get("pg") != null ? lis.get("pg") : "1");
                rankBean.setGt(lis.get("gt") != null ? lis.get("gt") : "0");

                String iconUrl = lis.get("icon") != null ? lis.get("icon") : "";
                iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
                rankBean.setIcon(iconUrl);

                rankBean.setStrength(lis.get("strength"));
                rankBean.setLevel(lis.get("level") != null ? lis.get("level") : "0");
                rankBean.setNe(lis.get("ne"));
                rankBean.setIh(lis.get("ih"));
                rankBean.setRl(lis.get("rl"));
                // Unlike parseRankBean, list records also carry "sahf" into extra.
                rankBean.setExtra(lis.get("sahf"));
                rl.add(rankBean);
            }
            bean.setRankDayBean(rl);
        }
        // Same record mapping as the day list, written into the all-time list; only the order of
        // setter calls differs.
        if (TextUtils.isEmpty(kv.get("list_all"))) {
            bean.setRankAllBean(null);
        } else {
            String list;
            if (kv.get("list_all") == null) {
                list = "";
            } else {
                list = kv.get("list_all").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            list = list.substring(0, list.length() - 2);
            String[] ranks = list.split("//");
            ArrayList<RankBean> rl = new ArrayList<>();
            for (String r : ranks) {
                String Lis = r;
                String[] Lii = Lis.split("/");
                HashMap<String, String> lis = parseParams(Lii);
                RankBean rankBean = new RankBean();
                rankBean.setRs(lis.get("rs"));
                rankBean.setUserID(lis.get("uid"));
                rankBean.setGold(lis.get("gold"));
                rankBean.setRg(lis.get("rg") != null ? lis.get("rg") : "1");
                rankBean.setPg(lis.get("pg") != null ? lis.get("pg") : "1");
                rankBean.setGt(lis.get("gt") != null ? lis.get("gt") : "0");
                rankBean.setNickName(lis.get("nickname"));

                String iconUrl = lis.get("icon") != null ? lis.get("icon") : "";
                iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
                rankBean.setIcon(iconUrl);

                rankBean.setStrength(lis.get("strength"));
                rankBean.setLevel(lis.get("level") != null ? lis.get("level") : "0");
                rankBean.setNe(lis.get("ne"));
                rankBean.setIh(lis.get("ih"));
                rankBean.setRl(lis.get("rl"));
                rankBean.setExtra(lis.get("sahf"));
                rl.add(rankBean);
            }
            bean.setRankAllBean(rl);
        }
        // The third list, "list", uses the same mapping again and is stored with setRankBean.
        if (TextUtils.isEmpty(kv.get("list"))) {
            bean.setRankBean(null);
        } else {
            String list;
            if (kv.get("list") == null) {
                list = "";
            } else {
                list = kv.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            list = list.substring(0, list.length() - 2);
            String[] ranks = list.split("//");
            ArrayList<RankBean> rl = new ArrayList<>();
            for (String r : ranks) {
                String Lis = r;
                String[] Lii = Lis.split("/");
                HashMap<String, String> lis = parseParams(Lii);
                RankBean rankBean = new RankBean();
                rankBean.setRs(lis.get("rs"));
                rankBean.setUserID(lis.get("uid"));
                rankBean.setGold(lis.get("gold"));
                rankBean.setRg(lis.get("rg") != null ? lis.get("rg") : "1");
                rankBean.setPg(lis.get("pg") != null ? lis.get("pg") : "1");
                rankBean.setGt(lis.get("gt") != null ? lis.get("gt") : "0");
                rankBean.setNickName(lis.get("nickname"));
                rankBean.setStrength(lis.get("strength"));

                String iconUrl = lis.get("icon") != null ? lis.get("icon") : "";
                iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
                rankBean.setIcon(iconUrl);

                rankBean.setLevel(lis.get("level") != null ? lis.get("level") : "0");
                rankBean.setNe(lis.get("ne"));
                rankBean.setIh(lis.get("ih"));
                rankBean.setRl(lis.get("rl"));
                rankBean.setExtra(lis.get("sahf"));
                rl.add(rankBean);
            }
            bean.setRankBean(rl);
        }
        return bean;
    }

    /**
     * Reads the group id and the format flag "ft", then decodes "gbcc" in one of two formats
     * chosen by that flag. With "1" it is JSON and the "type" value picks the fields; with "2" it
     * is escaped key/value text. Any other flag, or a missing "gbcc", leaves only gid and ft set.
     */
    public static CateRankUpBean fillCateRankUp(CateRankUpBean bean, HashMap<String, String> kv) {
        bean.setGid(kv.get("gid"));
        bean.setFt(kv.get("ft"));
        String gbcc = kv.get("gbcc");
        if (gbcc != null) {
            if (TextUtils.equals(bean.getFt(), "1")) {
                try {
                    // Worked example: gbcc '{"type":"cbcr","uid":"1","idx":"3"}' sets type "cbcr",
                    // uid "1", idx "3", and "" for rid, cate_id, catename and nick. Each absent
                    // key becomes "", not null.
                    JSONObject rj = new JSONObject(gbcc);
                        bean.setType(rj.has("type") ? rj.getString("type") : "");
                    if (TextUtils.equals(bean.getType(), "psb")) {
                        bean.setCate_id(rj.has("cate_id") ? rj.getString("cate_id") : "");
                        bean.setAid(rj.has("aid") ? rj.getString("aid") : "");
                        bean.setNick(rj.has("ann") ? rj.getString("ann") : "");
                        bean.setRid(rj.has("roomid") ? rj.getString("roomid") : "");
                    } else if (TextUtils.equals(bean.getType(), "cbcr")) {
                        bean.setUid(rj.has("uid") ? rj.getString("uid") : "");
                        bean.setRid(rj.has("rid") ? rj.getString("rid") : "");
                        bean.setCate_id(rj.has("cate_id") ? rj.getString("cate_id") : "");
                        bean.setCatename(rj.has("catename") ? rj.getString("catename") : "");
                        bean.setIdx(rj.has("idx") ? rj.getString("idx") : "");
                        bean.setNick(rj.has("nick") ? rj.getString("nick") : "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(bean.getFt(), "2")) {
                // Text form: "type@=psb/aid@=9/..." after unescaping, split on "/" and parsed into
                // a fresh map that replaces kv.
                gbcc = gbcc.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
                String[] newUserLsit = gbcc.split("/");
                kv = parseParams(newUserLsit);
                // Only type "psb" is handled in this form, and the type itself is stored only in
                // that case; any other type leaves the type field unset.
                if (TextUtils.equals(kv.get("type"), "psb")) {
                    bean.setCate_id(kv.get("cate_id"));
                    bean.setAid(kv.get("aid"));
                    bean.setNick(kv.get("ann"));
                    bean.setRid(kv.get("roomid"));
                    bean.setType(kv.get("type"));
                }
            }
        }
        return bean;
    }

    /**
     * Overload of fillBean for UbscBean, delegating to fillUbsc.
     */
    public static UbscBean fillBean(UbscBean bean, HashMap<String, String> kv) {
        return fillUbsc(bean, kv);
    }

    /**
     * Plain copy of five keys without defaults.
     */
    public static UbscBean fillUbsc(UbscBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setAn(kv.get("an"));
        bean.setBc(kv.get("bc"));
        bean.setBct(kv.get("bct"));
        bean.setBts(kv.get("bts"));
        return bean;
    }

    /**
     * Overload of fillFields for RankUpBean, delegating to fillRankUp.
     */
    public static RankUpBean fillFields(RankUpBean bean, HashMap<String, String> kv) {
        return fillRankUp(bean, kv);
    }

    /**
     * Copies rank-change keys. rg and pg default to "1", gt, level and ct to "0", and the icon is
     * unescaped with a "" default. The remaining keys may be null.
     */
    public static RankUpBean fillRankUp(RankUpBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setDrid(kv.get("drid"));
        bean.setRt(kv.get("rt"));
        bean.setBt(kv.get("bt"));
        bean.setSz(kv.get("sz"));
        bean.setUid(kv.get("uid"));
        bean.setNk(kv.get("nk"));
        bean.setRkt(kv.get("rkt"));
        bean.setRn(kv.get("rn"));
        bean.setRi(kv.get("ri"));
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setGt(kv.get("gt") != null ? kv.get("gt") : "0");

        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        bean.setIcon(iconUrl);

        bean.setLevel(kv.get("level") != null ? kv.get("level") : "0");
        bean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        return bean;
    }

    /**
     * All four mute fields default to "" instead of null when missing.
     */
    public static MuteInfoBean fillMuteInfo(MuteInfoBean bean, HashMap<String, String> kv) {
        bean.setOtype(kv.get("otype") != null ? kv.get("otype") : "");
        bean.setMtype(kv.get("mtype") != null ? kv.get("mtype") : "");
        bean.setNpv(kv.get("npv") != null ? kv.get("npv") : "");
        bean.setMet(kv.get("met") != null ? kv.get("met") : "");
        return bean;
    }

    /**
     * Plain copy of four keys.
     */
    public static NcrmcBean fillNcrmc(NcrmcBean bean, HashMap<String, String> kv) {
        bean.setMrd(kv.get("mrd"));
        bean.setRid(kv.get("rid"));
        bean.setMul(kv.get("mul"));
        bean.setGm(kv.get("gm"));
        return bean;
    }

    /**
     * Overload of fillFields for NotifyGapBean, delegating to fillNotifyGap.
     */
    public static NotifyGapBean fillFields(NotifyGapBean bean, HashMap<String, String> kv) {
        return fillNotifyGap(bean, kv);
    }

    /**
     * Plain copy of six keys.
     */
    public static NotifyGapBean fillNotifyGap(NotifyGapBean bean, HashMap<String, String> kv) {
        bean.setRt(kv.get("rt"));
        bean.setRid(kv.get("rid"));
        bean.setUid(kv.get("uid"));
        bean.setUrn(kv.get("urn"));
        bean.setNz(kv.get("nz"));
        bean.setCg(kv.get("cg"));
        return bean;
    }

    /**
     * Overload of fillFields for OnlineGiftBean, delegating to fillOnlineGift.
     */
    public static OnlineGiftBean fillFields(OnlineGiftBean bean, HashMap<String, String> kv) {
        return fillOnlineGift(bean, kv);
    }

    /**
     * Copies online-gift keys; the box level comes from the key "if". rg and pg default to "1",
     * gt, btype and ct to "0", and the icon is unescaped with a "" default.
     */
    public static OnlineGiftBean fillOnlineGift(OnlineGiftBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setUid(kv.get("uid"));
        bean.setSil(kv.get("sil"));
        bean.setBoxlevel(kv.get("if"));
        bean.setNn(kv.get("nn"));
        bean.setUr(kv.get("ur"));
        bean.setLevel(kv.get("level"));
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setGt(kv.get("gt") != null ? kv.get("gt") : "0");

        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        bean.setIcon(iconUrl);

        bean.setBtype(kv.get("btype") != null ? kv.get("btype") : "0");
        bean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        return bean;
    }

    /**
     * Copies upgrade keys. rg and pg default to "1" and gt to "0", the icon is unescaped with a ""
     * default, and "sahf" is copied as given.
     */
    public static UpGradeBean fillUpGrade(UpGradeBean bean, HashMap<String, String> kv) {
        bean.setUid(kv.get("uid"));
        bean.setRid(kv.get("rid"));
        bean.setNn(kv.get("nn"));
        bean.setLevel(kv.get("level"));
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setGt(kv.get("gt") != null ? kv.get("gt") : "0");

        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        bean.setIcon(iconUrl);

        bean.setSahf(kv.get("sahf"));
        return bean;
    }

    /**
     * The user and room names come from "uname" and "rname". rg and pg default to "1" and gt to
     * "0", and the icon is unescaped with a "" default.
     */
    public static GiftTitleBean fillGiftTitle( GiftTitleBean bean, HashMap<String, String> kv  )
    {
        bean.setUnn(kv.get("uname"));
        bean.setRnn(kv.get("rname"));
        bean.setUid(kv.get("uid"));
        bean.setRid(kv.get("rid"));
        bean.setLevel(kv.get("level"));
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setGt(kv.get("gt") != null ? kv.get("gt") : "0");

        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        bean.setIcon(iconUrl);

        return bean;
    }

    /**
     * Decodes a chat message. Most fields get a default so display code sees strings: "0" for
     * colour, dlv, dc, ct, bdlv, gt, ol, rev, hl and ifs, "1" for rg and pg, and "" for bnn, bl,
     * brid and hc. The effect list is decoded from "el" afterwards.
     */
    public static ChatMsgBean fillChatMsg(ChatMsgBean bean, HashMap<String, String> kv) {
        // "txt" is required: unlike fillChatRes, there is no null check, so a message without it
        // throws NullPointerException.
        bean.setContent(kv.get("txt").replaceAll("@A", "@").replaceAll("@S", "/"));
        bean.setNickName(kv.get("nn"));
        bean.setCol(kv.get("col") != null ? kv.get("col") : "0");
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setLevel(kv.get("level"));
        bean.setDlv(kv.get("dlv") != null ? kv.get("dlv") : "0");
        bean.setDc(kv.get("dc") != null ? kv.get("dc") : "0");
        bean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        bean.setBestDlv(kv.get("bdlv") != null ? kv.get("bdlv") : "0");
        bean.setGt(kv.get("gt") != null ? kv.get("gt") : "0");
        bean.setUid(kv.get("uid"));
        bean.setCid(kv.get("cid"));
        // ic only has "@S" turned into "/", with "" when missing.
        bean.setIc(kv.get("ic") == null ? "" : kv.get("ic").replaceAll("@S", "/"));
        bean.setCmt(kv.get("cmt"));
        bean.setNl(kv.get("nl"));
        bean.setNc(kv.get("nc"));
        bean.setBnn(kv.get("bnn") != null ? kv.get("bnn") : "");
        bean.setBl(kv.get("bl") != null ? kv.get("bl") : "");
        bean.setBrid(kv.get("brid") != null ? kv.get("brid") : "");
        bean.setHc(kv.get("hc") != null ? kv.get("hc") : "");
        bean.setOl(kv.get("ol") != null ? kv.get("ol") : "0");
        bean.setRev(kv.get("rev") != null ? kv.get("rev") : "0");
        bean.setHl(kv.get("hl") != null ? kv.get("hl") : "0");
        bean.setIfs(kv.get("ifs") != null ? kv.get("ifs") : "0");
        bean.setSahf(kv.get("sahf"));
        // Here the effects do not depend on any nested user record: any non-empty "el" is decoded,
        // and a missing one sets el to null.
        if (TextUtils.isEmpty(kv.get("el"))) {
            bean.setEl(null);
        } else {
            String el;
            if (kv.get("el") == null) {
                el = "";
            } else {
                el = kv.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "el" must decode to at least two characters, or substring
            // throws.
            el = el.substring(0, el.length() - 2);
            String[] eel = el.split("//");
            ArrayList<EffectBean> effectBeanList = new ArrayList<>();
            for (String ee : eel) {
                String[] eee = ee.split("/");
                HashMap<String, String> kvv = parseParams(eee);
                EffectBean eb = new EffectBean();
                eb.setEid(kvv.get("eid"));
                eb.setEtp(kvv.get("etp"));
                eb.setSc(kvv.get("sc"));
                eb.setEf(kvv.get("ef"));
                effectBeanList.add(eb);
            }
            bean.setEl(effectBeanList);
        }
        return bean;
    }

    /**
     * Converts a decoded ChatMsgBean into a DanmukuBean. The result code is fixed at "0",
     * message-level fields are copied across, and a new UserInfoBean is filled from the chat
     * fields, with sahf stored as extraA. The effect list is passed along by reference from the
     * getter.
     */
    public static DanmukuBean toDanmukuFromChatMsg(ChatMsgBean chatMsg) {
        DanmukuBean danmu = new DanmukuBean();
        danmu.setResCode("0");
        danmu.setContent(chatMsg.getContent());
        danmu.setNickName(chatMsg.getNickName());
        danmu.setCol(chatMsg.getCol());
        danmu.setCmt(chatMsg.getCmt());
        danmu.setEl(chatMsg.getEl());
        danmu.setNc(chatMsg.getNc());
        danmu.setNl(chatMsg.getNl());
        danmu.setBnn(chatMsg.getBnn());
        danmu.setBl(chatMsg.getBl());
        danmu.setBrid(chatMsg.getBrid());
        danmu.setHc(chatMsg.getHc());
        danmu.setOl(chatMsg.getOl());
        danmu.setRev(chatMsg.getRev());
        danmu.setHl(chatMsg.getHl());
        danmu.setIfs(chatMsg.getIfs());
        // The user info is rebuilt from the flat chat fields so that consumers of DanmukuBean find
        // them where fillDanmuku puts them.
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setNickName(chatMsg.getNickName());
        userInfo.setRg(chatMsg.getRg());
        userInfo.setPg(chatMsg.getPg());
        userInfo.setGt(chatMsg.getGt());
        userInfo.setLevel(chatMsg.getLevel());
        userInfo.setDc(chatMsg.getDc());
        userInfo.setDlv(chatMsg.getDlv());
        userInfo.setBestDlv(chatMsg.getBestDlv());
        userInfo.setUid(chatMsg.getUid());
        userInfo.setCid(chatMsg.getCid());
        userInfo.setIc(chatMsg.getIc());
        userInfo.setCt(chatMsg.getCt());
        userInfo.setExtraA(chatMsg.getSahf());
        danmu.setUserInfo(userInfo);
        return danmu;
    }

    /**
     * Decodes the server's reply to a sent chat. The result code comes from "res". The text
     * defaults to "" and is unescaped, nn defaults to "", col and ifs to "0", and rg and pg to
     * "1"; gt has no default here, unlike fillChatMsg.
     */
    public static ChatResBean fillChatRes(ChatResBean bean, HashMap<String, String> kv) {
        bean.setResCode(kv.get("res"));
        bean.setCd(kv.get("cd"));
        bean.setLen(kv.get("len"));
        bean.setContent(kv.get("txt") != null ? kv.get("txt").replaceAll("@A", "@").replaceAll("@S", "/") : "");
        bean.setNickName(kv.get("nn") != null ? kv.get("nn") : "");
        bean.setCol(kv.get("col") != null ? kv.get("col") : "0");
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setLevel(kv.get("level"));
        bean.setGt(kv.get("gt"));
        bean.setUid(kv.get("uid"));
        bean.setNl(kv.get("nl"));
        bean.setIfs(kv.get("ifs") != null ? kv.get("ifs") : "0");
        bean.setSahf(kv.get("sahf"));
        if (TextUtils.isEmpty(kv.get("el"))) {
            bean.setEl(null);
        } else {
            String el;
            if (kv.get("el") == null) {
                el = "";
            } else {
                el = kv.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "el" must decode to at least two characters, or substring
            // throws.
            el = el.substring(0, el.length() - 2);
            String[] eel = el.split("//");
            ArrayList<EffectBean> effectBeanList = new ArrayList<>();
            for (String ee : eel) {
                String[] eee = ee.split("/");
                HashMap<String, String> kvv = parseParams(eee);
                EffectBean eb = new EffectBean();
                eb.setEid(kvv.get("eid"));
                eb.setEtp(kvv.get("etp"));
                eb.setSc(kvv.get("sc"));
                eb.setEf(kvv.get("ef"));
                effectBeanList.add(eb);
            }
            bean.setEl(effectBeanList);
        }
        return bean;
    }

    /**
     * Converts a chat reply into a DanmukuBean, keeping the reply's result code. It carries fewer
     * fields than toDanmukuFromChatMsg: no cmt, nc, badge, hc, ol, rev or hl, and the user info
     * gets no nickname, cid or ct.
     */
    public static DanmukuBean toDanmukuFromChatRes(ChatResBean chatRes) {
        DanmukuBean danmu = new DanmukuBean();
        danmu.setResCode(chatRes.getResCode());
        danmu.setContent(chatRes.getContent());
        danmu.setNickName(chatRes.getNickName());
        danmu.setCol(chatRes.getCol());
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setRg(chatRes.getRg());
        userInfo.setPg(chatRes.getPg());
        userInfo.setRg(chatRes.getRg());
        userInfo.setPg(chatRes.getPg());
        userInfo.setLevel(chatRes.getLevel());
        userInfo.setUid(chatRes.getUid());
        userInfo.setGt(chatRes.getGt());
        userInfo.setIc(chatRes.getIc());
        userInfo.setExtraA(chatRes.getSahf());
        danmu.setUserInfo(userInfo);
        danmu.setEl(chatRes.getEl());
        danmu.setNl(chatRes.getNl());
        danmu.setIfs(chatRes.getIfs());
        return danmu;
    }

    public static GiftNewBroadcastBean fillGiftNewBroadcast(GiftNewBroadcastBean bean, HashMap<String, String> kv) {
        bean.setGfid(kv.get("gfid"));
        bean.setSrc_ncnm(kv.get("nn"));
        bean.setUid(kv.get("uid"));
        bean.setDw(kv.get("dw"));
        bean.setHits(kv.get("hits") != null ? kv.get("hits") : "1");
        bean.setGfcnt(kv.get("gfcnt") != null ? kv.get("gfcnt") : "1");
        bean.setLevel(kv.get("level"));
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setRpid(kv.get("rpid"));
        bean.setRpidn(kv.get("rpidn"));
        bean.setSlt(kv.get("slt") != null ? kv.get("slt") : "0");
        bean.setElt(kv.get("elt") != null ? kv.get("elt") : "0");
        bean.setIc(kv.get("ic") == null ? "" : kv.get("ic").replaceAll("@S", "/"));
        bean.setCm(kv.get("cm") == null ? "" : kv.get("cm"));
        bean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        bean.setEid(kv.get("eid") != null ? kv.get("eid") : "");
        bean.setNl(kv.get("nl") != null ? kv.get("nl") : "0");
        bean.setBnn(kv.get("bnn") != null ? kv.get("bnn") : "");
        bean.setBl(kv.get("bl") != null ? kv.get("bl") : "");
        bean.setBrid(kv.get("brid") != null ? kv.get("brid") : "");
        bean.setHc(kv.get("hc") != null ? kv.get("hc") : "");
        bean.setSahf(kv.get("sahf"));
        return bean;
    }

    /**
     * Overload of fill for FaceEffectGiftBean, delegating to fillFaceEffectGift.
     */
    public static FaceEffectGiftBean fill(FaceEffectGiftBean bean, HashMap<String, String> kv) {
        return fillFaceEffectGift(bean, kv);
    }

    /**
     * Same key mapping and defaults as fillGiftNewBroadcast, applied to a FaceEffectGiftBean; the
     * two must change together.
     */
    public static FaceEffectGiftBean fillFaceEffectGift(FaceEffectGiftBean bean, HashMap<String, String> kv) {
        bean.setGfid(kv.get("gfid"));
        bean.setSrc_ncnm(kv.get("nn"));
        bean.setUid(kv.get("uid"));
        bean.setDw(kv.get("dw"));
        bean.setHits(kv.get("hits") != null ? kv.get("hits") : "1");
        bean.setGfcnt(kv.get("gfcnt") != null ? kv.get("gfcnt") : "1");
        bean.setLevel(kv.get("level"));
        bean.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        bean.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        bean.setRpid(kv.get("rpid"));
        bean.setRpidn(kv.get("rpidn"));
        bean.setSlt(kv.get("slt") != null ? kv.get("slt") : "0");
        bean.setElt(kv.get("elt") != null ? kv.get("elt") : "0");
        bean.setIc(kv.get("ic") == null ? "" : kv.get("ic").replaceAll("@S", "/"));
        bean.setCm(kv.get("cm") == null ? "" : kv.get("cm"));
        bean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        bean.setEid(kv.get("eid") != null ? kv.get("eid") : "");
        bean.setNl(kv.get("nl") != null ? kv.get("nl") : "0");
        bean.setBnn(kv.get("bnn") != null ? kv.get("bnn") : "");
        bean.setBl(kv.get("bl") != null ? kv.get("bl") : "");
        bean.setBrid(kv.get("brid") != null ? kv.get("brid") : "");
        bean.setHc(kv.get("hc") != null ? kv.get("hc") : "");
        bean.setSahf(kv.get("sahf"));
        return bean;
    }

    /**
     * The only value read is "b", stored as the fin count string.
     */
    public static SharkFinChangeBean fillSharkFinChange(SharkFinChangeBean bean, HashMap<String, String> kv) {
        bean.setSharkFinCount(kv.get("b"));
        return bean;
    }

    /**
     * Copies a GiftNewBroadcastBean into a GiftBroadcastBean: uid becomes sid and level goes
     * through setLever. The other fields move across under the same names, so the result can go
     * through code written for fillGiftBroadcast output.
     */
    public static GiftBroadcastBean toGiftBroadcastFromNew(GiftNewBroadcastBean gift) {
        GiftBroadcastBean giftBroadcast = new GiftBroadcastBean();
        giftBroadcast.setEid(gift.getEid());
        giftBroadcast.setGfid(gift.getGfid());
        giftBroadcast.setGfcnt(gift.getGfcnt());
        giftBroadcast.setHits(gift.getHits());
        giftBroadcast.setSid(gift.getUid());
        giftBroadcast.setSrc_ncnm(gift.getSrc_ncnm());
        giftBroadcast.setDw(gift.getDw());
        giftBroadcast.setLever(gift.getLevel());
        giftBroadcast.setRpid(gift.getRpid());
        giftBroadcast.setRpidn(gift.getRpidn());
        giftBroadcast.setSlt(gift.getSlt());
        giftBroadcast.setElt(gift.getElt());
        giftBroadcast.setRg(gift.getRg());
        giftBroadcast.setPg(gift.getPg());
        giftBroadcast.setIc(gift.getIc());
        giftBroadcast.setCm(gift.getCm());
        giftBroadcast.setCt(gift.getCt());
        giftBroadcast.setEid(gift.getEid());
        giftBroadcast.setNl(gift.getNl());
        giftBroadcast.setBnn(gift.getBnn());
        giftBroadcast.setBl(gift.getBl());
        giftBroadcast.setBrid(gift.getBrid());
        giftBroadcast.setHc(gift.getHc());
        giftBroadcast.setSahf(gift.getSahf());
        return giftBroadcast;
    }

    /**
     * Same field-by-field copy as toGiftBroadcastFromNew, starting from a FaceEffectGiftBean.
     */
    public static GiftBroadcastBean toGiftBroadcastFromFace(FaceEffectGiftBean gift) {
        GiftBroadcastBean giftBroadcast = new GiftBroadcastBean();
        giftBroadcast.setEid(gift.getEid());
        giftBroadcast.setGfid(gift.getGfid());
        giftBroadcast.setGfcnt(gift.getGfcnt());
        giftBroadcast.setHits(gift.getHits());
        giftBroadcast.setSid(gift.getUid());
        giftBroadcast.setSrc_ncnm(gift.getSrc_ncnm());
        giftBroadcast.setDw(gift.getDw());
        giftBroadcast.setLever(gift.getLevel());
        giftBroadcast.setRpid(gift.getRpid());
        giftBroadcast.setRpidn(gift.getRpidn());
        giftBroadcast.setSlt(gift.getSlt());
        giftBroadcast.setElt(gift.getElt());
        giftBroadcast.setRg(gift.getRg());
        giftBroadcast.setPg(gift.getPg());
        giftBroadcast.setIc(gift.getIc());
        giftBroadcast.setCm(gift.getCm());
        giftBroadcast.setCt(gift.getCt());
        giftBroadcast.setEid(gift.getEid());
        giftBroadcast.setNl(gift.getNl());
        giftBroadcast.setBnn(gift.getBnn());
        giftBroadcast.setBl(gift.getBl());
        giftBroadcast.setBrid(gift.getBrid());
        giftBroadcast.setHc(gift.getHc());
        giftBroadcast.setSahf(gift.getSahf());
        return giftBroadcast;
    }

    /**
     * Overload of fillBean for UserEnterBean, delegating to fillUserEnter.
     */
    public static UserEnterBean fillBean(UserEnterBean bean, HashMap<String, String> kv) {
        return fillUserEnter(bean, kv);
    }

    /**
     * Fills the enter event twice over: flat fields on the bean itself, then a UserInfoBean built
     * from the same keys, then the effect list.
     */
    public static UserEnterBean fillUserEnter(UserEnterBean userEnterBean, HashMap<String, String> kv) {
        userEnterBean.setNickName(kv.get("nn"));
        userEnterBean.setStrength(kv.get("str"));
        userEnterBean.setCt(kv.get("ct") != null ? kv.get("ct") : "0");
        // "gt" becomes the medal level, defaulting to "0".
        userEnterBean.setMedalLev(kv.get("gt") != null ? kv.get("gt") : "0");
        userEnterBean.setLevel(kv.get("level"));
        // ic only has "@S" turned into "/", with "" when missing; the user info below gets the
        // same value.
        userEnterBean.setIc(kv.get("ic") != null ? kv.get("ic").replaceAll("@S", "/") : "");
        userEnterBean.setRoomID(kv.get("rid"));
        userEnterBean.setNl(kv.get("nl"));
        userEnterBean.setCeid(kv.get("ceid"));
        userEnterBean.setOl(kv.get("ol"));

        // The user info mirrors the flat keys. pg and rg default to "1" and gt to "0"; "ol"
        // becomes extraB and "sahf" extraA.
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setIc(kv.get("ic") != null ? kv.get("ic").replaceAll("@S", "/") : "");
        userInfo.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        userInfo.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        userInfo.setGt(kv.get("gt") != null ? kv.get("gt") : "0");

        userInfo.setUid(kv.get("uid"));
        userInfo.setNickName(kv.get("nn"));
        userInfo.setStrength(kv.get("str"));
        userInfo.setLevel(kv.get("level"));
        userInfo.setGt(kv.get("gt") != null ? kv.get("gt") : "0");
        userInfo.setBestDlv(kv.get("bdlv"));
        userInfo.setExtraB(kv.get("ol"));
        userInfo.setExtraA(kv.get("sahf"));
        userEnterBean.setUserInfo(userInfo);

        // "el" is read whenever it is non-empty, independent of the user info. A missing or empty
        // "el" sets it to null.
        if (TextUtils.isEmpty(kv.get("el"))) {
            userEnterBean.setEl(null);
        } else {
            String el;
            if (kv.get("el") == null) {
                el = "";
            } else {
                el = kv.get("el").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "el" must decode to at least two characters, or substring
            // throws.
            el = el.substring(0, el.length() - 2);
            String[] eel = el.split("//");
            ArrayList<EffectBean> effectBeanList = new ArrayList<>();
            for (String ee : eel) {
                String[] eee = ee.split("/");
                HashMap<String,String> kvv = parseParams(eee);
                EffectBean eb = new EffectBean();
                eb.setEid(kvv.get("eid"));
                eb.setEtp(kvv.get("etp"));
                eb.setSc(kvv.get("sc"));
                eb.setEf(kvv.get("ef"));
                effectBeanList.add(eb);
            }
            userEnterBean.setEl(effectBeanList);
        }
        return userEnterBean;
    }

    /**
     * Converts a user enter event into a RoomWelcomeMsgBean. The room id, user info, effect list,
     * eggt, nl, ceid and ol are handed over as returned by the UserEnterBean getters.
     */
    public static RoomWelcomeMsgBean toRoomWelcomeMsg(UserEnterBean userEnter) {
        RoomWelcomeMsgBean roomWelcomeMsg = new RoomWelcomeMsgBean();
        roomWelcomeMsg.setRoomID(userEnter.getRoomID());
        roomWelcomeMsg.setUserInfo(userEnter.getUserInfo());
        roomWelcomeMsg.setEl(userEnter.getEl());
        roomWelcomeMsg.setEggt(userEnter.getEggt());
        roomWelcomeMsg.setNl(userEnter.getNl());
        roomWelcomeMsg.setCeid(userEnter.getCeid());
        roomWelcomeMsg.setOl(userEnter.getOl());
        return roomWelcomeMsg;
    }

    /**
     * Content, nickname and room id are copied as given; the content is not unescaped here.
     */
    public static EmperorPushBean fillEmperorPush(EmperorPushBean emperorPush, HashMap<String, String> kv) {
        emperorPush.setContent(kv.get("content"));
        emperorPush.setNickName(kv.get("nickname"));
        emperorPush.setRid(kv.get("rid"));
        return emperorPush;
    }

    /**
     * The admin nickname comes from "adnick"; rescode and group are copied as given.
     */
    public static AdminBean fillAdmin(AdminBean admin, HashMap<String, String> kv) {
        admin.setRescode(kv.get("rescode"));
        admin.setGroup(kv.get("group"));
        admin.setNickname(kv.get("adnick"));
        return admin;
    }

    /**
     * Copies the top-level ids, then decodes the single nested record "ri". Example:
     * "sc@A=5@Sidx@A=2" becomes "sc@=5@Sidx@=2", then "sc@=5/idx@=2", giving sc "5" and idx "2".
     */
    public static MemberRankInfoBean fillMemberRankInfo(MemberRankInfoBean memberRankInfo, HashMap<String, String> kv) {
        memberRankInfo.setCate_id(kv.get("cate_id"));
        memberRankInfo.setRid(kv.get("rid"));
        memberRankInfo.setUid(kv.get("uid"));
        String ri = null;
        if (kv.get("ri") == null) {
            ri = "";
        } else {
            ri = kv.get("ri").replaceAll("@A", "@").replaceAll("@S", "/");
        }
        // A missing "ri" becomes "", which splits to one empty pair that parseParams skips, so sc
        // and idx end up null. kv is replaced here, after the last top-level read.
        kv = parseParams(ri.split("/"));
        memberRankInfo.setSc(kv.get("sc"));
        memberRankInfo.setIdx(kv.get("idx"));
        return memberRankInfo;
    }

    /**
     * Copies the flat member info keys, including the o_* experience values and the raf* values.
     * It then decodes up to three nested values: "nbsc" into a light list, and "list" and "listn"
     * into box lists. The nested values are decoded in different ways, described below.
     */
    public static MemberInfoResBean fillMemberInfoRes(MemberInfoResBean memberInfoRes, HashMap<String, String> kv) {

        memberInfoRes.setSilver(kv.get("silver"));
        memberInfoRes.setGold(kv.get("gold"));
        memberInfoRes.setWeight(kv.get("weight"));
        memberInfoRes.setExp(kv.get("exp"));
        memberInfoRes.setLevel(kv.get("level"));
        memberInfoRes.setUp_need(kv.get("up_need"));
        memberInfoRes.setFl(kv.get("fl"));
        memberInfoRes.setFans_count(kv.get("fans_count"));
        memberInfoRes.setCm(kv.get("cm"));
        memberInfoRes.setAsc(kv.get("asc"));
        memberInfoRes.setAds(kv.get("ads"));
        memberInfoRes.setRc(kv.get("rc"));
        memberInfoRes.setNl(kv.get("nl"));
        memberInfoRes.setNpl(kv.get("npl"));
        memberInfoRes.setNpts(kv.get("npts"));
        memberInfoRes.setNets(kv.get("nets"));
        memberInfoRes.setIh(kv.get("ih") == null ? "0" : kv.get("ih"));
        memberInfoRes.setOnl(kv.get("onl"));
        memberInfoRes.setOnets(kv.get("onets"));
        memberInfoRes.setCrnc(kv.get("crnc"));

        memberInfoRes.setoExp(kv.get("o_exp"));
        memberInfoRes.setoLev(kv.get("o_lev"));
        memberInfoRes.setoMinexp(kv.get("o_minexp"));
        memberInfoRes.setoUpexp(kv.get("o_upexp"));

        memberInfoRes.setRafst(kv.get("rafst"));
        memberInfoRes.setRaft(kv.get("raft"));
        memberInfoRes.setRafid(kv.get("rafid"));
        memberInfoRes.setRafgid(kv.get("rafgid"));
        memberInfoRes.setRafnt(kv.get("rafnt"));
        memberInfoRes.setRafet(kv.get("rafet"));
        memberInfoRes.setRafgc(kv.get("rafgc"));
        memberInfoRes.setRafmc(kv.get("rafmc"));
        memberInfoRes.setRafcc(kv.get("rafcc"));
        memberInfoRes.setRafdgc(kv.get("rafdgc"));

        // nbsc is fully unescaped first, with "" when missing.
        String nbsc = kv.get("nbsc") == null ? "" : kv.get("nbsc");
        nbsc = nbsc.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");

        String[] newnbsc = nbsc.split("@=");
        // The decoded value is used only when it has at least two "@=" parts and its first part is
        // "bais"; the second part is then split into "//" records, each turned into one NbscBean
        // from "an" and "bsc".
        if (newnbsc.length >= 2 && TextUtils.equals(newnbsc[0], "bais")) {
            List<NbscBean> listnua = new ArrayList<>();
            String newlist = newnbsc[1];
            String[] newUserLsit = newlist.split("//");
            for (String list : newUserLsit) {
                String[] newnbscs = list.split("@S");
                HashMap<String, String> kv1 = parseNestedParams(newnbscs);
                listnua.add(new NbscBean(kv1.get("an"), kv1.get("bsc")));
            }
            memberInfoRes.setListLight(listnua);
        }

        // "list" is not unescaped before splitting: records stay in their escaped form, so splits
        // and key lookups work on the escaped separators.
        if ((!TextUtils.isEmpty(kv.get("list")))) {
            String list = kv.get("list") == null ? "" : kv.get("list");
            // The regex "@S\\|@S" matches the literal "@S|@S", so
            // "rpid@A=7@Sgid@A=9@S|@Srpid@A=8@Sgid@A=3" yields two records. parseNestedParams then
            // reads rpid "7" and gid "9" from the first.
            String[] newUserLsit = list.split("@S\\|@S");
            ArrayList<GiftBroadcastBean> LuckUserList = new ArrayList<>();
            for (String us : newUserLsit) {
                String[] Lis = us.split("@S");
                HashMap<String, String> lis = parseNestedParams(Lis);
                GiftBroadcastBean giftBroadcastBean = new GiftBroadcastBean();
                giftBroadcastBean.setRpid(lis.get("rpid"));
                giftBroadcastBean.setEid(lis.get("eid"));
                // The keys "stl" and "etl" feed slt and elt, defaulting to "0". "gid" becomes gfid
                // and "snk" the sender name.
                giftBroadcastBean.setSlt(lis.get("stl") != null ? lis.get("stl") : "0");
                giftBroadcastBean.setElt(lis.get("etl") != null ? lis.get("etl") : "0");

                giftBroadcastBean.setGfid(lis.get("gid"));
                giftBroadcastBean.setSid(lis.get("sid"));
                giftBroadcastBean.setSrc_ncnm(lis.get("snk"));

                // sic gets the full three-pass unescape and is stored as ic, with "" when missing.
                String sicUrl = lis.get("sic") == null ? "" : lis.get("sic");
                sicUrl = sicUrl.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
                giftBroadcastBean.setIc(sicUrl);

                giftBroadcastBean.setRpt(lis.get("rpt"));
                giftBroadcastBean.setNl(lis.get("nl"));
                LuckUserList.add(giftBroadcastBean);
            }
            // Box lists are appended with addBoxList, "list" before "listn", rather than replacing
            // any earlier entries.
            memberInfoRes.addBoxList(LuckUserList);
        }
        // Same record mapping as "list", except that the record's "rpid" is stored through
        // setRpidn instead of setRpid.
        if ((!TextUtils.isEmpty(kv.get("listn")))) {
            String list = kv.get("listn") == null ? "" : kv.get("listn");
            String[] newUserLsit = list.split("@S\\|@S");
            ArrayList<GiftBroadcastBean> LuckUserList = new ArrayList<>();
            for (String us : newUserLsit) {
                String[] Lis = us.split("@S");
                HashMap<String, String> lis = parseNestedParams(Lis);
                GiftBroadcastBean giftBroadcastBean = new GiftBroadcastBean();
                giftBroadcastBean.setRpidn(lis.get("rpid"));
                giftBroadcastBean.setEid(lis.get("eid"));

                giftBroadcastBean.setSlt(lis.get("stl") != null ? lis.get("stl") : "0");
                giftBroadcastBean.setElt(lis.get("etl") != null ? lis.get("etl") : "0");

                giftBroadcastBean.setGfid(lis.get("gid"));
                giftBroadcastBean.setSid(lis.get("sid"));
                giftBroadcastBean.setSrc_ncnm(lis.get("snk"));

                String sicUrl = lis.get("sic") == null ? "" : lis.get("sic");
                sicUrl = sicUrl.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
                giftBroadcastBean.setIc(sicUrl);

                giftBroadcastBean.setRpt(lis.get("rpt"));
                giftBroadcastBean.setNl(lis.get("nl"));
                LuckUserList.add(giftBroadcastBean);
            }
            memberInfoRes.addBoxList(LuckUserList);
        }
        return memberInfoRes;
    }

    /**
     * Only "rg" is copied.
     */
    public static AdminNotifyBean fillAdminNotify(AdminNotifyBean admin, HashMap<String, String> kv) {
        admin.setRg(kv.get("rg"));
        return admin;
    }

    /**
     * Overload of fillBean for TicketInvalidBean, delegating to fillTicketInvalid.
     */
    public static TicketInvalidBean fillBean(TicketInvalidBean bean, HashMap<String, String> kv) {
        return fillTicketInvalid(bean, kv);
    }

    /**
     * Only the room id is copied.
     */
    public static TicketInvalidBean fillTicketInvalid(TicketInvalidBean ticketInvalid, HashMap<String, String> kv) {
        ticketInvalid.setRid(kv.get("rid"));
        return ticketInvalid;
    }

    /**
     * Copies the blacklist result. "duid" goes to setdUid; rg and pg default to "1" and gt to "0",
     * and the icon is unescaped with a "" default.
     */
    public static BlackResBean fillBlackRes(BlackResBean blackRes, HashMap<String, String> kv) {
        blackRes.setRet(kv.get("ret"));
        blackRes.setRid(kv.get("rid"));
        blackRes.setOtype(kv.get("otype"));
        blackRes.setSnic(kv.get("snic"));
        blackRes.setDnic(kv.get("dnic"));
        blackRes.setSid(kv.get("sid"));
        blackRes.setDid(kv.get("did"));
        blackRes.setEndtime(kv.get("endtime"));
        blackRes.setdUid(kv.get("duid"));
        blackRes.setLevel(kv.get("level"));
        blackRes.setRg(kv.get("rg") != null ? kv.get("rg") : "1");
        blackRes.setPg(kv.get("pg") != null ? kv.get("pg") : "1");
        blackRes.setGt(kv.get("gt") != null ? kv.get("gt") : "0");

        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        blackRes.setIcon(iconUrl);

        return blackRes;
    }

    /**
     * Unlike most list fillers, there is no emptiness guard: a missing "list_level" becomes "",
     * and a value too short for the two-character trim gives an empty rank list.
     */
    public static DayRankListChangeBean fillDayRankListChange(DayRankListChangeBean bean, HashMap<String, String> kv) {
        bean.setRoom_id(kv.get("rid"));
        bean.setTime_stamp(kv.get("ts"));
        String list;
        if (kv.get("list_level") == null) {
            list = "";
        } else {
            list = kv.get("list_level").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        String[] ranks = list.length() < 2 ? new String[0] : list.substring(0, list.length() - 2).split("//");
        ArrayList<RankBean> rl = new ArrayList<>();
        for (String r : ranks) {
            String Lis = r;
            String[] Lii = Lis.split("/");
            HashMap<String, String> lis = parseParams(Lii);
            RankBean rankBean = new RankBean();
            // Day-rank records use different keys from fillRankList: the current rank comes from
            // "crk", the nickname from "nn" and the icon from "ic". Most text fields default to ""
            // here rather than null.
            rankBean.setCurrentRank(lis.get("crk") != null ? lis.get("crk") : "");
            rankBean.setRs(lis.get("rs") != null ? lis.get("rs") : "");
            rankBean.setUserID(lis.get("uid") != null ? lis.get("uid") : "");
            rankBean.setGold(lis.get("gold") != null ? lis.get("gold") : "");
            rankBean.setNickName(lis.get("nn") != null ? lis.get("nn") : "");
            String iconUrl = lis.get("ic") != null ? lis.get("ic") : "";
            iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
            rankBean.setIcon(iconUrl);
            rankBean.setStrength(lis.get("strength") != null ? lis.get("strength") : "");
            rankBean.setLevel(lis.get("level") != null ? lis.get("level") : "0");
            rankBean.setRg(lis.get("rg") != null ? lis.get("rg") : "1");
            rankBean.setPg(lis.get("pg") != null ? lis.get("pg") : "1");
            rankBean.setGt(lis.get("gt") != null ? lis.get("gt") : "0");
            rankBean.setNe(lis.get("ne") != null ? lis.get("ne") : "");
            rankBean.setExtra(lis.get("sahf"));
            rl.add(rankBean);
        }
        bean.setRankDayBean(rl);
        return bean;
    }

    /**
     * Anchor and room ids are copied as given.
     */
    public static OwnerLeaveBean fillOwnerLeave(OwnerLeaveBean ownerLeave, HashMap<String, String> kv) {
        ownerLeave.setAid(kv.get("aid"));
        ownerLeave.setRid(kv.get("rid"));
        return ownerLeave;
    }

    /**
     * Same two keys as fillOwnerLeave, for the return event.
     */
    public static OwnerComeBackBean fillOwnerComeBack(OwnerComeBackBean ownerComeBack, HashMap<String, String> kv) {
        ownerComeBack.setAid(kv.get("aid"));
        ownerComeBack.setRid(kv.get("rid"));
        return ownerComeBack;
    }

    /**
     * Copies four keys without defaults.
     */
    public static ShareRoomResBean fillShareRoomRes(ShareRoomResBean shareRoomRes, HashMap<String, String> kv) {
        shareRoomRes.setRid(kv.get("rid"));
        shareRoomRes.setUid(kv.get("uid"));
        shareRoomRes.setNickname(kv.get("nickname"));
        shareRoomRes.setExp(kv.get("exp"));
        return shareRoomRes;
    }

    /**
     * Copies the room id, then turns "ui_list" into one UserInfoBean per "//" record. A missing or
     * empty "ui_list" gives a null list.
     */
    public static SupportBean fillSupport(SupportBean support, HashMap<String, String> kv) {
        support.setRid(kv.get("rid"));

        if (TextUtils.isEmpty(kv.get("ui_list"))) {
            support.setmUserInfoBeans(null);
        } else {
            String list;
            if (kv.get("ui_list") == null) {
                list = "";
            } else {
                list = kv.get("ui_list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "ui_list" must decode to at least two characters, or
            // substring throws.
            list = list.substring(0, list.length() - 2);
            String[] newUserLsit = list.split("//");
            List<UserInfoBean> LuckUserList = new ArrayList<>();
            for (String us : newUserLsit) {
                String Lis = us;
                String[] Lii = Lis.split("/");
                HashMap<String, String> lis = parseParams(Lii);
                UserInfoBean udl = new UserInfoBean();
                udl.setUid(lis.get("uid"));
                udl.setIc(lis.get("ic"));//头像
                // rg and pg default to "1" and gt to "0"; the nickname is read from "nn" and
                // "sahf" is stored as extraA.
                udl.setRg(lis.get("rg") != null ? lis.get("rg") : "1");
                udl.setPg(lis.get("pg") != null ? lis.get("pg") : "1");
                udl.setGt(lis.get("gt") != null ? lis.get("gt") : "0");
                udl.setLevel(lis.get("level"));
                udl.setNickName(lis.get("nn"));
                udl.setExtraA(lis.get("sahf"));
                LuckUserList.add(udl);
            }
            support.setmUserInfoBeans(LuckUserList);
        }
        return support;
    }

    /**
     * The nickname comes from "uname".
     */
    public static SuperBannResBean fillSuperBannRes(SuperBannResBean superBannRes, HashMap<String, String> kv) {
        superBannRes.setRet(kv.get("ret"));
        superBannRes.setUid(kv.get("uid"));
        superBannRes.setNickname(kv.get("uname"));
        return superBannRes;
    }

    /**
     * Overload of fillFields for NtmetBean, delegating to fillNtmet.
     */
    public static NtmetBean fillFields(NtmetBean bean, HashMap<String, String> kv) {
        return fillNtmet(bean, kv);
    }

    /**
     * Copies met, otype and mtype without defaults.
     */
    public static NtmetBean fillNtmet(NtmetBean ntmet, HashMap<String, String> kv) {
        ntmet.setMet(kv.get("met"));
        ntmet.setOtype(kv.get("otype"));
        ntmet.setMtype(kv.get("mtype"));
        return ntmet;
    }

    /**
     * Only the room id is copied.
     */
    public static SetMsgGroupBean fillSetMsgGroup(SetMsgGroupBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        return bean;
    }

    /**
     * Copies msgtype and loginfo as given.
     */
    public static ShowBean fillShow(ShowBean show, HashMap<String, String> kv) {
        show.setMsgtype(kv.get("msgtype"));
        show.setLoginfo(kv.get("loginfo"));
        return show;
    }

    /**
     * Reads the first four bytes as a little-endian int: {0x01, 0x02, 0x00, 0x00} gives 513. Bytes
     * past the fourth are ignored. Fewer than four bytes make get() throw
     * BufferUnderflowException, because the int view then has no element.
     */
    private static int readLittleEndianInt(byte[] bytes) {
        ByteBuffer wrap = ByteBuffer.wrap(bytes);
        wrap.order(ByteOrder.LITTLE_ENDIAN);

        return wrap.asIntBuffer().get();

    }

    // Splits "key@=value" pairs into a map, unescaping "@A" before splitting.
    private static HashMap<String, String> parseEscapedParams(String[] kv_pairs) {
        HashMap<String, String> parsed = new HashMap<>();
        for (String kv_pair : kv_pairs) {
            // Unescaping before the split lets an escaped pair such as "nn@A=x" split as "nn@=x",
            // giving nn "x". A pair with an empty value ("nn@A=") has no second part and is
            // skipped.
            String replaceAll = kv_pair.replaceAll("@A", "@");
            String[] kv_pair_parts = replaceAll.split("@=");
            if (kv_pair_parts.length > 1) {
                String v;
                if (kv_pair_parts[1] != null) {
                    v = kv_pair_parts[1];
                } else {
                    v = "";
                }
                parsed.put(kv_pair_parts[0], v);
            }
        }
        return parsed;
    }

    // Splits "key@=value" pairs into a map.
    private static HashMap<String, String> parseParams(String[] kv_pairs) {
        // Pairs without "@=", or with an empty value ("k@=" splits to just "k"), are skipped. For
        // "a@=b@=c" only "b" is kept as the value of a. A repeated key keeps the last value seen.
        HashMap<String, String> parsed = new HashMap<>();
        for (String kv_pair : kv_pairs) {
            String[] kv_pair_parts = kv_pair.split("@=");
            if (kv_pair_parts.length > 1) {
                String v;
                if (kv_pair_parts[1] != null) {
                    v = kv_pair_parts[1];
                } else {
                    v = "";
                }
                parsed.put(kv_pair_parts[0], v);
            }
        }
        return parsed;
    }

    // Splits still-escaped "key@A=value" pairs into a map.
    private static HashMap<String, String> parseNestedParams(String[] kv_pairs) {
        HashMap<String, String> parsed = new HashMap<>();
        for (String kv_pair : kv_pairs) {
            // Splits on the literal "@A=", so the value and key keep their escaping; otherwise the
            // same skip and overwrite rules as parseParams.
            String[] kv_pair_parts = kv_pair.split("@A=");
            if (kv_pair_parts.length > 1) {
                String v;
                if (kv_pair_parts[1] != null) {
                    v = kv_pair_parts[1];
                } else {
                    v = "";
                }
                parsed.put(kv_pair_parts[0], v);
            }
        }
        return parsed;
    }

    /**
     * Copies five flat keys, then turns "coll" into ColorBean records with col and free. A missing
     * or empty "coll" gives a null list.
     */
    public static CdenSerialBean fillCdenSerial(CdenSerialBean serialBean, HashMap<String, String> kv) {
        serialBean.setEid(kv.get("eid"));
        serialBean.setEnter(kv.get("enter"));
        serialBean.setNn(kv.get("nn"));
        serialBean.setType(kv.get("type"));
        serialBean.setUid(kv.get("uid"));

        if (TextUtils.isEmpty(kv.get("coll"))) {
            serialBean.setColl(null);
        } else {
            String list;
            if (kv.get("coll") == null) {
                list = "";
            } else {
                list = kv.get("coll").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "coll" must decode to at least two characters, or
            // substring throws.
            list = list.substring(0, list.length() - 2);
            String[] newUserLsit = list.split("//");
            List<ColorBean> LuckUserList = new ArrayList<>();
            if (newUserLsit != null) {
                for (String us : newUserLsit) {
                    String Lis = us;
                    String[] Lii = Lis.split("/");
                    HashMap<String, String> lis = parseParams(Lii);
                    ColorBean udl = new ColorBean();
                    udl.setCol(lis.get("col"));
                    udl.setFree(lis.get("free"));
                    LuckUserList.add(udl);
                }
                serialBean.setColl(LuckUserList);
            }

        }
        return serialBean;
    }

    public static SuperDanmuBean fillSuperDanmu(SuperDanmuBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        String content = kv.get("content") != null ? Html.fromHtml(kv.get("content")).toString().replaceAll("@S","/").replaceAll("@A", "@") : "";
        bean.setContent(content);
        bean.setGid(kv.get("gid"));
        bean.setSdid(kv.get("sdid"));
        bean.setTrid(kv.get("trid"));
        bean.setJmptp(kv.get("jmptp"));
        bean.setUrl(kv.get("url") == null ? "" : kv.get("url").replaceAll("@S", "/").replaceAll("@A", "@"));
        bean.setClitp(kv.get("clitp"));
        return bean;
    }

    /**
     * Same HTML-then-unescape treatment for "c" as fillSuperDanmu gives its content. "url" and
     * "mis" are unescaped with "" defaults, and "mtype" goes to setmType.
     */
    public static RoomSuperMessageBean fillRoomSuperMessage(RoomSuperMessageBean bean, HashMap<String, String> kv) {
        bean.setId(kv.get("id"));
        bean.setRid(kv.get("rid"));
        bean.setGid(kv.get("gid"));
        bean.setT(kv.get("t"));
        bean.setBt(kv.get("bt"));
        bean.setVt(kv.get("vt"));
        String content = kv.get("c") != null ? Html.fromHtml(kv.get("c")).toString().replaceAll("@S","/").replaceAll("@A", "@") : "";
        bean.setC(content);
        bean.setUrl(kv.get("url") == null ? "" : kv.get("url").replaceAll("@S", "/").replaceAll("@A", "@"));
        bean.setClitp(kv.get("clitp"));
        bean.setJmptp(kv.get("jmptp"));
        bean.setDistm(kv.get("distm"));
        bean.setmType(kv.get("mtype"));
        bean.setWis(kv.get("wis"));
        bean.setMis(kv.get("mis") == null ? "" : kv.get("mis").replaceAll("@S", "/").replaceAll("@A", "@"));
        bean.setH5url(kv.get("h5url"));
        return bean;
    }

    /**
     * Only "res" is copied.
     */
    public static ChatReportRes fillChatReport(ChatReportRes bean, HashMap<String, String> kv) {
        bean.setRes(kv.get("res"));
        return bean;
    }

    /**
     * Overload of fillBean for VideoChatMsgBroadcast, delegating to fillVideoChatMsgBroadcast.
     */
    public static VideoChatMsgBroadcast fillBean(VideoChatMsgBroadcast bean, HashMap<String, String> kv) {
        return fillVideoChatMsgBroadcast(bean, kv);
    }

    /**
     * Plain one-to-one copy of fifteen keys with no decoding; ctt is stored as received.
     */
    public static VideoChatMsgBroadcast fillVideoChatMsgBroadcast(VideoChatMsgBroadcast bean, HashMap<String, String> kv) {
        bean.setCtt(kv.get("ctt"));
        bean.setUid(kv.get("uid"));
        bean.setNn(kv.get("nn"));
        bean.setCt(kv.get("ct"));
        bean.setSts(kv.get("sts"));
        bean.setCol(kv.get("col"));
        bean.setFt(kv.get("ft"));
        bean.setRl(kv.get("rl"));
        bean.setMtype(kv.get("mtype"));
        bean.setTl(kv.get("tl"));
        bean.setMid(kv.get("mid"));
        bean.setPg(kv.get("pg"));
        bean.setVg(kv.get("vg"));
        bean.setVid(kv.get("vid"));
        bean.setGids(kv.get("gids"));
        return bean;
    }

    /**
     * Overload of fillBean for VideoChatMsgRes, delegating to fillVideoChatMsgRes.
     */
    public static VideoChatMsgRes fillBean(VideoChatMsgRes bean, HashMap<String, String> kv) {
        return fillVideoChatMsgRes(bean, kv);
    }

    /**
     * Plain one-to-one copy of the fourteen reply keys.
     */
    public static VideoChatMsgRes fillVideoChatMsgRes(VideoChatMsgRes bean, HashMap<String, String> kv) {
        bean.setRes(kv.get("res"));
        bean.setCd(kv.get("cd"));
        bean.setNl(kv.get("nl"));
        bean.setCtt(kv.get("ctt"));
        bean.setCol(kv.get("col"));
        bean.setFt(kv.get("ft"));
        bean.setRl(kv.get("rl"));
        bean.setTl(kv.get("tl"));
        bean.setMtype(kv.get("mtype"));
        bean.setNn(kv.get("nn"));
        bean.setCt(kv.get("ct"));
        bean.setSts(kv.get("sts"));
        bean.setPg(kv.get("pg"));
        bean.setVg(kv.get("vg"));
        return bean;
    }

    /**
     * Overload of fillBean for VideoMemberInfo, delegating to fillVideoMemberInfo.
     */
    public static VideoMemberInfo fillBean(VideoMemberInfo bean, HashMap<String, String> kv) {
        return fillVideoMemberInfo(bean, kv);
    }

    /**
     * Plain one-to-one copy of seven keys.
     */
    public static VideoMemberInfo fillVideoMemberInfo(VideoMemberInfo bean, HashMap<String, String> kv) {
        bean.setIcl(kv.get("icl"));
        bean.setClc(kv.get("clc"));
        bean.setIs(kv.get("is"));
        bean.setSc(kv.get("sc"));
        bean.setDvc(kv.get("dvc"));
        bean.setUds(kv.get("uds"));
        bean.setUvc(kv.get("uvc"));
        return bean;
    }

    /**
     * Plain one-to-one copy of fourteen login keys; ic is stored without unescaping.
     */
    public static VideoLoginRes fillVideoLoginRes(VideoLoginRes bean, HashMap<String, String> kv) {
        bean.setUid(kv.get("uid"));
        bean.setSsid(kv.get("ssid"));
        bean.setSid(kv.get("sid"));
        bean.setPg(kv.get("pg"));
        bean.setVg(kv.get("vg"));
        bean.setNn(kv.get("nn"));
        bean.setSts(kv.get("sts"));
        bean.setPs(kv.get("ps"));
        bean.setEs(kv.get("es"));
        bean.setNpv(kv.get("npv"));
        bean.setCgi(kv.get("cgi"));
        bean.setMt(kv.get("mt"));
        bean.setMtd(kv.get("mtd"));
        bean.setIc(kv.get("ic"));
        return bean;
    }

    /**
     * Only "ec" is copied.
     */
    public static VideoError fillVideoError(VideoError bean, HashMap<String, String> kv) {
        bean.setEc(kv.get("ec"));
        return bean;
    }

    /**
     * Overload of fillBean for VideoMuteBean, delegating to fillVideoMute.
     */
    public static VideoMuteBean fillBean(VideoMuteBean bean, HashMap<String, String> kv) {
        return fillVideoMute(bean, kv);
    }

    /**
     * Copies mtd and mt.
     */
    public static VideoMuteBean fillVideoMute(VideoMuteBean bean, HashMap<String, String> kv) {
        bean.setMtd(kv.get("mtd"));
        bean.setMt(kv.get("mt"));
        return bean;
    }

    /**
     * Overload of fillBean for ThirdBlackResBean, delegating to fillThirdBlackRes.
     */
    public static ThirdBlackResBean fillBean(ThirdBlackResBean bean, HashMap<String, String> kv) {
        return fillThirdBlackRes(bean, kv);
    }

    /**
     * Plain copy of nine keys; no rg, pg or icon defaults, unlike fillBlackRes.
     */
    public static ThirdBlackResBean fillThirdBlackRes(ThirdBlackResBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setDid(kv.get("did"));
        bean.setDnic(kv.get("dnic"));
        bean.setEndtime(kv.get("endtime"));
        bean.setOtype(kv.get("otype"));
        bean.setRet(kv.get("ret"));
        bean.setRid(kv.get("rid"));
        bean.setSid(kv.get("sid"));
        bean.setSnic(kv.get("snic"));
        return bean;
    }

    /**
     * Plain copy of four keys.
     */
    public static AliBlackResBean fillAliBlackRes(AliBlackResBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setRescode(kv.get("rescode"));
        bean.setType(kv.get("type"));
        bean.setUserid(kv.get("userid"));
        return bean;
    }

    /**
     * Plain copy of cmd, type, result and stime.
     */
    public static LinkMicCommandResBean fillLinkMicCommandRes(LinkMicCommandResBean bean, HashMap<String, String> kv) {
        bean.setCmd(kv.get("cmd"));
        bean.setType(kv.get("type"));
        bean.setResult(kv.get("result"));
        bean.setStime(kv.get("stime"));
        return bean;
    }

    /**
     * Copies the flat keys, then decodes two nested values: "clist", a list of user records, and
     * "cps", one status record. The status record holds its own nested "uinfo" and "win" values.
     * Each nested level removes one more layer of escaping, so the decoding steps must keep their
     * order.
     */
    public static LinkMicNotifyBean fillLinkMicNotify(LinkMicNotifyBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setCmd(kv.get("cmd"));
        bean.setDtype(kv.get("dtype"));
        bean.setVer(kv.get("ver"));
        bean.setCpt(kv.get("cpt"));
        bean.setVc(kv.get("vc"));
        bean.setIlf(kv.get("ilf"));

        if (TextUtils.isEmpty(kv.get("clist"))) {
            bean.setClist(null);
        } else {
            // Only two passes here ("@A", then "@S"), leaving one "@A" layer in each pair for
            // parseEscapedParams below. A non-empty "clist" must decode to at least two
            // characters, or substring throws.
            String list = kv.get("clist").replaceAll("@A", "@").replaceAll("@S", "/");
            list = list.substring(0, list.length() - 2);

            String[] newUserLsit = list.split("//");
            ArrayList<LinkMicUserInfoBean> LinkMicUserInfoBeanList = new ArrayList<>();

            for (String us : newUserLsit) {
                String Lis = us;
                String[] Lii = Lis.split("/");
                // parseEscapedParams removes the remaining "@A" from each pair before splitting on
                // "@=".
                HashMap<String, String> lis = parseEscapedParams(Lii);
                LinkMicUserInfoBean udl = new LinkMicUserInfoBean();
                udl.setVer(lis.get("ver"));
                // A missing or empty icon becomes "" rather than null.
                if (TextUtils.isEmpty(lis.get("icon"))) {
                    udl.setIcon("");
                } else {
                    udl.setIcon(lis.get("icon").replaceAll("@S", "/"));
                }
                udl.setLv(lis.get("lv"));
                udl.setNn(lis.get("nn"));
                udl.setUid(lis.get("uid"));
                udl.setCpt(lis.get("cpt"));

                LinkMicUserInfoBeanList.add(udl);
            }
            bean.setClist(LinkMicUserInfoBeanList);
        }

        if (TextUtils.isEmpty(kv.get("cps"))) {
            bean.setCps(null);
        } else {
            ConnectPhoneStatusBean connectPhoneStatusBean = new ConnectPhoneStatusBean();

            // Example: "icpo@A=1@Shp@A=2@S" becomes "icpo@A=1/hp@A=2/", splits into two pairs, and
            // parseEscapedParams gives icpo "1" and hp "2".
            String cps = kv.get("cps") == null ? "" : kv.get("cps").replaceAll("@S", "/");
            String[] cps_record = cps.split("/");
            if (cps_record.length >= 1) {
                HashMap<String, String> cps_record_kv = parseEscapedParams(cps_record);

                connectPhoneStatusBean.setIcpo(cps_record_kv.get("icpo"));
                connectPhoneStatusBean.setIccp(cps_record_kv.get("iccp"));

                // uinfo still carries "@S" for its own pair separators. It is split after turning
                // those into "/", and an empty or missing uinfo leaves the status without a user.
                String uinfo = cps_record_kv.get("uinfo");
                if (TextUtils.isEmpty(uinfo)) {
                    connectPhoneStatusBean.setUserInfoBean(null);
                } else {
                    uinfo = uinfo.replaceAll("@S", "/");

                    // kv is replaced by the uinfo map; every top-level key was read before this
                    // point.
                    kv = parseEscapedParams(uinfo.split("/"));

                    LinkMicUserInfoBean cpsUser = new LinkMicUserInfoBean();
                    cpsUser.setUid(kv.get("uid"));
                    cpsUser.setNn(kv.get("nn"));
                    if (TextUtils.isEmpty(kv.get("icon"))) {
                        cpsUser.setIcon("");
                    } else {
                        cpsUser.setIcon(kv.get("icon").replaceAll("@S", "/"));
                    }
                    cpsUser.setLv(kv.get("lv"));
                    cpsUser.setCpt(kv.get("cpt"));
                    cpsUser.setVer(kv.get("ver"));
                    cpsUser.setIs_leave(kv.get("is_leave"));

                    connectPhoneStatusBean.setUserInfoBean(cpsUser);
                }

                String win = cps_record_kv.get("win");
                if (TextUtils.isEmpty(win)) {
                    connectPhoneStatusBean.setWindowInfoBean(null);
                } else {
                    // The window record gets both passes, then plain parseParams; a missing or
                    // empty "win" sets the window info to null.
                    win = win.replaceAll("@A", "@").replaceAll("@S", "/");
                    kv = parseParams(win.split("/"));

                    LinkMicWindowInfoBean windowInfoBean = new LinkMicWindowInfoBean();
                    windowInfoBean.setW(kv.get("w"));
                    windowInfoBean.setH(kv.get("h"));
                    windowInfoBean.setX(kv.get("x"));
                    windowInfoBean.setY(kv.get("y"));
                    windowInfoBean.setSwt(kv.get("swt"));

                    connectPhoneStatusBean.setWindowInfoBean(windowInfoBean);
                }

                // hp comes from the status record map, which is still intact because only kv was
                // replaced above.
                connectPhoneStatusBean.setHp(cps_record_kv.get("hp"));

                bean.setCps(connectPhoneStatusBean);
            }
        }

        return bean;
    }

    /**
     * Copies the flat keys, then decodes "uinfo" and "win" the same way as inside
     * fillLinkMicNotify's status record. Either one sets its field to null when missing or empty.
     */
    public static LinkMicBroadcastBean fillLinkMicBroadcast(LinkMicBroadcastBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setCmd(kv.get("cmd"));
        bean.setCpt(kv.get("cpt"));
        bean.setGid(kv.get("gid"));
        bean.setRid(kv.get("rid"));

        if (TextUtils.isEmpty(kv.get("uinfo"))) {
            bean.setUinfo(null);
        } else {
            // Only "@S" is turned into "/" before splitting; parseEscapedParams removes the "@A"
            // layer pair by pair.
            String uinfo = kv.get("uinfo").replaceAll("@S", "/");
            HashMap<String, String> uinfo_kv = parseEscapedParams(uinfo.split("/"));

            LinkMicUserInfoBean uinfoBean = new LinkMicUserInfoBean();
            uinfoBean.setVer(uinfo_kv.get("ver"));
            if (TextUtils.isEmpty(uinfo_kv.get("icon"))) {
                uinfoBean.setIcon("");
            } else {
                uinfoBean.setIcon(uinfo_kv.get("icon").replaceAll("@S", "/"));
            }
            uinfoBean.setLv(uinfo_kv.get("lv"));
            uinfoBean.setNn(uinfo_kv.get("nn"));
            uinfoBean.setUid(uinfo_kv.get("uid"));
            uinfoBean.setCpt(uinfo_kv.get("cpt"));
            uinfoBean.setIs_leave(uinfo_kv.get("is_leave"));

            bean.setUinfo(uinfoBean);
        }

        if (TextUtils.isEmpty(kv.get("win"))) {
            bean.setLinkMicWindowInfoBean(null);
        } else {
            // Window values are fully unescaped and parsed with plain parseParams; swt is not read
            // here, unlike in fillLinkMicNotify.
            String win = kv.get("win").replaceAll("@A", "@").replaceAll("@S", "/");
            HashMap<String, String> win_kv = parseParams(win.split("/"));

            LinkMicWindowInfoBean linkMicWindowInfoBean = new LinkMicWindowInfoBean();
            linkMicWindowInfoBean.setW(win_kv.get("w"));
            linkMicWindowInfoBean.setY(win_kv.get("y"));
            linkMicWindowInfoBean.setH(win_kv.get("h"));
            linkMicWindowInfoBean.setX(win_kv.get("x"));

            bean.setLinkMicWindowInfoBean(linkMicWindowInfoBean);
        }

        return bean;
    }

    /**
     * chatmsg is unescaped with "" when missing; the other eight keys are copied as given.
     */
    public static CategoryHornBean fillCategoryHorn(CategoryHornBean bean, HashMap<String, String> kv) {
        bean.setChatmsg(kv.get("chatmsg") != null ? kv.get("chatmsg").replaceAll("@A", "@").replaceAll("@S", "/") : "");
        bean.setDrid(kv.get("drid"));
        bean.setGid(kv.get("gid"));
        bean.setNl(kv.get("nl"));
        bean.setOnk(kv.get("onk"));
        bean.setRid(kv.get("rid"));
        bean.setTs(kv.get("ts"));
        bean.setUid(kv.get("uid"));
        bean.setUnk(kv.get("unk"));
        return bean;
    }

    /**
     * Plain copy of nine keys.
     */
    public static AnbcBean fillAnbc(AnbcBean bean, HashMap<String, String> kv) {
        bean.setBt(kv.get("bt"));
        bean.setUid(kv.get("uid"));
        bean.setUnk(kv.get("unk"));
        bean.setUic(kv.get("uic"));
        bean.setDrid(kv.get("drid"));
        bean.setDonk(kv.get("donk"));
        bean.setNl(kv.get("nl"));
        bean.setTs(kv.get("ts"));
        bean.setHrp(kv.get("hrp"));
        return bean;
    }

    /**
     * Copies type and num.
     */
    public static NumOnlineNobleBean fillNumOnlineNoble(NumOnlineNobleBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setNum(kv.get("num"));
        return bean;
    }

    /**
     * Copies result, pid and pcnt.
     */
    public static LoudSpeakerDanmuResBean fillLoudSpeakerDanmuRes(LoudSpeakerDanmuResBean bean, HashMap<String, String> kv) {
        bean.setResult(kv.get("result"));
        bean.setPid(kv.get("pid"));
        bean.setPcnt(kv.get("pcnt"));
        return bean;
    }

    /**
     * Copies "num", then turns "nl" into one NobleBean per "//" record; a missing or empty "nl"
     * gives a null list.
     */
    public static NobleListBean fillNobleList(NobleListBean bean, HashMap<String, String> kv) {
        bean.setNum(kv.get("num"));
        Iterator it = kv.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
        }
        if (TextUtils.isEmpty(kv.get("nl"))) {
            bean.setNl(null);
        } else {
            String list;
            if (kv.get("nl") == null) {
                list = "";
            } else {
                list = kv.get("nl").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "nl" must decode to at least two characters, or substring
            // throws.
            list = list.substring(0, list.length() - 2);
            String[] ranks = list.split("//");
            ArrayList<NobleBean> rl = new ArrayList<>();
            for (String r : ranks) {
                String Lis = r;
                String[] Lii = Lis.split("/");
                HashMap<String, String> lis = parseParams(Lii);
                NobleBean rankBean = new NobleBean();

                // The icon gets one more unescape pass, with "" when missing; the other noble
                // fields may be null.
                String iconUrl = lis.get("icon") != null ? lis.get("icon") : "";
                iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
                rankBean.setIcon(iconUrl);

                rankBean.setNe(lis.get("ne"));
                rankBean.setNn(lis.get("nn"));
                rankBean.setPg(lis.get("pg"));
                rankBean.setRg(lis.get("rg"));
                rankBean.setUid(lis.get("uid"));
                rankBean.setSahf(lis.get("sahf"));
                rl.add(rankBean);
            }
            bean.setNl(rl);
        }
        return bean;
    }

    /**
     * Overload of fillFields for OneHourAnchorRankInfo, delegating to fillOneHourAnchorRank.
     */
    public static OneHourAnchorRankInfo fillFields(OneHourAnchorRankInfo bean, HashMap<String, String> kv) {
        return fillOneHourAnchorRank(bean, kv);
    }

    public static OneHourAnchorRankInfo fillOneHourAnchorRank(OneHourAnchorRankInfo bean, HashMap<String, String> kv) {
        bean.setCidx(kv.get("cidx"));
        bean.setCprid(kv.get("cprid"));
        bean.setCpnk(kv.get("cpnk"));
        String cpic = kv.get("cpic");
        // A missing cpic becomes "" before unescaping, so the stored value is never null.
        cpic = cpic == null ? "" : cpic;
        bean.setCpic(cpic.replaceAll("@A", "@").replaceAll("@S", "/"));
        bean.setIpt(kv.get("ipt"));
        bean.setTi(kv.get("ti"));
        return bean;
    }

    /**
     * Overload of fillFields for RankContributionBean, delegating to fillRankContribution.
     */
    public static RankContributionBean fillFields(RankContributionBean bean, HashMap<String, String> kv) {
        return fillRankContribution(bean, kv);
    }

    /**
     * Copies rid, sc and sctn.
     */
    public static RankContributionBean fillRankContribution(RankContributionBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setSc(kv.get("sc"));
        bean.setSctn(kv.get("sctn"));
        return bean;
    }

    /**
     * A missing "ul" becomes "", and a value too short for the two-character trim gives an empty
     * player list.
     */
    public static UserListNotifyBean fillBean(UserListNotifyBean bean, HashMap<String, String> kv) {
        return fillUserListNotify(bean, kv);
    }

    /**
     * Unlike most list fillers, a missing or short "ul" gives an empty player list rather than
     * null, through the length check below.
     */
    public static UserListNotifyBean fillUserListNotify(UserListNotifyBean bean, HashMap<String, String> kv) {
        String list;
        if (kv.get("ul") == null) {
            list = "";
        } else {
            list = kv.get("ul").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        String[] ranks = list.length() < 2 ? new String[0] : list.substring(0, list.length() - 2).split("//");
        ArrayList<PlayerBean> rl = new ArrayList<>();
        for (String r : ranks) {
            String Lis = r;
            String[] Lii = Lis.split("/");
            HashMap<String, String> lis = parseParams(Lii);

            String iconUrl = lis.get("icon") != null ? lis.get("icon") : "";
            PlayerBean rankBean = new PlayerBean();
            rankBean.setUid(lis.get("uid"));
            rankBean.setNickName(lis.get("nn"));

            iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
            rankBean.setIcon(iconUrl);

            // The keys "iro", "ismute", "nlv", "lv" and "aid" feed room owner, mute flag, noble
            // level, level and audio id.
            rankBean.setRoomOwner(lis.get("iro"));
            rankBean.setIsMute(lis.get("ismute"));
            rankBean.setNobleLevel(lis.get("nlv"));
            rankBean.setLevel(lis.get("lv"));

            rankBean.setAudioId(lis.get("aid"));


            rl.add(rankBean);
        }
        bean.setPlayerList(rl);
        return bean;
    }

    public static EnergyTaskListBean fillEnergyTaskList(EnergyTaskListBean bean, HashMap<String, String> kv) {
        String list;
        if (kv.get("list") == null) {
            list = "";
        } else {
            list = kv.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        // A missing "list", or one too short for the two-character trim, gives an empty task
        // list.
        String[] ranks = list.length() < 2 ? new String[0] : list.substring(0, list.length() - 2).split("//");
        ArrayList<EnergyTaskBean> rl = new ArrayList<>();
        for (String r : ranks) {
            String Lis = r;
            String[] Lii = Lis.split("/");
            HashMap<String, String> lis = parseParams(Lii);
            EnergyTaskBean rankBean = new EnergyTaskBean();
            // Task records share the key mapping of fillEnergyTask, which reads the same seven
            // keys from the top level.
            rankBean.setTid(lis.get("tid"));
            rankBean.setTfid(lis.get("tfid"));
            rankBean.setGfid(lis.get("gfid"));
            rankBean.setCgfc(lis.get("cgfc"));
            rankBean.setRgfc(lis.get("rgfc"));
            rankBean.setFu(lis.get("fu"));
            rankBean.setTn(lis.get("tn"));
            rl.add(rankBean);
        }
        bean.setEnergyTaskList(rl);
        return bean;
    }

    /**
     * Single-task form of the record mapping in fillEnergyTaskList.
     */
    public static EnergyTaskBean fillEnergyTask(EnergyTaskBean bean, HashMap<String, String> kv) {
        bean.setTid(kv.get("tid"));
        bean.setTfid(kv.get("tfid"));
        bean.setGfid(kv.get("gfid"));
        bean.setCgfc(kv.get("cgfc"));
        bean.setRgfc(kv.get("rgfc"));
        bean.setFu(kv.get("fu"));
        bean.setTn(kv.get("tn"));
        return bean;
    }

    /**
     * Copies tid, tfid and tst.
     */
    public static EnergyTaskStatusBean fillEnergyTaskStatus(EnergyTaskStatusBean bean, HashMap<String, String> kv) {
        bean.setTid(kv.get("tid"));
        bean.setTfid(kv.get("tfid"));
        bean.setTst(kv.get("tst"));
        return bean;
    }

    /**
     * Only the nickname "nn" is copied.
     */
    public static LoginNotifyBean fillLoginNotify(LoginNotifyBean bean, HashMap<String, String> kv) {
        bean.setNn(kv.get("nn"));
        return bean;
    }

    /**
     * Only the nickname "nn" is copied.
     */
    public static LogoutNotifyBean fillLogoutNotify(LogoutNotifyBean bean, HashMap<String, String> kv) {
        bean.setNn(kv.get("nn"));
        return bean;
    }

    /**
     * The nickname comes from "nn".
     */
    public static KickOutNotifyBean fillKickOutNotify(KickOutNotifyBean bean, HashMap<String, String> kv) {
        bean.setNickname(kv.get("nn"));
        return bean;
    }

    /**
     * The value of "cts" is stored with setStc.
     */
    public static HeartBeatBean fillHeartBeat(HeartBeatBean bean, HashMap<String, String> kv) {
        bean.setStc(kv.get("cts"));
        return bean;
    }

    /**
     * Decodes one player record from "ui". The record ends in a single "/", so one character is
     * trimmed rather than two. uid, nickname and level come from the record; icon, room owner,
     * mute flag and audio id come from the outer message.
     */
    public static NotSpeakNotifyBean fillNotSpeakNotify(NotSpeakNotifyBean bean, HashMap<String, String> kv) {
        String list;
        if (kv.get("ui") == null) {
            list = "";
        } else {
            list = kv.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        // "ui" must be present and non-empty: a missing key becomes "", and substring(0, -1) then
        // throws StringIndexOutOfBoundsException.
        list = list.substring(0, list.length() - 1);

        String[] ranks = list.split("/");
        HashMap<String, String> lis = parseParams(ranks);

        // The icon is read from the outer kv, unescaped, and defaults to "".
        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        PlayerBean rankBean = new PlayerBean();
        rankBean.setUid(lis.get("uid"));
        rankBean.setNickName(lis.get("nn"));
        rankBean.setLevel(lis.get("lv"));

        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        rankBean.setIcon(iconUrl);

        rankBean.setRoomOwner(kv.get("iro"));
        rankBean.setIsMute(kv.get("ismute"));
        rankBean.setAudioId(kv.get("aid"));

        bean.setIsmute(kv.get("ismute"));
        bean.setPtype(kv.get("ptype"));
        bean.setExpire(kv.get("expire"));
        bean.setPlayerBean(rankBean);

        return bean;
    }

    /**
     * Same one-record "ui" decoding and one-character trim as fillNotSpeakNotify, so "ui" must
     * again be non-empty.
     */
    public static LoginResBean fillLoginRes(LoginResBean bean, HashMap<String, String> kv) {
        String list;
        if (kv.get("ui") == null) {
            list = "";
        } else {
            list = kv.get("ui").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
        }
        list = list.substring(0, list.length() - 1);

        String[] ranks = list.split("/");
        HashMap<String, String> lis = parseParams(ranks);

        String iconUrl = kv.get("icon") != null ? kv.get("icon") : "";
        PlayerBean rankBean = new PlayerBean();
        rankBean.setUid(lis.get("uid"));
        rankBean.setNickName(lis.get("nn"));
        rankBean.setLevel(lis.get("lv"));

        iconUrl = iconUrl.replaceAll("@A", "@").replaceAll("@S", "/");
        rankBean.setIcon(iconUrl);

        // Here the room owner and mute flag come from the "ui" record, while the icon and audio id
        // still come from the outer message.
        rankBean.setRoomOwner(lis.get("iro"));
        rankBean.setIsMute(lis.get("ismute"));
        rankBean.setAudioId(kv.get("aid"));

        bean.setPlayerBean(rankBean);

        return bean;
    }

    /**
     * Overload of fill for ErrorBean2, delegating to fillErrorBean2.
     */
    public static ErrorBean2 fill(ErrorBean2 bean, HashMap<String, String> kv) {
        return fillErrorBean2(bean, kv);
    }

    /**
     * The error code comes from "ec" and the expiry from "ets".
     */
    public static ErrorBean2 fillErrorBean2(ErrorBean2 bean, HashMap<String, String> kv) {
        bean.setErrorCode(kv.get("ec"));
        bean.setExpiredTime(kv.get("ets"));
        return bean;
    }

    /**
     * Copies gid, dt, et, rid and tid.
     */
    public static StartWheelSurfBean fillStartWheelSurf(StartWheelSurfBean bean, HashMap<String, String> kv) {
        bean.setGid(kv.get("gid"));
        bean.setDt(kv.get("dt"));
        bean.setEt(kv.get("et"));
        bean.setRid(kv.get("rid"));
        bean.setTid(kv.get("tid"));
        return bean;
    }

    /**
     * Copies gid, gfc, rid and tid.
     */
    public static WheelSurfProgressBean fillWheelSurfProgress(WheelSurfProgressBean bean, HashMap<String, String> kv) {
        bean.setGid(kv.get("gid"));
        bean.setGfc(kv.get("gfc"));
        bean.setRid(kv.get("rid"));
        bean.setTid(kv.get("tid"));
        return bean;
    }

    /**
     * Same keys as the progress event plus "mp".
     */
    public static EndWheelSurfBean fillEndWheelSurf(EndWheelSurfBean bean, HashMap<String, String> kv) {
        bean.setGid(kv.get("gid"));
        bean.setGfc(kv.get("gfc"));
        bean.setRid(kv.get("rid"));
        bean.setTid(kv.get("tid"));
        bean.setMp(kv.get("mp"));
        return bean;
    }

    /**
     * Overload of fillBean for WheelSurfInfoBean, delegating to fillWheelSurfInfo.
     */
    public static WheelSurfInfoBean fillBean(WheelSurfInfoBean bean, HashMap<String, String> kv) {
        return fillWheelSurfInfo(bean, kv);
    }

    /**
     * Copies six keys, including the state from "stat".
     */
    public static WheelSurfInfoBean fillWheelSurfInfo(WheelSurfInfoBean bean, HashMap<String, String> kv) {
        bean.setDt(kv.get("dt"));
        bean.setGfc(kv.get("gfc"));
        bean.setEt(kv.get("et"));
        bean.setTid(kv.get("tid"));
        bean.setMp(kv.get("mp"));
        bean.setStat(kv.get("stat"));
        return bean;
    }

    /**
     * The user level is read from the camel-case key "userLevel"; lookups are case-sensitive.
     */
    public static ScreenShotShareBean fillScreenShotShare(ScreenShotShareBean bean, HashMap<String, String> kv) {
        bean.setFtype(kv.get("ftype"));
        bean.setTuid(kv.get("tuid"));
        bean.setRid(kv.get("rid"));
        bean.setShare(kv.get("share"));
        bean.setUserLevel(kv.get("userLevel"));
        return  bean;
    }

    /**
     * Copies msg, rid and tc.
     */
    public static TCRemindBean fillTCRemind(TCRemindBean bean, HashMap<String, String> kv) {
        bean.setMsg(kv.get("msg"));
        bean.setRid(kv.get("rid"));
        bean.setTc(kv.get("tc"));
        return bean;
    }

    /**
     * Copies "wf" and "frq", then turns "list" into one BadgeBean per "//" record; a missing or
     * empty "list" gives a null badge list.
     */
    public static MemberBadgeInfoBean fillMemberBadgeInfo(MemberBadgeInfoBean bean, HashMap<String, String> kv) {
        bean.setWf(kv.get("wf"));
        bean.setFrq(kv.get("frq"));
        Iterator it = kv.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
        }
        if (TextUtils.isEmpty(kv.get("list"))) {
            bean.setBadgeList(null);
        } else {
            String list;
            if (kv.get("list") == null) {
                list = "";
            } else {
                list = kv.get("list").replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            }
            // Precondition: a non-empty "list" must decode to at least two characters, or
            // substring throws.
            list = list.substring(0, list.length() - 2);
            String[] ranks = list.split("//");
            ArrayList<BadgeBean> rl = new ArrayList<>();
            for (String r : ranks) {
                String Lis = r;
                String[] Lii = Lis.split("/");
                HashMap<String, String> lis = parseParams(Lii);
                BadgeBean badgeBean = new BadgeBean();
                badgeBean.setRid(lis.get("rid"));
                badgeBean.setBnn(lis.get("bnn"));
                badgeBean.setFim(lis.get("fim"));
                badgeBean.setNfim(lis.get("nfim"));
                badgeBean.setBl(lis.get("bl"));
                badgeBean.setAfim(lis.get("afim"));
                badgeBean.setMafim(lis.get("mafim"));
                badgeBean.setRnn(lis.get("rnn"));
                badgeBean.setPos(lis.get("pos"));
                badgeBean.setHc(lis.get("hc"));
                rl.add(badgeBean);
            }
            bean.setBadgeList(rl);
        }
        return bean;
    }

    /**
     * Overload of fill for GbiBean, delegating to fillGbi.
     */
    public static GbiBean fill(GbiBean bean, HashMap<String, String> kv) {
        return fillGbi(bean, kv);
    }

    /**
     * Plain copy of seven badge keys.
     */
    public static GbiBean fillGbi(GbiBean bean, HashMap<String, String> kv) {
        bean.setBnn(kv.get("bnn"));
        bean.setFim(kv.get("fim"));
        bean.setBl(kv.get("bl"));
        bean.setNfim(kv.get("nfim"));
        bean.setAfim(kv.get("afim"));
        bean.setMafim(kv.get("mafim"));
        bean.setHc(kv.get("hc"));
        return bean;
    }

    /**
     * Plain copy of five badge image and level keys.
     */
    public static SynfimBean fillSynfim(SynfimBean bean, HashMap<String, String> kv) {
        bean.setFim(kv.get("fim"));
        bean.setBl(kv.get("bl"));
        bean.setNfim(kv.get("nfim"));
        bean.setAfim(kv.get("afim"));
        bean.setMafim(kv.get("mafim"));
        return bean;
    }

    /**
     * The experience fields come from the "o_"-prefixed keys, the same ones fillMemberInfoRes
     * stores as oExp and related fields.
     */
    public static SynexpUpdateBean fillSynexpUpdate(SynexpUpdateBean bean, HashMap<String, String> kv) {
        bean.setExp(kv.get("o_exp"));
        bean.setLev(kv.get("o_lev"));
        bean.setMinexp(kv.get("o_minexp"));
        bean.setUpexp(kv.get("o_upexp"));
        return bean;
    }

    /**
     * Overload of fillBean for UpbcBean, delegating to fillUpbc.
     */
    public static UpbcBean fillBean(UpbcBean bean, HashMap<String, String> kv) {
        return fillUpbc(bean, kv);
    }

    /**
     * Copies pu and lev.
     */
    public static UpbcBean fillUpbc(UpbcBean bean, HashMap<String, String> kv) {
        bean.setPu(kv.get("pu"));
        bean.setLev(kv.get("lev"));
        return bean;
    }

    /**
     * Copies ddct, llev and pu.
     */
    public static DgbcBean fillDgbc(DgbcBean bean, HashMap<String, String> kv) {
        bean.setDdct(kv.get("ddct"));
        bean.setLlev(kv.get("llev"));
        bean.setPu(kv.get("pu"));
        return bean;
    }

    /**
     * Plain copy of seven keys.
     */
    public static BlabBean fillBlab(BlabBean bean, HashMap<String, String> kv) {
        bean.setUid(kv.get("uid"));
        bean.setNn(kv.get("nn"));
        bean.setLbl(kv.get("lbl"));
        bean.setBl(kv.get("bl"));
        bean.setBa(kv.get("ba"));
        bean.setBnn(kv.get("bnn"));
        bean.setRid(kv.get("rid"));
        return bean;
    }

    /**
     * Overload of fill for FansGiftBean, delegating to fillFansGift.
     */
    public static FansGiftBean fill(FansGiftBean bean, HashMap<String, String> kv) {
        return fillFansGift(bean, kv);
    }

    /**
     * Plain copy of five keys.
     */
    public static FansGiftBean fillFansGift(FansGiftBean bean, HashMap<String, String> kv) {
        bean.setGn(kv.get("gn"));
        bean.setGbnn(kv.get("gbnn"));
        bean.setGbl(kv.get("gbl"));
        bean.setGbr(kv.get("gbr"));
        bean.setGpid(kv.get("gpid"));
        return bean;
    }

    /**
     * Only "pos" is copied.
     */
    public static FansRankUpdateBean fillFansRankUpdate(FansRankUpdateBean bean, HashMap<String, String> kv) {
        bean.setPos(kv.get("pos"));
        return bean;
    }

    /**
     * Copies rid, result and ot.
     */
    public static HandleBadgeResultBean fillHandleBadgeResult(HandleBadgeResultBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setResult(kv.get("result"));
        bean.setOt(kv.get("ot"));
        return bean;
    }

    /**
     * Copies res, gfid and cmc.
     */
    public static ComboGiftResBean fillComboGiftRes(ComboGiftResBean bean, HashMap<String, String> kv) {
        bean.setRes(kv.get("res"));
        bean.setGfid(kv.get("gfid"));
        bean.setCmc(kv.get("cmc"));
        return bean;
    }

    /**
     * Copies exp and st; fillTlta reads the same two keys into a TltaBean.
     */
    public static SltaBean fillSlta(SltaBean bean, HashMap<String, String> kv) {
        bean.setExp(kv.get("exp"));
        bean.setSt(kv.get("st"));
        return bean;
    }

    /**
     * Same two keys as fillSlta.
     */
    public static TltaBean fillTlta(TltaBean bean, HashMap<String, String> kv) {
        bean.setExp(kv.get("exp"));
        bean.setSt(kv.get("st"));
        return bean;
    }

    /**
     * Copies acid, res, cd and qid.
     */
    public static ShowQuestionBean fillShowQuestion(ShowQuestionBean bean, HashMap<String, String> kv) {
        bean.setAcid(kv.get("acid"));
        bean.setRes(kv.get("res"));
        bean.setCd(kv.get("cd"));
        bean.setQid(kv.get("qid"));
        return bean;
    }

    /**
     * Copies six answer keys.
     */
    public static QuestionResultBean fillQuestionResult(QuestionResultBean bean, HashMap<String, String> kv) {
        bean.setRes(kv.get("res"));
        bean.setAcid(kv.get("acid"));
        bean.setQid(kv.get("qid"));
        bean.setPid(kv.get("pid"));
        bean.setCnt(kv.get("cnt"));
        bean.setAid(kv.get("aid"));
        return bean;
    }

    /**
     * Overload of fill for FansDanmuConfigBean, delegating to fillFansDanmuConfig.
     */
    public static FansDanmuConfigBean fill(FansDanmuConfigBean bean, HashMap<String, String> kv) {
        return fillFansDanmuConfig(bean, kv);
    }

    public static FansDanmuConfigBean fillFansDanmuConfig(FansDanmuConfigBean bean, HashMap<String, String> kv) {
        Iterator it = kv.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
        }
        // A missing or empty "list" gives a null colour list; otherwise each "//" record becomes a
        // FansDanmuColorBean from col, ul and ubl.
        if (TextUtils.isEmpty(kv.get("list"))) {
            bean.setColorBeanList(null);
        } else {
            String col = kv.get("list") == null ? "" : kv.get("list");
            col = col.replaceAll("@A", "@").replaceAll("@S", "/").replaceAll("@A", "@");
            // Precondition: a non-empty "list" must decode to at least two characters, or
            // substring throws.
            col = col.substring(0, col.length()-2);

            String[] cols = col.split("//");
            ArrayList<FansDanmuColorBean> list = new ArrayList<>();
            for (String c : cols) {
                String[] cc = c.split("/");
                HashMap<String, String> col_kv = parseParams(cc);
                FansDanmuColorBean cb = new FansDanmuColorBean();
                cb.setCol(col_kv.get("col"));
                cb.setUl(col_kv.get("ul"));
                cb.setUbl(col_kv.get("ubl"));
                list.add(cb);
            }
            bean.setColorBeanList(list);
        }
        return bean;
    }

    /**
     * Copies hd, msg and ver.
     */
    public static LinkPkCommVerNotifyBean fillLinkPkCommVerNotify(LinkPkCommVerNotifyBean bean, HashMap<String, String> kv) {
        bean.setHd(kv.get("hd"));
        bean.setMsg(kv.get("msg"));
        bean.setVer(kv.get("ver"));
        return bean;
    }

    /**
     * Copies cmd, lt, res and prid.
     */
    public static LinkPkCmmResp fillLinkPkCmmResp(LinkPkCmmResp bean, HashMap<String, String> kv) {
        bean.setCmd(kv.get("cmd"));
        bean.setLt(kv.get("lt"));
        bean.setRes(kv.get("res"));
        bean.setPrid(kv.get("prid"));
        return bean;
    }

    /**
     * Copies the flat duel keys, then parses the four nested user records "ai", "bi", "ua" and
     * "ub" with parseLinkPkUserInfo.
     */
    public static LinkPkNotifyBean fillLinkPkNotify(LinkPkNotifyBean bean, HashMap<String, String> kv) {
        bean.setCmd(kv.get("cmd"));
        bean.setPrid(kv.get("prid"));
        bean.setArid(kv.get("arid"));
        bean.setBrid(kv.get("brid"));
        bean.setAc(kv.get("ac"));
        bean.setBc(kv.get("bc"));
        bean.setPt(kv.get("pt"));
        bean.setLt(kv.get("lt"));
        bean.setRt(kv.get("rt"));
        bean.setAi(parseLinkPkUserInfo(kv.get("ai")));
        bean.setBi(parseLinkPkUserInfo(kv.get("bi")));
        bean.setUa(parseLinkPkUserInfo(kv.get("ua")));
        bean.setUb(parseLinkPkUserInfo(kv.get("ub")));

        // The room ids are attached after parsing because the nested records do not carry them:
        // side A gets "arid" and side B "brid". parseLinkPkUserInfo returns a bean even for a
        // missing record, so this runs in that case too.
        bean.getAi().setRoomId(bean.getArid());
        bean.getBi().setRoomId(bean.getBrid());
        return bean;
    }

    /**
     * Same decoding as fillLinkPkNotify without prid, plus trid and cd, with the same room-id step
     * at the end.
     */
    public static LinkPkBroadcastBean fillLinkPkBroadcast(LinkPkBroadcastBean bean, HashMap<String, String> kv) {
        bean.setCmd(kv.get("cmd"));
        bean.setArid(kv.get("arid"));
        bean.setBrid(kv.get("brid"));
        bean.setAc(kv.get("ac"));
        bean.setBc(kv.get("bc"));
        bean.setPt(kv.get("pt"));
        bean.setLt(kv.get("lt"));
        bean.setRt(kv.get("rt"));
        bean.setAi(parseLinkPkUserInfo(kv.get("ai")));
        bean.setBi(parseLinkPkUserInfo(kv.get("bi")));
        bean.setUa(parseLinkPkUserInfo(kv.get("ua")));
        bean.setUb(parseLinkPkUserInfo(kv.get("ub")));
        bean.setTrid(kv.get("trid"));
        bean.setCd(kv.get("cd"));

        bean.getAi().setRoomId(bean.getArid());
        bean.getBi().setRoomId(bean.getBrid());
        return bean;
    }

    /**
     * Parses three nested user records, "ai", "bi" and "ui"; unlike the notify and broadcast
     * fillers, no room id is attached to them.
     */
    public static LinkPkStateBean fillLinkPkState(LinkPkStateBean bean, HashMap<String, String> kv) {
        bean.setArid(kv.get("arid"));
        bean.setBrid(kv.get("brid"));
        bean.setSt(kv.get("st"));
        bean.setAi(parseLinkPkUserInfo(kv.get("ai")));
        bean.setBi(parseLinkPkUserInfo(kv.get("bi")));
        bean.setAc(kv.get("ac"));
        bean.setBc(kv.get("bc"));
        bean.setPt(kv.get("pt"));
        bean.setLt(kv.get("lt"));
        bean.setRt(kv.get("rt"));
        bean.setCt(kv.get("ct"));
        bean.setUi(parseLinkPkUserInfo(kv.get("ui")));
        bean.setBg(kv.get("bg"));
        return bean;
    }

    /**
     * Always returns a new LinkPkUserInfo. A null or empty input leaves every field unset;
     * otherwise the record's id, nn, icon, lv, nl and cb are read.
     */
    private static LinkPkUserInfo parseLinkPkUserInfo(String kv_string) {
        LinkPkUserInfo bean = new LinkPkUserInfo();
        if (!TextUtils.isEmpty(kv_string)) {
            // Example: "id@A=5@Snn@A=x@S" becomes "id@A=5/nn@A=x/", splits into two pairs, and
            // parseEscapedParams gives id "5" and nn "x".
            HashMap kv = parseEscapedParams(kv_string.replaceAll("@S", "/").split("/"));
            bean.setId((String) kv.get("id"));
            bean.setNn((String) kv.get("nn"));

            // The icon gets a further "@S" pass and defaults to "".
            String icon = kv.get("icon") != null ? (String) kv.get("icon") : "";
            icon = icon.replaceAll("@S", "/");
            bean.setIcon(icon);

            bean.setLv((String) kv.get("lv"));
            bean.setNl((String) kv.get("nl"));
            bean.setCb((String) kv.get("cb"));
        }
        return bean;
    }

    /**
     * The topic name comes from "topic_name".
     */
    public static MomentPrevMsg fillMomentPrevMsg(MomentPrevMsg bean, HashMap<String, String> kv) {
        bean.setNickname(kv.get("nickname"));
        bean.setShare(kv.get("share"));
        bean.setTopicName(kv.get("topic_name"));
        return bean;
    }

    /**
     * Overload of fillBean for VideoInfobean, delegating to fillVideoInfo.
     */
    public static VideoInfobean fillBean(VideoInfobean bean, HashMap<String, String> kv) {
        return fillVideoInfo(bean, kv);
    }

    public static VideoInfobean fillVideoInfo(VideoInfobean bean, HashMap<String, String> kv) {
        bean.setVcc(kv.get("vvc"));
        bean.setVdc(kv.get("vdc"));
        bean.setVuc(kv.get("vuc"));
        bean.setVid(kv.get("vid"));
        return bean;
    }

    /**
     * Copies rid, sid and ftype.
     */
    public static GoogleDfpPmaBean fillGoogleDfpPma(GoogleDfpPmaBean bean, HashMap<String, String> kv) {
        bean.setRid(kv.get("rid"));
        bean.setSid(kv.get("sid"));
        bean.setFtype(kv.get("ftype"));
        return bean;
    }

    /**
     * Copies four keys without defaults.
     */
    public static LotteryCheckBean fillLotteryCheck(LotteryCheckBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setActivity_id(kv.get("activity_id"));
        bean.setIs_pass(kv.get("is_pass"));
        bean.setRemark(kv.get("remark"));
        return bean;
    }

    /**
     * Copies the flat lottery keys, then reads "join_condition" as a JSON object into a
     * LotteryJointBean. The joint bean is attached even when parsing fails.
     */
    public static LotteryStartBean fillLotteryStart(LotteryStartBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setPrize_name(kv.get("prize_name"));
        bean.setPrize_img(kv.get("prize_img"));
        bean.setActivity_type(kv.get("activity_type"));
        bean.setJoin_type(kv.get("join_type"));
        String join_condition = kv.get("join_condition");
        LotteryJointBean joinBean = new LotteryJointBean();
        try {
            // Example: '{"gift_id":"7","gift_num":"3"}' gives gift_id "7", gift_num "3", and ""
            // for gift_name and command_content. Any exception, including a missing or malformed
            // value, is swallowed, and the fields set before it stay as they are.
            JSONObject joint = new JSONObject(join_condition);
            joinBean.setGift_name(joint.has("gift_name") ? joint.getString("gift_name") : "");
            joinBean.setGift_id(joint.has("gift_id") ? joint.getString("gift_id") : "");
            joinBean.setGift_num(joint.has("gift_num") ? joint.getString("gift_num") : "");
            joinBean.setCommand_content(joint.has("command_content") ? joint.getString("command_content") : "");
        } catch (Exception e) {
        }
        bean.setJoint_condition(joinBean);
        bean.setNow_time(kv.get("now_time"));
        bean.setExpire_time(kv.get("expire_time"));
        return bean;
    }

    /**
     * Copies the flat result keys, then reads "win_list" as a JSON array of winner objects.
     */
    public static LotteryEndBean fillLotteryEnd(LotteryEndBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setActivity_id(kv.get("activity_id"));
        bean.setPrize_name(kv.get("prize_name"));
        bean.setPrize_img(kv.get("prize_img"));
        bean.setEnd_type(kv.get("end_type"));
        bean.setJoin_count(kv.get("join_count"));
        bean.setGift_name(kv.get("gift_name"));
        bean.setGift_count(kv.get("gift_count"));
        String userlist = kv.get("win_list");
        List<LotteryUserItemBean> list = new ArrayList<>();
        try {
            // The user list is stored only after the whole array parses. A missing or malformed
            // value, or an element that is not an object, throws inside the try, so the bean's
            // user list is never set and the error is discarded.
            JSONArray ja = new JSONArray(userlist);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = (JSONObject) ja.get(i);
                LotteryUserItemBean itemBean = new LotteryUserItemBean();
                itemBean.setUid(jo.has("uid") ? jo.getString("uid") : "");
                itemBean.setNickname(jo.has("nickname") ? jo.getString("nickname") : "");
                itemBean.setLevel(jo.has("level") ? jo.getString("level") : "");
                list.add(itemBean);
            }
            bean.setUserlist(list);
        } catch (Exception e) {
        }

        return bean;
    }

    /**
     * Copies seven keys without defaults.
     */
    public static LotteryAcInfoBean fillLotteryAcInfo(LotteryAcInfoBean bean, HashMap<String, String> kv) {
        bean.setType(kv.get("type"));
        bean.setGfid(kv.get("gfid"));
        bean.setCc(kv.get("cc"));
        bean.setGc(kv.get("gc"));
        bean.setMc(kv.get("mc"));
        bean.setRt(kv.get("rt"));
        bean.setRafid(kv.get("rafid"));
        return bean;
    }

    /**
     * Overload of fill for First6RmbSucBean, delegating to fillFirst6RmbSuc.
     */
    public static First6RmbSucBean fill(First6RmbSucBean bean, HashMap<String, String> kv) {
        return fillFirst6RmbSuc(bean, kv);
    }

    public static First6RmbSucBean fillFirst6RmbSuc(First6RmbSucBean bean, HashMap<String, String> kv) {
        bean.setOid(kv.get("oid"));
        // This key is looked up as "Onn" with a capital O; map lookups are case-sensitive, so
        // "onn" would not match.
        bean.setOnn(kv.get("Onn"));
        bean.setBnn(kv.get("bnn"));
        bean.setBl(kv.get("bl"));
        bean.setEid(kv.get("eid"));
        return bean;
    }

    /**
     * Copies uid, nn and ba.
     */
    public static First6RmbBroadcastBean fillFirst6RmbBroadcast(First6RmbBroadcastBean bean, HashMap<String, String> kv) {
        bean.setUid(kv.get("uid"));
        bean.setNn(kv.get("nn"));
        bean.setBa(kv.get("ba"));
        return bean;
    }
}
