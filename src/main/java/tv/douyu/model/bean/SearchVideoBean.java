/*
 * Describes one video hit from search, bound from JSON by fastjson. Numeric keys map to int fields
 * that read 0 when absent, while text keys stay null. Title and nickname are stored raw and run
 * through TextUtil.toPlainText each time they are read. is_vertical is kept as text but exposed as
 * a boolean.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class SearchVideoBean implements Serializable {
    /**
     * The int fields read 0 when their key is absent, which callers cannot tell apart from a real
     * zero.
     */
    @JSONField(name = "vid")
    private int videoId;
    @JSONField(name = "video_title")
    private String title;
    @JSONField(name = "fsize")
    private int videoSize;
    @JSONField(name = "collected")
    private int collected;
    @JSONField(name = "video_cover")
    private String videoPic;//视频封面
    @JSONField(name = "view_num")
    private int playNum;//播放数
    @JSONField(name = "utime")
    private String updateTime;//上传时间
    @JSONField(name = "video_url")
    private String videoUrl; //视频播放地址
    @JSONField(name = "video_duration")
    private String videoDuration;//视频时长
    @JSONField(name = "nickname")
    private String nickName;//主播昵称
    /**
     * Per the note only "1" marks a zone; no method in this class checks the value, so callers
     * compare the raw string.
     */
    @JSONField(name = "cate")
    private String cate;   // 游戏，娱乐作为主播自定义的分区区别来源是专区（比如lol）还是自定义tag(比如英雄联盟)。值为1则是专区，其他是自定义标签。
    @JSONField(name = "tag")
    private String tag; //分区名称
    @JSONField(name = "cid1")
    private int cid1;
    @JSONField(name = "cid2")
    private int cid2;
    @JSONField(name = "durationLv")
    private int durationLv;
    /**
     * Zero both when the key is missing and when the server sends 0.
     */
    @JSONField(name = "point_id")
    private int pointId; //视频扎堆Id
    @JSONField(name = "hash_id")
    private String hashId;
    @JSONField(name = "is_vertical")
    private String isVideoVertical;//是否是竖屏的视频

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Converts on every read, so the value returned can differ from what setTitle stored; the raw
     * text is never handed out.
     */
    public String getTitle() {
        return TextUtil.toPlainText(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Same as getTitle: the raw nickname is kept and only the converted text is returned.
     */
    public String getNickName() {
        return TextUtil.toPlainText(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getCid2() {
        return cid2;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public int getCid1() {
        return cid1;
    }

    public void setCid1(int cid1) {
        this.cid1 = cid1;
    }

    public int getDurationLv() {
        return durationLv;
    }

    public void setDurationLv(int durationLv) {
        this.durationLv = durationLv;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    /**
     * Only exactly "1" gives true; null, "0" or any other text gives false. The raw string is
     * stored through the setter and never returned as a string.
     */
    public boolean getIsVideoVertical() {
        return TextUtils.equals("1", isVideoVertical);
    }

    public void setIsVideoVertical(String isVideoVertical) {
        this.isVideoVertical = isVideoVertical;
    }
}
