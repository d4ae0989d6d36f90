package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchMatchBean implements Serializable {

    private String avatar;
    @JSONField(name = "cate_name")
    private String cateName;
    private String follow;
    @JSONField(name = "is_live")
    private int isLive;
    @JSONField(name = "is_vertical")
    private int isVertical;
    @JSONField(name = "jump_url")
    private String jumpUrl;
    private String nickname;
    private String popularity;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public String getAvatar() {
        return avatar;
    }

    public String getCateName() {
        return cateName;
    }

    public String getFollow() {
        return follow;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPopularity() {
        return popularity;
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

    public String getVerticalSrc() {
        return verticalSrc;
    }
}
