/*
 * Describes a room entry: room id and name, owner nickname and avatar, image sources, online count
 * and cid2, plus two flags. Orientation is kept twice, isVertical as the string from is_vertical
 * and vertical as a boolean, and neither setter updates the other, so a reader has to know which
 * one was filled.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RoomBean2 implements Serializable {

    /**
     * Starts false; like vertical it has an is-getter and a setter and no annotation.
     */
    private boolean checked;
    private String cid2;
    @JSONField(name = "is_vertical")
    private String isVertical;
    private String nickname;
    /**
     * A long, so counts past 2147483647 fit; it is 0 when never set.
     */
    @JSONField(name = "online_num")
    private long onlineNum;
    @JSONField(name = "owner_avatar")
    private String ownerAvatar;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    private boolean vertical;
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCid2() {
        return cid2;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getNickname() {
        return nickname;
    }

    public long getOnlineNum() {
        return onlineNum;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    /**
     * Returns the boolean field, not the string from is_vertical; the two can disagree.
     */
    public boolean isVertical() {
        return vertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }
}
