/*
 * Holds one room entry parsed from JSON through fastjson @JSONField keys: room id and name, show
 * status, anchor nickname, cover sources, online count, second-level category, jump URL, anchor
 * city and ranking fields. Every value is stored as a string. Two flags are exposed as booleans,
 * and one setter converts its input before storing it.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class HomeRoomBean implements Serializable {

    @JSONField(name = "cid2")
    private String secondCateId; // 子分类id
    @JSONField(name = "cate2_name")
    private String secondCateName; // 子分类名称
    @JSONField(name = "iho")
    private String iho;// “1” 为是
    @JSONField(name = "ranktype")
    private String rankType;
    @JSONField(name = "jump_url")
    private String jumpUrl;
    @JSONField(name = "anchor_city")
    private String anchorCity;

    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "show_status")
    private String showStatus;
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "is_vertical")
    private String isVertical;// “1” 为是
    @JSONField(name = "vertical_src")
    private String verticalRoomSrc;
    @JSONField(name = "room_src")
    private String roomSrc;
    /**
     * Stored as the raw string from the response; callers must parse it before doing any numeric
     * use.
     */
    @JSONField(name = "online_num")
    private String onLineNum;
    /**
     * rpos and recomType are kept unparsed and returned exactly as received.
     */
    @JSONField(name = "rpos")
    private String rpos;
    @JSONField(name = "recomType")
    private String recomType;
    @JSONField(name = "cate2_push_nearby")
    private String pushNearBy; // 附近分区的标签

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSecondCateId() {
        return secondCateId;
    }

    public void setSecondCateId(String secondCateId) {
        this.secondCateId = secondCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    /**
     * Every value passed here goes through TextUtil.toPlainText, so the stored name can differ
     * from the input, while every other setter stores its argument unchanged.
     */
    public void setSecondCateName(String secondCateName) {
        this.secondCateName = TextUtil.toPlainText(secondCateName);
    }

    /**
     * True only for the exact string "1"; null, "0" or "1 " all give false.
     */
    public boolean getIsVertical() {
        return TextUtils.equals("1", isVertical);
    }

    /**
     * The raw string is stored and only interpreted by getIsVertical.
     */
    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVerticalRoomSrc() {
        return verticalRoomSrc;
    }

    public void setVerticalRoomSrc(String verticalRoomSrc) {
        this.verticalRoomSrc = verticalRoomSrc;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(String onLineNum) {
        this.onLineNum = onLineNum;
    }

    /**
     * Uses the same rule as getIsVertical: true only when the stored value equals "1". The getter
     * is named getIsIho while the setter is setIho.
     */
    public boolean getIsIho() {
        return TextUtils.equals("1", iho);
    }

    public void setIho(String iho) {
        this.iho = iho;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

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

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAnchorCity() {
        return anchorCity;
    }

    public void setAnchorCity(String anchorCity) {
        this.anchorCity = anchorCity;
    }

    public String getPushNearBy() {
        return pushNearBy;
    }

    public void setPushNearBy(String pushNearBy) {
        this.pushNearBy = pushNearBy;
    }
}
