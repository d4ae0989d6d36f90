package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MainRankBean implements Serializable {

    public static final String STATUS_DOWN = "status_down";
    public static final String STATUS_FOLLOWED = "status_followed";
    public static final String STATUS_UNFOLLOWED = "status_unfollowed";
    public static final String STATUS_UP = "status_up";
    private String avatar;
    private String diff;
    private String followed;
    private String gx;
    private String is_live;
    private String level;
    @JSONField(name = "level_icon")
    private String levelIcon;
    private String mobile;
    private String name;
    private String noble_lvl;
    private String room_id;
    private String sort;
    private String statu;
    private String uid;
    private String vertical_src;

    public String getAvatar() {
        return avatar;
    }

    public String getDiff() {
        return diff;
    }

    public String getFollowed() {
        return followed;
    }

    public String getGx() {
        return gx;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNoble_lvl() {
        return noble_lvl;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSort() {
        return sort;
    }

    public String getStatu() {
        return statu;
    }

    public String getUid() {
        return uid;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }
}
