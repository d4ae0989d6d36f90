/*
 * Holds the details of one video as fastjson fills it from a JSON object, each field taking the
 * key named in its @JSONField annotation. Nearly every value is kept as a string, including
 * counts, flags and times; only follow_num is read as a long. Most getters hand back the stored
 * value. getCate2Name and getNickName instead pass it through TextUtil.toPlainText on every read,
 * while the setters store their input unchanged. Three boolean helpers at the end turn the "1"
 * flag strings into booleans, and VideoHomeBean.getVideoDetailsBean builds instances of this class
 * through its setters.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

/**
 * No serialVersionUID is declared, so Java computes a default one from the class's structure.
 * Adding, removing or renaming fields changes that ID, and forms serialized before the change then
 * fail to deserialize into the changed class.
 */
public class VideoDetailsBean implements Serializable {


    @JSONField(name = "point_id")
    private String pointId;

    @JSONField(name = "up_id")
    private String authorUid;

    @JSONField(name = "video_content")
    private String contents;

    @JSONField(name = "video_title")

    private String videoTitle;

    @JSONField(name = "video_cover")
    private String videoCover;

    @JSONField(name = "owner_avatar")
    private String ownerAvatar;

    @JSONField(name = "cid2")
    private String cid2;

    /**
     * ctime and utime stay strings exactly as received; nothing in this class parses or formats
     * them.
     */
    @JSONField(name = "ctime")
    private String createTime;

    @JSONField(name = "video_status")
    private String status;

    @JSONField(name = "cid1")
    private String cid1;

    @JSONField(name = "is_re_audit")
    private String isReAudit;

    @JSONField(name = "utime")
    private String updateTime;

    @JSONField(name = "video_duration")
    private String videoDuration;

    @JSONField(name = "is_replay")
    private String isReplay;

    @JSONField(name = "hash_id")
    private String hashId;

    /**
     * The count is kept as a string, so callers that need arithmetic must parse it and handle null
     * or non-numeric text themselves.
     */
    @JSONField(name = "view_num")
    private String viewNum;

    @JSONField(name = "cate1_name")
    private String cate1Name;

    @JSONField(name = "cate2_name")
    private String cate2Name;

    //订阅的人数
    @JSONField(name = "subscribe_num")
    private String subscribeNum;

    /**
     * 是否是认证主播
     */
    @JSONField(name = "is_anchor")
    private String isAuchor;
    /**
     * 是否在直播
     */
    @JSONField(name = "is_living")
    private String isLiving;
    @JSONField(name = "room_id")
    private String roomId;

    /**
     * Stays null when the JSON has no barrage_ip key.
     */
    @JSONField(name = "barrage_ip")
    private List<DanmuServerInfo> barrageIp;

    /**
     * 视频的内容是否为竖视频
     * 1:是
     */
    @JSONField(name = "is_vertical")
    private String isVertical;

    //名字
    @JSONField(name = "nickname")
    private String nickName;

    //订阅的num
    @JSONField(name = "follow_num")
    private long followNum;
    @JSONField(name = "submit_num")
    private String submitNum;

    /**
     * author_id lands here while up_id fills authorUid; the two are read from different keys and
     * are never reconciled.
     */
    @JSONField(name = "author_id")
    private String uid;

    /**
     * Maps the JSON key "isVertical", which differs from the Java field isVertical above; that
     * field takes "is_vertical". Keep the two apart when editing annotations.
     */
    @JSONField(name = "isVertical")
    private String isLiveVertical;

    @JSONField(name = "vertical_src")
    private String liveVerticalSrc;

    @JSONField(name = "uid_avatar")
    private String uidAvatar;

    @JSONField(name = "is_short")
    private String isShort;

    @JSONField(name = "recomType")
    private String recomType;

    @JSONField(name = "rpos")
    private String rpos;

    @JSONField(name = "ver_pic")
    private String verPic;

    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    @JSONField(name = "topic_id")
    private String topicId;

    @JSONField(name = "ranktype")
    private String rankType;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getIsReAudit() {
        return isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public void setCate1Name(String cate1Name) {
        this.cate1Name = cate1Name;
    }

    /**
     * Converts on every read with TextUtil.toPlainText while the field keeps what JSON or the
     * setter stored, so cate1Name and cate2Name are treated differently on the way out.
     */
    public String getCate2Name() {
        return TextUtil.toPlainText(cate2Name);
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getIsAuchor() {
        return isAuchor;
    }

    public void setIsAuchor(String isAuchor) {
        this.isAuchor = isAuchor;
    }

    public String getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<DanmuServerInfo> getBarrageIp() {
        return barrageIp;
    }

    /**
     * Stores the given list reference itself, and getBarrageIp returns that same reference, so
     * changes made to the list through either side show in this bean.
     */
    public void setBarrageIp(List<DanmuServerInfo> barrageIp) {
        this.barrageIp = barrageIp;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    /**
     * Unlike the string counts, this is a primitive long, so a missing follow_num key leaves 0 and
     * callers cannot tell absent from zero.
     */
    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    /**
     * VideoHomeBean hands the raw nickname to setNickName, so the TextUtil.toPlainText conversion
     * for that path happens only here, on read.
     */
    public String getNickName() {
        return TextUtil.toPlainText(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getIsLiveVertical() {
        return isLiveVertical;
    }

    public void setIsLiveVertical(String isLiveVertical) {
        this.isLiveVertical = isLiveVertical;
    }

    public String getLiveVerticalSrc() {
        return liveVerticalSrc;
    }

    public void setLiveVerticalSrc(String liveVerticalSrc) {
        this.liveVerticalSrc = liveVerticalSrc;
    }

    public String getUidAvatar() {
        return uidAvatar;
    }

    public void setUidAvatar(String uidAvatar) {
        this.uidAvatar = uidAvatar;
    }

    public String getIsShort() {
        return isShort;
    }

    public void setIsShort(String isShort) {
        this.isShort = isShort;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getVerPic() {
        return verPic;
    }

    public void setVerPic(String verPic) {
        this.verPic = verPic;
    }

    /**
     * True only when the is_vertical string is exactly "1". TextUtils.equals accepts null, so a
     * missing key gives false rather than an exception: "1" gives true, while "0", "true" or null
     * give false.
     */
    public boolean isVertical() {
        return TextUtils.equals(isVertical, "1");
    }
    /**
     * Same exact "1" test on is_replay; getIsReplay still returns the raw string.
     */
    public boolean isReplay() {return TextUtils.equals(isReplay, "1");}
    /**
     * Same exact "1" test on is_short.
     */
    public boolean isShort(){
        return TextUtils.equals(isShort,"1");
    }
}
