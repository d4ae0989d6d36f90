/*
 * Models one live room as parsed from JSON and adds logic on top: choosing a stream URL, reporting
 * which resolution that URL implies, reading paid-period data from the eticket JSON and opening
 * the matching player screen. Most string setters convert their input with TextUtil.toPlainText,
 * but showTime, jumpUrl, vertical_src, isVertical, cur_credit, low_credit, cateOneID and a few
 * others store it as given. getVideoUrl and getVideoResolutionState parse the same bitrate JSON
 * and read the same Config resolution setting, so their branches line up one to one. Equality and
 * hashing depend only on the room id.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

public class RoomBean implements Serializable {
    /**
     * These values are the ones the state field holds for a live room and an offline room.
     */
    public static final String STATUS_OPEN = "1";// 直播状态,开
    public static final String STATUS_CLOSE = "2";// 直播状态,关
    /**
     * The room id is the sole input to equals and hashCode, and it is what gets passed to the
     * player screens.
     */
    @JSONField(name = "room_id")
    private String id = "";// 房间ID
    @JSONField(name = "room_src")
    private String cover = "";// 封面
    @JSONField(name = "show_status")
    private String state = "";// 直播状态（1直播 2离线）
    @JSONField(name = "owner_avatar")
    private String avatar = "";// 主播小头像
    @JSONField(name = "owner_uid")
    private String owner_uid;                //主播的ownerUid
    @JSONField(name = "room_name")
    private String name = "";// 房间名
    @JSONField(name = "online")
    private String online = "";// 在线人数
    @JSONField(name = "nickname")
    private String nick = "";// 主播昵称
    @JSONField(name = "show_details")
    private String detail = "";// 详细
    /**
     * The stream base address; every URL built below starts with this value followed by "/".
     */
    @JSONField(name = "rtmp_url")
    private String rtmpUrl = "";// rtmp路径
    /**
     * The default stream name, appended after rtmpUrl whenever no bitrate variant is chosen.
     */
    @JSONField(name = "rtmp_live")
    private String rtmpLive = "";// rtmp流名称
    @JSONField(name = "vod_quality")
    private String quality = "0";// 视频流
    @JSONField(name = "cate_id")
    private String cateID = "0";// 分类ID
    @JSONField(name = "game_name")
    private String gameName;    //游戏名
    @JSONField(name = "fans")
    private String fans = null;     //主播的粉丝数
    @JSONField(name = "servers")
    private List<DanmuServerInfo> serverArray;// 弹幕服务器..

    @JSONField(name = "url")
    private String roomUrl = "";//房间URL

    /**
     * JSON object text whose "middle" and "middle2" keys name alternative streams; an empty string
     * or "[]" means no variants.
     */
    @JSONField(name = "rtmp_multi_bitrate")
    private String bitrate = "";//流清晰度相关，是一个json对象

    @JSONField(name = "game_url")
    private String gameUrl = "";//游戏url

    @JSONField(name = "owner_weight")
    private String owerWeight;

    @JSONField(name = "cdnsWithName")
    private List<LineBean> lineBeans;   //路线相关数据结构

    @JSONField(name = "cate_id1")
    private String cateOneID = "0";     //一级分类ID

    @JSONField(name = "gift")
    private ArrayList<GiftBean> gifts;

    @JSONField(name = "credit_illegal")
    private String creditIllegal = "";
    @JSONField(name = "is_white_list")
    private String white_list = "";
    @JSONField(name = "cur_credit")
    private String cur_credit = "";
    @JSONField(name = "low_credit")
    private String low_credit = "";

    @JSONField(name = "game_icon_url")
    private String game_icon_url;

    /**
     * JSON text read by getTicketTimeArea with the keys start, end, price, ticket_id,
     * payment_mode, show_start and show_end.
     */
    @JSONField(name = "eticket")
    private String eticket;       //付费时段，是一个json对象

    @JSONField(name = "vertical_src")
    private String vertical_src;        //竖直图片

    /**
     * The value "1" sends startPlayActivity to the mobile player instead of the PC player.
     */
    @JSONField(name = "isVertical")
    private String isVertical;          //是否转为竖屏

    @JSONField(name = "show_time")
    private String showTime;

    /**
     * A non-empty value takes priority over isVertical and opens the sport web page instead of a
     * player.
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    @JSONField(name = "anchor_city")
    private String anchor_city;

    /**
     * Starts at -1, so a room that never has a mode set can be told apart from mode 0.
     */
    private int payment_mode = -1;
    private String isPay = "";
    private String isForever = "";
    private TicketBean ticketBean;
    @JSONField(name = "is_pass_player")
    private String is_pass_player;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.toPlainText(id);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = TextUtil.toPlainText(cover);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = TextUtil.toPlainText(state);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.toPlainText(avatar);
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = TextUtil.toPlainText(owner_uid);
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getIs_pass_player() {
        return is_pass_player;
    }

    public void setIs_pass_player(String is_pass_player) {
        this.is_pass_player = is_pass_player;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.toPlainText(name);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = TextUtil.toPlainText(online);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = TextUtil.toPlainText(nick);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = TextUtil.toPlainText(detail);
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = TextUtil.toPlainText(rtmpUrl);
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public void setRtmpLive(String rtmpLive) {
        this.rtmpLive = TextUtil.toPlainText(rtmpLive);
    }

    public List<DanmuServerInfo> getServerArray() {
        return serverArray;
    }

    public void setServerArray(List<DanmuServerInfo> serverArray) {
        this.serverArray = serverArray;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = TextUtil.toPlainText(quality);
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = TextUtil.toPlainText(cateID);
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = TextUtil.toPlainText(gameName);
    }

    public String getGame_icon_url() {
        return game_icon_url;
    }

    public void setGame_icon_url(String game_icon_url) {
        this.game_icon_url = game_icon_url;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = TextUtil.toPlainText(fans);
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = TextUtil.toPlainText(roomUrl);
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = TextUtil.toPlainText(bitrate);
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = TextUtil.toPlainText(gameUrl);
    }

    public String getOwerWeight() {
        return owerWeight;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight = owerWeight;
    }

    public List<LineBean> getLineBeans() {
        return lineBeans;
    }

    public void setLineBeans(List<LineBean> lineBeans) {
        this.lineBeans = lineBeans;
    }

    public String getCateOneID() {
        return cateOneID;
    }

    public void setCateOneID(String cateOneID) {
        this.cateOneID = cateOneID;
    }

    public ArrayList<GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<GiftBean> gifts) {
        this.gifts = gifts;
    }

    public String getCreditIllegal() {
        return creditIllegal;
    }

    public void setCreditIllegal(String creditIllegal) {
        this.creditIllegal = TextUtil.toPlainText(creditIllegal);
    }

    public String getWhite_list() {
        return white_list;
    }

    public void setWhite_list(String white_list) {
        this.white_list = TextUtil.toPlainText(white_list);
    }

    public String getCur_credit() {
        return cur_credit;
    }

    public void setCur_credit(String cur_credit) {
        this.cur_credit = cur_credit;
    }

    public String getLow_credit() {
        return low_credit;
    }

    public void setLow_credit(String low_credit) {
        this.low_credit = low_credit;
    }

    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = TextUtil.toPlainText(eticket);
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public int getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(int payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsForever() {
        return isForever;
    }

    public void setIsForever(String isForever) {
        this.isForever = isForever;
    }

    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }

    /**
     * Parses the raw fans string with NumberUtils.parseLong; fans starts as null, and a room
     * without that key passes null to the parser.
     */
    public long getFansCount() {
        return NumberUtils.parseLong(fans);
    }

    /**
     * Returns the same creditIllegal value as getCreditIllegal, under a second name.
     */
    public String getCreditLimit() {
        return creditIllegal;
    }

    /**
     * A null owner_uid always yields false, even for a null userId; otherwise the match is exact
     * string equality.
     */
    public boolean isOwnerRoom(String userId) {
        return owner_uid != null && owner_uid.equals(userId);
    }

    /**
     * Only the exact text "[]" counts as an empty array: "" and "[]" give false, while any other
     * non-empty text, such as an object with a middle key, gives true.
     */
    public boolean hasBitRate() {
        return !TextUtils.isEmpty(bitrate) && !"[]".equals(bitrate);
    }

    /**
     * Starts from rtmpUrl/rtmpLive and swaps the stream name only when bitrate has a non-empty
     * "middle" key. Setting 0 picks middle, setting 1 picks middle2, and any other setting keeps
     * the default. For example, with rtmpUrl "base", middle "m", middle2 "m2" and setting 1, the
     * result is "base/m2".
     */
    public String getVideoUrl() {
        JSONObject viteoUrlObject;
        String url = getRtmpUrl() + "/" + getRtmpLive();
        if (hasBitRate()) {
            viteoUrlObject = JSON.parseObject(getBitrate());
            if (viteoUrlObject.containsKey("middle") && !TextUtils.isEmpty(viteoUrlObject.getString("middle"))) {
                if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0) {
                    url = getRtmpUrl() + "/" + viteoUrlObject.getString("middle");
                } else if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1) {
                    url = getRtmpUrl() + "/" + viteoUrlObject.getString("middle2");
                }
            }
        }
        return url;
    }

    /**
     * Always joins rtmpUrl and rtmpLive and ignores both bitrate and the resolution setting.
     */
    public String getMobileVideoUrl() {
        String url = getRtmpUrl() + "/" + getRtmpLive();
        return url;
    }

    /**
     * The network check runs first; when it fails, a toast is shown and nothing is launched.
     */
    public void startPlayActivity(Activity context) {
        boolean isConnected = SoraApplication.getInstance().isNetworkConnected();
        if (!isConnected) {
            ToastUtils.showToast(R.string.network_disconnect);
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The web page receives a ShareRoomInfo built from this bean rather than just the id.
            ShareRoomInfo roomInfo = ShareRoomInfo.getShareRoomInfo(this);
            SportRoomWebActivity.start(context, roomInfo);
        } else {
            if ("1".equals(isVertical)) { //手机直播
                // The mobile player gets the vertical cover image along with the room id.
                MobilePlayerActivity.start(context, id, vertical_src);
            } else { //PC主播
                PlayerActivity.start(context, id);
            }
        }
    }

    /**
     * Mirrors the branches of getVideoUrl. It returns 0 or 1, equal to the setting, only when
     * bitrate has a non-empty middle; every other path returns 2, which is exactly when
     * getVideoUrl falls back to rtmpLive. The initial 1 is overwritten on every path.
     */
    public int getVideoResolutionState() {
        int videoResolutionState = 1;
        if (hasBitRate()) {
            JSONObject viteoUrlObject = JSON.parseObject(getBitrate());
            if (viteoUrlObject.containsKey("middle") && !TextUtils.isEmpty(viteoUrlObject.getString("middle"))) {
                if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0) {
                    videoResolutionState = 0;
                } else if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1) {
                    videoResolutionState = 1;
                } else {
                    videoResolutionState = 2;
                }
            } else {
                videoResolutionState = 2;
            }
        } else {
            videoResolutionState = 2;
        }
        return videoResolutionState;
    }

    /**
     * Returns null, after logging under the Ticket tag, when eticket is empty or lacks start or
     * end. Otherwise it fills seven slots in key order: start, end, price, ticket_id,
     * payment_mode, show_start, show_end. Long.parseLong throws NumberFormatException if any of
     * those values is missing or not numeric.
     */
    public long[] getTicketTimeArea() {
        long[] timeArea = new long[7];
        if (TextUtils.isEmpty(getEticket())) {
            MasterLog.c("Ticket", "RoomBean 无付费时段");
            timeArea = null;
        } else {
            JSONObject eticketObject = JSON.parseObject(getEticket());
            if (TextUtils.isEmpty(eticketObject.getString("start")) || TextUtils.isEmpty(eticketObject.getString("end"))) {
                timeArea = null;
                MasterLog.c("Ticket", "解析RoomBean付费时段异常");
            } else {
                timeArea[0] = Long.parseLong(eticketObject.getString("start"));
                timeArea[1] = Long.parseLong(eticketObject.getString("end"));
                timeArea[2] = Long.parseLong(eticketObject.getString("price"));
                timeArea[3] = Long.parseLong(eticketObject.getString("ticket_id"));
                timeArea[4] = Long.parseLong(eticketObject.getString("payment_mode"));
                timeArea[5] = Long.parseLong(eticketObject.getString("show_start"));
                timeArea[6] = Long.parseLong(eticketObject.getString("show_end"));
            }
        }
        return timeArea;
    }

    /**
     * The exact class must match, so a subclass instance never equals a RoomBean; only id is
     * compared, and two null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomBean roomBean = (RoomBean) o;

        return id != null ? id.equals(roomBean.id) : roomBean.id == null;
    }

    /**
     * Hashes id alone, consistent with equals, with 0 used for a null id.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Prints only a subset of fields; eticket, lineBeans, jumpUrl and the payment fields are left
     * out.
     */
    @Override
    public String toString() {
        return "RoomBean{" +
                "id='" + id + '\'' +
                ", cover='" + cover + '\'' +
                ", state='" + state + '\'' +
                ", avatar='" + avatar + '\'' +
                ", owner_uid='" + owner_uid + '\'' +
                ", name='" + name + '\'' +
                ", online='" + online + '\'' +
                ", nick='" + nick + '\'' +
                ", detail='" + detail + '\'' +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", rtmpLive='" + rtmpLive + '\'' +
                ", serverArray='" + serverArray + '\'' +
                ", quality='" + quality + '\'' +
                ", cateID='" + cateID + '\'' +
                ", gameName='" + gameName + '\'' +
                ", game_icon_url='" + game_icon_url + '\'' +
                ", fans='" + fans + '\'' +
                ", roomUrl='" + roomUrl + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", owerWeight='" + owerWeight + '\'' +
                ", gifts=" + gifts +
                ", creditIllegal='" + creditIllegal + '\'' +
                ", white_list='" + white_list + '\'' +
                ", cur_credit='" + cur_credit + '\'' +
                ", low_credit='" + low_credit + '\'' +
                '}';
    }
}
