package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.control.manager.UserInfoManger;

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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The comment line the current user's just-sent danmu shows in the comment list: the text and
     * uid of the danmu, the user's nickname, avatar and level icon, and the current time in
     * seconds; mid is made from the uid and the danmu's time line.
     */
    public static VideoCommentBean parseVideoComment(HistoryDanmuBean danmu) {
        VideoCommentBean bean = new VideoCommentBean();
        UserInfoManger user = UserInfoManger.getInstance();
        bean.setContent(danmu.getContent());
        bean.setUid(danmu.getUid());
        bean.setNick(user.getNickname());
        bean.setAvatar(user.getAvatar());
        bean.setLevelIcon(user.getLevelName());
        bean.setTime(String.valueOf(System.currentTimeMillis() / 1000L));
        bean.setMid(danmu.getUid() + "_" + danmu.getTimeLine());
        return bean;
    }
}
