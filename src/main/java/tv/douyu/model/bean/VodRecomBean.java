/*
 * Holds one recommended video entry parsed by fastjson. Each @JSONField name maps a snake_case
 * JSON key onto a camelCase field, so the Java name never has to match the wire key. Every value,
 * including counts, durations and times, stays the raw String from the JSON, so callers parse
 * numbers themselves and get null when a key is absent. Only the vertical flag is interpreted
 * here, in its getter. Implementing Serializable lets an instance travel in an Intent or Bundle,
 * which requires every field to stay serializable.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频实体类
 */

public class VodRecomBean implements Serializable {

    @JSONField(name = "point_id")
    private String pointId;//推荐描点ID

    @JSONField(name = "hash_id")
    private String hashId;//视频hashId

    @JSONField(name = "cid1")
    private String cid1;//一级分类
    @JSONField(name = "cid2")
    private String cid2;//二级分类


    /**
     * The JSON key up_id lands in authorUid, so the field can be renamed freely as long as the
     * annotation keeps the key.
     */
    @JSONField(name = "up_id")
    private String authorUid; //作者ID

    @JSONField(name = "nickname")
    private String nickName;//作者昵称

    /**
     * Kept as the raw String; no getter here turns it into a boolean, so callers compare against
     * "1" themselves.
     */
    @JSONField(name = "is_replay")
    private String isReplay;//是否为回放视频（1-录播，0-其它）

    @JSONField(name = "is_vertical")
    private String isVertical;//是否为竖屏视频 "1"-竖屏；其它-横屏

    @JSONField(name = "video_title")
    private String videoTitle;//视频标题

    @JSONField(name = "video_status")
    private String status;//视频状态（0，1）

    @JSONField(name = "video_content")
    private String contents;//视频描述

    @JSONField(name = "video_cover")
    private String videoCover;//视频封面地址

    /**
     * Seconds arrive as text, for example "125", which becomes 2:05 only after a caller parses it;
     * a missing key leaves null, and parsing that null throws.
     */
    @JSONField(name = "video_duration")
    private String videoDuration;//描述 视频时长 以秒为单位

    @JSONField(name = "view_num")
    private String viewNum;//描述 播放数

    /**
     * Both timestamps are stored as received, with no unit or format checked here.
     */
    @JSONField(name = "ctime")
    private String ctime; //创建时间

    @JSONField(name = "utime")
    private String utime; //修改时间

    @JSONField(name = "ranktype")
    private String ranktype; //排序

    @JSONField(name = "rpos")
    private String rpos; //主页推荐位顺序

    @JSONField(name = "recomType")
    private String recomType; //推荐类型

    /**
     * Sits beside videoCover; nothing in this class chooses between the two covers.
     */
    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;//视频竖向封面地址
    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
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

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    /**
     * Returns true only for the exact string "1"; null, "0", " 1" and "true" all give false.
     * TextUtils.equals accepts null, so a bean whose key was absent reads as landscape instead of
     * throwing. The boolean return differs from the String the setter takes, so the raw stored
     * value cannot be read back through a getter.
     */
    public boolean getIsVertical() {
         return TextUtils.equals("1", isVertical);
    }

    /**
     * No validation happens on write; the value is interpreted only when getIsVertical compares
     * it.
     */
    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }
}
