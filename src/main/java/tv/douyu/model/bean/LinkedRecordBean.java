/*
 * Serializable record of one linked session between two sides, parsed by fastjson. JSON keys
 * ending in 1 fill the plain fields (avatar, roomId, nickname, ownId), and keys ending in 2 fill
 * the matching fields with the Acp suffix. Start, end and time values are kept as unparsed
 * strings, and every accessor is a plain read or write.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LinkedRecordBean implements Serializable {
    @JSONField(name = "end_time") private String endTime;
    /**
     * avatar and avatarAcp come from avatar1 and avatar2; this 1-to-plain, 2-to-Acp pattern holds
     * for room id, nickname and own id as well.
     */
    @JSONField(name = "avatar1") private String avatar;
    @JSONField(name = "avatar2") private String avatarAcp;
    /**
     * Kept apart from start_time and end_time, and none of the three is converted or checked
     * against the others.
     */
    @JSONField(name = "time") private String time;
    @JSONField(name = "room_id1") private String roomId;
    @JSONField(name = "room_id2") private String roomIdAcp;
    @JSONField(name = "nickname1") private String nickname;
    @JSONField(name = "own_id1") private String ownId;
    @JSONField(name = "nickname2") private String nicknameAcp;
    @JSONField(name = "own_id2") private String ownIdAcp;
    @JSONField(name = "start_time") private String startTime;

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOwnIdAcp() {
        return ownIdAcp;
    }

    public void setOwnIdAcp(String ownIdAcp) {
        this.ownIdAcp = ownIdAcp;
    }

    public String getRoomIdAcp() {
        return roomIdAcp;
    }

    public void setRoomIdAcp(String roomIdAcp) {
        this.roomIdAcp = roomIdAcp;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNicknameAcp() {
        return nicknameAcp;
    }

    public void setNicknameAcp(String nicknameAcp) {
        this.nicknameAcp = nicknameAcp;
    }

    public String getAvatarAcp() {
        return avatarAcp;
    }

    public void setAvatarAcp(String avatarAcp) {
        this.avatarAcp = avatarAcp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
