/*
 * Holds one room record with a room id, a nickname, an avatar and audience and follower counts,
 * each read from its snake_case key. All values are strings that are null when absent, so the
 * counts need parsing before numeric use.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LinkedHistoryBean implements Serializable {

    @JSONField(name = "aud_num")
    private String audNum;
    private String avatar;
    @JSONField(name = "follow_num")
    private String followNum;
    @JSONField(name = "nick_name")
    private String nickName;
    /**
     * Read from room_id and kept as text, so compare it with other ids as strings.
     */
    @JSONField(name = "room_id")
    private String roomId;

    public String getAudNum() {
        return audNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setAudNum(String audNum) {
        this.audNum = audNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
