/*
 * Describes one of the user's uploaded videos, combining fields parsed by fastjson from the server
 * reply with local upload state: an upload task and its wrapper, file paths for the video and
 * covers, a transcoding result and an error code. The flags is_vertical and is_short arrive as
 * strings and become booleans through isVertical and isShort, which accept only the text "1". The
 * class starts no upload or transcoding itself; it stores what other code sets, and its toString
 * prints most but not all fields.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.pridelix.wcs.android.upload.WCSUploadTask;
import com.dy.video.bean.TranscodingBean;

import java.io.Serializable;

/**
 * The JSON-bound and local fields live in the same Serializable object, so one instance can carry
 * a server record and its pending upload together.
 */
public class MyVideoReleaseBean implements Serializable {

    /**
     * The Java name differs from the JSON key point_id, so code reading raw JSON must use the key
     * while code using this bean calls getVideoId.
     */
    @JSONField(name = "point_id")
    private String videoId;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "video_status")
    private String status;
    @JSONField(name = "video_title")
    private String title;
    @JSONField(name = "video_content")
    private String content;
    @JSONField(name = "video_cover")
    private String picSrc;
    @JSONField(name = "hash_id")
    private String hashId;
    /**
     * Read from view_num and kept as text; neither this nor sharedNum gets the "0" default that
     * MyVideoInfoBean applies.
     */
    @JSONField(name = "view_num")
    private String clickedNum;
    @JSONField(name = "share_num")
    private String sharedNum;
    @JSONField(name = "video_duration")
    private String durationTime;
    @JSONField(name = "ctime")
    private String createTime;
    @JSONField(name = "utime")
    private String updateTime;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "cid1")
    private String cid1;
    @JSONField(name = "cid2")
    private String cid2;
    /**
     * is_replay and is_re_audit stay raw strings with no boolean helper, unlike is_vertical and
     * is_short.
     */
    @JSONField(name = "is_replay")
    private String is_replay;
    @JSONField(name = "is_re_audit")
    private String is_re_audit;
    /**
     * Kept as sent; isVertical gives the boolean reading and getIs_vertical the raw value.
     */
    @JSONField(name = "is_vertical")
    private String is_vertical;
    @JSONField(name = "cate1_name")
    private String cate1Name;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;
    @JSONField(name = "is_short")
    private String isShort;

    /**
     * The fields from here down carry no JSON annotation; they hold local upload state written
     * through their setters.
     */
    private WCSUploadTask uploadTask;
    /**
     * Held separately from uploadTask with its own setter; nothing here keeps the two in step, so
     * code that replaces one must update the other itself.
     */
    private WCSUploadTaskWapper uploadTaskWapper;
    private String coverFilePath;
    private String verticalCoverFilePath;
    private String videoFilePath;
    private TranscodingBean transcodingBean;

    /**
     * Starts at 0 and changes only through setTransErrorCode, so callers see 0 until a code is
     * recorded.
     */
    private int transErrorCode = 0;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicSrc() {
        return picSrc;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getClickedNum() {
        return clickedNum;
    }

    public void setClickedNum(String clickedNum) {
        this.clickedNum = clickedNum;
    }

    public String getSharedNum() {
        return sharedNum;
    }

    public void setSharedNum(String sharedNum) {
        this.sharedNum = sharedNum;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    /**
     * Returns whatever setUploadTask stored, null when no task has been attached.
     */
    public WCSUploadTask getUploadTask() {
        return uploadTask;
    }

    public WCSUploadTaskWapper getUploadTaskWapper() {
        return uploadTaskWapper;
    }

    public void setUploadTaskWapper(WCSUploadTaskWapper uploadTaskWapper) {
        this.uploadTaskWapper = uploadTaskWapper;
    }

    public String getIs_re_audit() {
        return is_re_audit;
    }

    public void setIs_re_audit(String is_re_audit) {
        this.is_re_audit = is_re_audit;
    }

    public void setUploadTask(WCSUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getVerticalCoverFilePath() {
        return verticalCoverFilePath;
    }

    public void setVerticalCoverFilePath(String verticalCoverFilePath) {
        this.verticalCoverFilePath = verticalCoverFilePath;
    }

    public String getCoverFilePath() {
        return coverFilePath;
    }

    public void setCoverFilePath(String coverFilePath) {
        this.coverFilePath = coverFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public TranscodingBean getTranscodingBean() {
        return transcodingBean;
    }

    public void setTranscodingBean(TranscodingBean transcodingBean) {
        this.transcodingBean = transcodingBean;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getIsShort() {
        return isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    /**
     * TextUtils.equals is null-safe, so a missing flag gives false; only the exact text "1"
     * counts, so "0", "true" or " 1" all give false.
     */
    public boolean isVertical() {
        return TextUtils.equals(is_vertical, "1");
    }

    /**
     * Applies the isVertical rule to isShort: "1" is true, null or any other text is false.
     */
    public boolean isShort() {
        return TextUtils.equals(isShort, "1");
    }

    /**
     * Leaves out videoVerticalCover, isShort, uploadTaskWapper, verticalCoverFilePath and
     * transErrorCode, so a logged instance does not show them.
     */
    @Override
    public String toString() {
        return "MyVideoReleaseBean{" +
                "videoId='" + videoId + '\'' +
                ", userId='" + userId + '\'' +
                ", status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picSrc='" + picSrc + '\'' +
                ", hashId='" + hashId + '\'' +
                ", clickedNum='" + clickedNum + '\'' +
                ", sharedNum='" + sharedNum + '\'' +
                ", durationTime='" + durationTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", is_replay='" + is_replay + '\'' +
                ", is_re_audit='" + is_re_audit + '\'' +
                ", is_vertical='" + is_vertical + '\'' +
                ", cate1Name='" + cate1Name + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", uploadTask=" + uploadTask +
                ", coverFilePath='" + coverFilePath + '\'' +
                ", videoFilePath='" + videoFilePath + '\'' +
                ", transcodingBean='" + transcodingBean + '\'' +
                '}';
    }

    /**
     * Not part of toString, so a recorded transcoding error must be read through this getter when
     * inspecting an instance.
     */
    public int getTransErrorCode() {
        return transErrorCode;
    }

    public void setTransErrorCode(int transErrorCode) {
        this.transErrorCode = transErrorCode;
    }
}
