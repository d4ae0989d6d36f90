package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoCommentBean implements Serializable {

    private String avatar;
    private String content;
    @JSONField(name = "level_icon")
    private String levelIcon;
    private String mid;
    private String nick;
    private String time;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getMid() {
        return mid;
    }

    public String getNick() {
        return nick;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }
}
