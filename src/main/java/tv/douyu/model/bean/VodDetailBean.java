/*
 * Carries the detail record of one video, with @JSONField mapping snake_case keys onto camel-case
 * fields. Unlike VideoInfoBean, its setters store text raw and the getters for nickname, contents
 * and title run TextUtil.toPlainText on every read. getIsShort turns the is_short string into a
 * boolean, and getPublishTime builds on utime. Every value is a String except followNum, which is
 * a long, and barrageIp, which is a list of DanmuServerInfo.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class VodDetailBean implements Serializable {

    /**
     * point_id fills pointId and author_id fills uid, while up_id fills a separate authorUid, so
     * uid and authorUid come from different keys.
     */
    @JSONField(name = "point_id")
    private String pointId;
    @JSONField(name = "author_id")
    private String uid;
    @JSONField(name = "cate1_name")
    private String cate1Name;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "cid1")
    private String cid1;
    @JSONField(name = "cid2")
    private String cid2;
    /**
     * ctime and utime are stored as unparsed strings; nothing in this class converts them to
     * times.
     */
    @JSONField(name = "ctime")
    private String ctime;

    /**
     * The only primitive field, so a missing follow_num key leaves 0 rather than null.
     */
    @JSONField(name = "follow_num")
    private long followNum;

    @JSONField(name = "hash_id")
    private String hashId;
    @JSONField(name = "is_anchor")
    private String isAnchor;
    @JSONField(name = "is_living")
    private String isLiving;
    @JSONField(name = "is_re_audit")
    private String isReAudit;
    @JSONField(name = "is_replay")
    private String isReplay;
    //是否是短视频
    @JSONField(name = "is_short")
    private String isShort;
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "submit_num")
    private String submitNum;
    @JSONField(name = "topic_id")
    private String topicId;
    @JSONField(name = "utime")
    private String utime;
    @JSONField(name = "video_content")
    private String contents;
    @JSONField(name = "video_cover")
    private String videoCover;
    @JSONField(name = "video_duration")
    private String videoDuration;
    @JSONField(name = "video_status")
    private String status;
    @JSONField(name = "video_title")
    private String videoTitle;

    @JSONField(name = "view_num")
    private String viewNum;

    @JSONField(name = "owner_avatar")
    private String ownerAvatar;
    @JSONField(name = "up_id")
    private String authorUid;

    @JSONField(name = "share_num")
    private String shareNum;

    /**
     * is_vertical_room and is_vertical are separate keys read into isRoomVertical and
     * isVideoVertical, and both stay raw strings.
     */
    @JSONField(name = "is_vertical_room")
    private String isRoomVertical;
    @JSONField(name = "vertical_src_room")
    private String liveVerticalSrc;
    @JSONField(name = "topic_name")
    private String topicName;

    /**
     * The getter returns this list itself, so a caller's edits change the bean.
     */
    @JSONField(name = "barrage_ip")
    private List<DanmuServerInfo> barrageIp;

    @JSONField(name = "is_vertical")
    private String isVideoVertical;

    /**
     * video_vertical_cover fills videoThumb; the key and the field name differ.
     */
    @JSONField(name = "video_vertical_cover")
    private String videoThumb;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(String isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public String getIsReAudit() {
        return isReAudit;
    }

    public void setIsReAudit(String isReAudit) {
        this.isReAudit = isReAudit;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }


    /**
     * Only the exact string 1 yields true; null, 0 or any other text yields false, and
     * TextUtils.equals accepts null without throwing.
     */
    public boolean getIsShort() {
        return TextUtils.equals("1", isShort);
    }

    public void setIsShort(String isShort) {
        // Stores the raw flag; only getIsShort interprets it.
        this.isShort = isShort;
    }

    public String getNickName() {
        // The raw nickname stays stored and the plain-text conversion runs on every call, so the
        // setter's input is never changed.
        return TextUtil.toPlainText(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getContents() {
        // Applies the same read-time conversion as getNickName to video_content.
        return TextUtil.toPlainText(contents);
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoTitle() {
        // Applies the same read-time conversion to video_title.
        return TextUtil.toPlainText(videoTitle);
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getIsRoomVertical() {
        return isRoomVertical;
    }

    public void setIsRoomVertical(String isRoomVertical) {
        this.isRoomVertical = isRoomVertical;
    }

    public String getLiveVerticalSrc() {
        return liveVerticalSrc;
    }

    public void setLiveVerticalSrc(String mLiveVerticalSrc) {
        this.liveVerticalSrc = mLiveVerticalSrc;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public List<DanmuServerInfo> getBarrageIp() {
        return barrageIp;
    }

    public void setBarrageIp(List<DanmuServerInfo> barrageIp) {
        this.barrageIp = barrageIp;
    }

    public String getIsVideoVertical() {
        return isVideoVertical;
    }

    public void setIsVideoVertical(String isVideoVertical) {
        this.isVideoVertical = isVideoVertical;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    /**
     * Both the short-video branch and the other branch take utime, so the result equals getUtime()
     * for every video, null included.
     */
    public String getPublishTime() {
        String publishTime;
        if (getIsShort()) {
            publishTime = this.utime;
        } else {
            publishTime = this.utime;
        }
        return publishTime;
    }
}
