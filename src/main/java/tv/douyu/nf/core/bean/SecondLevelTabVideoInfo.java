/*
 * Maps one video entry from JSON onto twenty-two String fields, each tied to its JSON key by a
 * fastjson JSONField name that often differs from the Java name. Every value stays a String,
 * including counts, durations, times and flags, so callers parse as needed. The accessors convert
 * nothing, and toString prints every field for logging.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed id and breaks reading data serialized before the change.
 */
public class SecondLevelTabVideoInfo implements Serializable {
    /**
     * The first two and the last eight fields are private and reached only through accessors. The
     * twelve from id to author are public, so other code may write them directly and bypass the
     * setters.
     */
    @JSONField(name = "video_source")
    private String videoSource;

    @JSONField(name = "video_status")
    private String videoStatus;

    /**
     * The JSON key point_id lands in id, while hash_id goes to hasId further down; keep the two
     * apart when renaming.
     */
    @JSONField(name = "point_id")
    public String id;


    /**
     * ctime and utime arrive as strings and are kept unparsed, in whatever format the source
     * sends.
     */
    @JSONField(name = "ctime")
    public String createTime;


    @JSONField(name = "utime")
    public String updateTime;

    @JSONField(name = "video_duration")
    public String videoDuration;

    @JSONField(name = "video_title")
    public String title;

    /**
     * is_vertical and is_replay are string flags, so a check must compare text, not booleans; a
     * key missing from the JSON leaves the field null.
     */
    @JSONField(name = "is_vertical")
    public String isVertical;

    @JSONField(name = "is_replay")
    public String isReplay;

    /**
     * Key and field names differ here and below: video_content feeds contents, video_cover feeds
     * videoPic, and nickname feeds author.
     */
    @JSONField(name = "video_content")
    public String contents;

    @JSONField(name = "video_cover")
    public String videoPic;

    @JSONField(name = "hash_id")
    public String hasId;

    /**
     * view_num stays a String, so sorting by views needs a numeric parse first. Compared as text,
     * "1000" comes before "900".
     */
    @JSONField(name = "view_num")
    public String viewNum;

    @JSONField(name = "nickname")
    public String author;


    @JSONField(name = "up_id")
    private String authorUid;

    @JSONField(name = "tag_name")
    private String tagName;

    @JSONField(name = "author_avatar")
    private String authorAvatar;

    /**
     * recomType is the one key in camel case, so the JSONField name must keep its exact
     * capitalisation.
     */
    @JSONField(name = "recomType")
    private String recomType;

    @JSONField(name = "rpos")
    private String rankPos; //排名

    @JSONField(name = "ranktype")
    private String rankType; //推荐的排行方式

    @JSONField(name = "cid1")
    private String cid1; //一级分类id

    @JSONField(name = "cid2")
    private String cid2; //二级分类id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getHasId() {
        return hasId;
    }

    public void setHasId(String hasId) {
        this.hasId = hasId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankPos() {
        return rankPos;
    }

    public void setRankPos(String rankPos) {
        this.rankPos = rankPos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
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

    /**
     * Lists all twenty-two fields, in a different order from the declarations; a null field prints
     * as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "SecondLevelTabVideoInfo{" +
                "id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", title='" + title + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", isReplay='" + isReplay + '\'' +
                ", contents='" + contents + '\'' +
                ", videoPic='" + videoPic + '\'' +
                ", hasId='" + hasId + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", author='" + author + '\'' +
                ", authorUid='" + authorUid + '\'' +
                ", tagName='" + tagName + '\'' +
                ", authorAvatar='" + authorAvatar + '\'' +
                ", videoStatus='" + videoStatus + '\'' +
                ", videoSource='" + videoSource + '\'' +
                ", rankType='" + rankType + '\'' +
                ", rankPos='" + rankPos + '\'' +
                ", recomType='" + recomType + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                '}';
    }

}
