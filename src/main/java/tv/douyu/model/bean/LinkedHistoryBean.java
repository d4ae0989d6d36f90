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
}
