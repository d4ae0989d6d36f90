/*
 * Holds one live room's details as filled from JSON by fastjson, which maps each snake_case key
 * named in a @JSONField annotation onto the matching camel-case field. Most members are plain
 * getters and setters that pass values through unchanged. A few turn the stored strings into
 * answers, such as isVertical and isOwnerRoom. The fans count is the one value reshaped both ways:
 * it is cleaned to plain text on the way in and parsed to a long on the way out. Flags like
 * is_vertical and show_status stay strings, so checks must compare against the exact text the
 * server sends.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;

/**
 * 直播间信息
 */
public class RoomInfoBean implements Serializable {
    /**
     * Every annotated field starts null, so a key missing from the JSON leaves its getter
     * returning null rather than an empty string.
     */
    @JSONField(name = "h5_event_url")
    private String h5EventUrl;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_src")
    private String roomSrc;//直播间标清图
    @JSONField(name = "vertical_src")
    private String verticalSrc;//直播间竖屏封面图
    @JSONField(name = "is_vertical")
    private String isVertical;// 是否是竖屏的房间。1: 是竖屏；0:不是竖屏。
    @JSONField(name = "cid1")
    private String cid1;//一级分类id
    @JSONField(name = "cid2")
    private String cid2;//二级分类id
    @JSONField(name = "cid3")
    private String cid3;//三级分类id
    @JSONField(name = "cate2_name")
    private String cate2Name;//分区名称
    @JSONField(name = "room_name")
    private String roomName;//房间名称
    @JSONField(name = "nickname")
    private String nickname;//主持昵称
    @JSONField(name = "owner_uid")
    private String ownerUid;//主持ID
    @JSONField(name = "owner_avatar")
    private String ownerAvatar;//主持头像
    /**
     * Nothing in this class reads the bits of this value; callers get the raw string as sent.
     */
    @JSONField(name = "vod_quality")
    private String vodQuality;//视频质量,二进制
    /**
     * Compare with STATUS_OPEN or STATUS_CLOSE; any other value, including null, matches neither.
     */
    @JSONField(name = "show_status")
    private String showStatus;//是否开播。1 开播；2 没开播
    @JSONField(name = "show_time")
    private String showTime;// 开播时间
    @JSONField(name = "show_details")
    private String showDetails; //简介
    /**
     * The four credit fields are passed through as raw strings; nothing in this class parses or
     * checks them.
     */
    @JSONField(name = "credit_illegal")
    private String creditIllegal;
    @JSONField(name = "credit_is_white")
    private String creditIsWhite;
    @JSONField(name = "credit_low")
    private String creditLow;
    @JSONField(name = "credit_cur")
    private String creditCur;
    @JSONField(name = "anchor_city")
    private String anchorCity; //主播地址
    @JSONField(name = "room_dm_delay")
    private String roomDmDelay; //弹幕延时
    /**
     * The key is servers but the field type is a single RoomDanmuInfo, not a list.
     */
    @JSONField(name = "servers")
    private RoomDanmuInfo roomDanmuInfo;
    @JSONField(name = "fans_award")
    private FansAwardBean fansAwardBean;//粉丝牌
    /**
     * Null when the gift key is absent. Java serialization of this bean also needs RoomDanmuInfo,
     * FansAwardBean and each GiftBean in this list to be serializable.
     */
    @JSONField(name = "gift")
    private List<GiftBean> gifts;//礼物类型
    private String owerWeight = "";
    private String online = "";
    /**
     * 关注人数
     */
    private String fans = "";

    public FansAwardBean getFansAwardBean() {
        return fansAwardBean;
    }

