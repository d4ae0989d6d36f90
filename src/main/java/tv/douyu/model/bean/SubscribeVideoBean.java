/*
 * Holds one video entry parsed by fastjson through @JSONField keys, with private fields behind
 * getter and setter pairs. Setters store text as given, while getTitle and getAuthor run the
 * stored value through TextUtil.toPlainText on every read, so the raw form is kept and the plain
 * form is derived each time. Several keys land under different names: up_id in uid, nickname in
 * author, and video_content in contents.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class SubscribeVideoBean implements Serializable {
    @JSONField(name = "video_duration")
    private String videoDuration;
    @JSONField(name = "is_replay")
    private int isReplay;
    @JSONField(name = "video_title")
    private String title;
    @JSONField(name = "video_content")
    private String contents;
    @JSONField(name = "up_id")
    private String uid;
    @JSONField(name = "video_cover")
    private String videoPic;
    @JSONField(name = "hash_id")
    private String hashId;
    @JSONField(name = "nickname")
    private String author;
    @JSONField(name = "point_id")
    private int pointId;
    @JSONField(name = "view_num")
    private String viewNum;
    @JSONField(name = "utime")
    private String updateTime;
    /**
     * create_time is parsed as a long while utime stays a String, so the two time fields need
     * different handling, and an absent create_time leaves 0.
     */
    @JSONField(name = "create_time")
    private long createTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * The text is converted on each call rather than when it is set, so a new value from setTitle
     * shows up converted on the next read.
     */
    public String getTitle() {
        return TextUtil.toPlainText(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    /**
     * Applies the same conversion as getTitle; getContents, by contrast, returns the stored
     * content untouched.
     */
    public String getAuthor() {
        return TextUtil.toPlainText(author);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }
}
