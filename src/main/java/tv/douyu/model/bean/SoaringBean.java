/*
 * Holds one video entry parsed by fastjson, with each private field bound through @JSONField to a
 * snake_case key and reached only through its getter and setter pair. No getter changes the stored
 * value, so callers read exactly what the parser or a setter last put in. Several Java names
 * differ from their keys: nickname lands in nickName, video_cover in videoPic, view_num in
 * playNum, ctime in createTime and utime in updateTime.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Implements Serializable with no custom hooks, so every field, including the int flags, is
 * written out as it stands.
 */
public class SoaringBean implements Serializable {
    /**
     * point_id is parsed as an int, while hash_id and up_id stay text, so a payload without
     * point_id leaves it at 0 rather than null.
     */
    @JSONField(name = "point_id")
    private int pointId;
    @JSONField(name = "hash_id")
    private String hashId;
    @JSONField(name = "up_id")
    private String upId;
    @JSONField(name = "nickname")
    private String nickName;
    /**
     * is_replay and is_vertical are kept as raw ints with no boolean helper here, so callers
     * compare the number themselves, and a missing key yields 0.
     */
    @JSONField(name = "is_replay")
    private int isReplay;
    @JSONField(name = "is_vertical")
    private int isVertical;
    @JSONField(name = "video_title")
    private String videoTitle;
    @JSONField(name = "video_status")
    private String videoStatus;
    @JSONField(name = "video_content")
    private String videoContent;
    @JSONField(name = "video_cover")
    private String videoPic;
    @JSONField(name = "video_duration")
    private String videoDuration;
    /**
     * view_num stays a String, so the count is never parsed or formatted here; whatever text the
     * payload carries reaches the caller unchanged, and an absent key gives null.
     */
    @JSONField(name = "view_num")
    private String playNum;
    @JSONField(name = "ctime")
    private String createTime;
    @JSONField(name = "utime")
    private String updateTime;
    /**
     * cid2 and cid1 are declared last but are read as ints, so a missing key leaves 0 rather than
     * null.
     */
    @JSONField(name = "cid2")
    private int cid2;
    @JSONField(name = "cid1")
    private int cid1;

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

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