    public void setFansAwardBean(FansAwardBean fansAwardBean) {
        this.fansAwardBean = fansAwardBean;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = cid3;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getVodQuality() {
        return vodQuality;
    }

    public void setVodQuality(String vodQuality) {
        this.vodQuality = vodQuality;
    }

    /**
     * Values that showStatus is compared against; the class itself never compares them.
     */
    public static final String STATUS_OPEN = "1";
    public static final String STATUS_CLOSE = "2";

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowDetails() {
        return showDetails;
    }

    public void setShowDetails(String showDetails) {
        this.showDetails = showDetails;
    }

    public String getCreditIllegal() {
        return creditIllegal;
    }

    public void setCreditIllegal(String creditIllegal) {
        this.creditIllegal = creditIllegal;
    }

    public String getCreditIsWhite() {
        return creditIsWhite;
    }

    public void setCreditIsWhite(String creditIsWhite) {
        this.creditIsWhite = creditIsWhite;
    }

    public String getCreditLow() {
        return creditLow;
    }

    public void setCreditLow(String creditLow) {
        this.creditLow = creditLow;
    }

    public String getCreditCur() {
        return creditCur;
    }

    public void setCreditCur(String creditCur) {
        this.creditCur = creditCur;
    }

    public String getAnchorCity() {
        return anchorCity;
    }

    public void setAnchorCity(String anchorCity) {
        this.anchorCity = anchorCity;
    }

    public String getRoomDmDelay() {
        return roomDmDelay;
    }

    public void setRoomDmDelay(String roomDmDelay) {
        this.roomDmDelay = roomDmDelay;
    }

    public RoomDanmuInfo getRoomDanmuInfo() {
        return roomDanmuInfo;
    }

    public void setRoomDanmuInfo(RoomDanmuInfo roomDanmuInfo) {
        this.roomDanmuInfo = roomDanmuInfo;
    }

    public List<GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }

    /**
     * False when ownerUid is null, and also when uid is null, because String.equals(null) is
     * false; no trimming or case folding is done.
     */
    public boolean isOwnerRoom(String uid) {
        return ownerUid != null && ownerUid.equals(uid);
    }

    public String getOwerWeight() {
        return owerWeight;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight = owerWeight;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Parses the stored text through NumberUtils.parseLong on each call, so the getter yields a
     * long while the setter takes a String. What an empty or non-numeric value becomes is decided
     * by NumberUtils.
     */
    public long getFans() {
        return NumberUtils.parseLong(fans);
    }

    /**
     * Only the result of TextUtil.toPlainText is kept, so the raw input is not recoverable
     * afterwards and toString prints the converted text.
     */
    public void setFans(String fans) {
        this.fans = TextUtil.toPlainText(fans);
    }

    /**
     * Only the exact string "1" counts as vertical, so "0", null or any other text gives false.
     * TextUtils.equals is null-safe, so an absent key does not throw.
     */
    public boolean isVertical() {
        return TextUtils.equals("1", isVertical);
    }

    public String getH5EventUrl() {
        return h5EventUrl;
    }

    public void setH5EventUrl(String h5EventUrl) {
        this.h5EventUrl = h5EventUrl;
    }

    @Override
    public String toString() {
        // Prints every field, nested objects through their own toString, and fans as the stored
        // string rather than the parsed long.
        return "RoomInfoBean{" +
                "roomId='" + roomId + '\'' +
                ", roomSrc='" + roomSrc + '\'' +
                ", verticalSrc='" + verticalSrc + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", cid3='" + cid3 + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", roomName='" + roomName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", ownerUid='" + ownerUid + '\'' +
                ", ownerAvatar='" + ownerAvatar + '\'' +
                ", vodQuality='" + vodQuality + '\'' +
                ", showStatus='" + showStatus + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showDetails='" + showDetails + '\'' +
                ", creditIllegal='" + creditIllegal + '\'' +
                ", creditIsWhite='" + creditIsWhite + '\'' +
                ", creditLow='" + creditLow + '\'' +
                ", creditCur='" + creditCur + '\'' +
                ", anchorCity='" + anchorCity + '\'' +
                ", roomDmDelay='" + roomDmDelay + '\'' +
                ", roomDanmuInfo=" + roomDanmuInfo +
                ", fansAwardBean=" + fansAwardBean +
                ", gifts=" + gifts +
                ", h5EventUrl='" + h5EventUrl + '\'' +
                ", owerWeight='" + owerWeight + '\'' +
                ", online='" + online + '\'' +
                ", fans='" + fans + '\'' +
                '}';
    }
}
