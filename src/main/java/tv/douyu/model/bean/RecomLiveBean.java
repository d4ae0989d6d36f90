/*
 * Holds one live room entry parsed from JSON by fastjson: online count, owner uid, category and
 * child ids, nickname, cover and vertical sources, avatars, quality, room id and name, show status
 * and time, and ranking fields. Unlike the Reco beans, which filter text in setters, this class
 * stores raw values and applies TextUtil.toPlainText in the getters for nickname, game name and
 * room name, so the filter runs on every read and the field keeps the parsed text. online is a
 * long; every other value is a string.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * 直播间列表数据Bean对象
 *
 */

public class RecomLiveBean implements Serializable {

    /**
     * A missing key leaves it at 0, the default for a long.
     */
    @JSONField(name = "online")
    private long online;             // 在线观众数量
    @JSONField(name = "owner_uid")
    private String ownerUid;               // 拥有者的uid
    @JSONField(name = "cate_id")
    private String cateId;           // 游戏id
    @JSONField(name = "show_status")
    private String showStatus;
    @JSONField(name = "nickname")
    private String nickName;         //昵称
    @JSONField(name = "room_src")
    private String roomSrc;          // 直播间的地址,http图片
    @JSONField(name = "specific_status")
    private String specificStatus;

    @JSONField(name = "game_name")
    private String gameName;         //显示分类

    @JSONField(name = "avatar_small")
    private String avatarSmall;       //头像小

    @JSONField(name = "avatar_mid")
    private String avatarMid;         //头像中

    @JSONField(name = "vod_quality")
    private String vodQuality;       //清晰度

    @JSONField(name = "child_id")
    private String childId;          //分类id

    @JSONField(name = "room_name")
    private String roomName;

    @JSONField(name = "room_id")
    private String roomId;

    //是否是竖屏信息
    @JSONField(name = "isVertical")
    private String isVertical;
    /**
     * Read from vertical_src and paired with the isVertical flag above, which uses a camelCase key
     * unlike the other fields; both stay strings.
     */
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    @JSONField(name = "show_time")
    private String showTime;

    /**
     * ranktype, rpos and recomType default to "0", so their getters return "0" rather than null
     * when the JSON omits them; a value in the JSON replaces the default.
     */
    @JSONField(name = "ranktype")
    private String ranktype = "0";

    @JSONField(name = "rpos")
    private String rpos = "0";
    @JSONField(name = "recomType")
    private String recomType = "0";

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }


    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    /**
     * Filters on read: the field keeps the parsed text and each call returns TextUtil.toPlainText
     * of it, so repeated calls repeat the work.
     */
    public String getNickName() {
        return TextUtil.toPlainText(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getSpecificStatus() {
        return specificStatus;
    }

    public void setSpecificStatus(String specificStatus) {
        this.specificStatus = specificStatus;
    }

    /**
     * Same read-time filtering as getNickName, applied to the category name.
     */
    public String getGameName() {
        return TextUtil.toPlainText(gameName);
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Returns the count as stored; setOnline accepts any long, negative values included.
     */
    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public String getAvatarMid() {
        return avatarMid;
    }

    public void setAvatarMid(String avatarMid) {
        this.avatarMid = avatarMid;
    }

    public String getVodQuality() {
        return vodQuality;
    }

    public void setVodQuality(String vodQuality) {
        this.vodQuality = vodQuality;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * Same read-time filtering for the room name, so setRoomName followed by getRoomName returns
     * TextUtil.toPlainText of the stored input rather than the input itself.
     */
    public String getRoomName() {
        return TextUtil.toPlainText(roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * rpos and recomType are returned as stored, holding "0" from their initializers until JSON or
     * a setter replaces them.
     */
    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }
}
