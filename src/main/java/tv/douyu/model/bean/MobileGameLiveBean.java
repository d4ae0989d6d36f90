/*
 * Holds one live room entry parsed by fastjson, with each field bound to a snake_case JSON key
 * through its annotation and read or written through plain getters and setters. Equality and
 * hashing rest on roomId alone, so collections treat two entries with the same room id as one item
 * whatever their other fields hold. Every value, counts and flags included, is kept as a String,
 * so callers parse or compare the text themselves.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MobileGameLiveBean implements Serializable {

    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "owner_uid")
    private String authorUid;
    @JSONField(name = "author_city")
    private String authorCity;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "cid2")
    private String cid2;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;
    /**
     * Kept as raw text with no boolean accessor, so callers must compare the string themselves.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;
    /**
     * Stored as the String sent, so sorting or summing by this count needs parsing and a null
     * check.
     */
    @JSONField(name = "online_num")
    private String onlineNum;
    @JSONField(name = "jump_url")
    private String jumpUrl;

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

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getAuthorCity() {
        return authorCity;
    }

    public void setAuthorCity(String authorCity) {
        this.authorCity = authorCity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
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

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first, so a bean whose roomId is null still equals itself.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Any other comparison with a null roomId is false, so two separate beans both lacking a
        // room id never match; a HashSet keeps each such bean even though all of them hash to 0.
        if (roomId == null) {
            return false;
        } else {
            MobileGameLiveBean that = (MobileGameLiveBean) o;
            // Only roomId is compared: two beans with roomId "101" but different room names or
            // online counts are equal, so the second one added to a set is dropped as a duplicate.
            return roomId.equals(that.roomId);
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing roomId alone, with 0 for null, so equal beans always share a
        // hash code.
        return roomId != null ? roomId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MobileGameLiveBean{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", authorUid='" + authorUid + '\'' +
                ", authorCity='" + authorCity + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", roomSrc='" + roomSrc + '\'' +
                ", verticalSrc='" + verticalSrc + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", onlineNum='" + onlineNum + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
