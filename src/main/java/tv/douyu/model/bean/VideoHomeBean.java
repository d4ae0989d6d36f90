/*
 * Represents one item of a mixed feed read from JSON, where the type field says whether the item
 * is a video or a topic. A single flat set of fields holds the keys of both kinds, so a given item
 * fills only part of them. getVideoDetailsBean and getTopicBean turn the item into a
 * VideoDetailsBean or a TopicBean. Each returns null unless type matches its kind, so callers must
 * check for null. Several text getters pass values through TextUtil.toPlainText, but the two
 * converters mostly copy the raw fields.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

/**
 * As with VideoDetailsBean, no serialVersionUID is declared, so changing the field set changes the
 * computed ID and breaks earlier serialized forms.
 */
public class VideoHomeBean implements Serializable {

    /**
     * Both values are compared case-sensitively with type by the two converters. "video" selects
     * getVideoDetailsBean and "topic" selects getTopicBean; any other value, including "Video" or
     * null, makes both return null.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TOPIC = "topic";

    @JSONField(name = "type")
    private String type;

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
     * author_id fills uid while up_id fills authorUid; only authorUid is copied into
     * VideoDetailsBean.
     */
    @JSONField(name = "author_id")
    private String uid;

    /**
     * Maps the JSON key "isVertical", not "is_vertical"; the field named isVertical above takes
     * "is_vertical".
     */
    @JSONField(name = "isVertical")
    private String isLiveVertical;

    @JSONField(name = "vertical_src")
    private String liveVerticalSrc;

    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    @JSONField(name = "ranktype")
    private String rankType;

    @JSONField(name = "uid_avatar")
    private String uidAvatar;

    @JSONField(name = "is_short")
    private String isShort;

    @JSONField(name = "recomType")
    private String recomType;

    @JSONField(name = "rpos")
    private String rpos;

    /**
     * Read by both converters: it is copied into the VideoDetailsBean for video items and becomes
     * the TopicBean id for topic items.
     */
    @JSONField(name = "topic_id")
    private String topicId;

    /**
     * The topic_* fields are copied out only by getTopicBean; getVideoDetailsBean ignores all of
     * them except topic_id.
     */
    @JSONField(name = "topic_title")
    private String topicTitle;

    @JSONField(name = "topic_desc")
    private String topicDesc;

    @JSONField(name = "topic_cover")
    private String topicCover;

    @JSONField(name = "topic_banner")
    private String topicBanner;

    @JSONField(name = "topic_banner_url")
    private String topicBannerUrl;

    @JSONField(name = "topic_pic")
    private String topicPic;

    @JSONField(name = "topic_mobile_pic")
    private String topicMobilePic;

    @JSONField(name = "topic_desc_yun")
    private String topicDescYun;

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

    /**
     * Returns the value after TextUtil.toPlainText. getVideoDetailsBean copies the raw field, and
     * VideoDetailsBean.getContents does not convert, so the two getters may differ for the same
     * item.
     */
    public String getContents() {
        return TextUtil.toPlainText(contents);
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * Converted here, but passed raw into VideoDetailsBean, whose getVideoTitle returns it
     * unconverted.
     */
    public String getVideoTitle() {
        return TextUtil.toPlainText(videoTitle);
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
     * A primitive long that defaults to 0. It is not copied by getVideoDetailsBean, so the copy's
     * followNum stays 0 whatever this item holds.
     */
    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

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

    public String getUidAvatar() {
        return uidAvatar;
    }

    public void setUidAvatar(String uidAvatar) {
        this.uidAvatar = uidAvatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Converted here, yet getTopicBean passes the raw topicTitle field to TopicBean.
     */
    public String getTopicTitle() {
        return TextUtil.toPlainText(topicTitle);
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * Same as getTopicTitle: getTopicBean uses the raw field.
     */
    public String getTopicDesc() {
        return TextUtil.toPlainText(topicDesc);
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicCover() {
        return topicCover;
    }

    public void setTopicCover(String topicCover) {
        this.topicCover = topicCover;
    }

    public String getTopicBanner() {
        return topicBanner;
    }

    public void setTopicBanner(String topicBanner) {
        this.topicBanner = topicBanner;
    }

    public String getTopicBannerUrl() {
        return topicBannerUrl;
    }

    public void setTopicBannerUrl(String topicBannerUrl) {
        this.topicBannerUrl = topicBannerUrl;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getTopicMobilePic() {
        return topicMobilePic;
    }

    public void setTopicMobilePic(String topicMobilePic) {
        this.topicMobilePic = topicMobilePic;
    }

    /**
     * This is the one converting getter that getTopicBean calls, so the TopicBean receives this
     * converted value rather than the raw field.
     */
    public String getTopicDescYun() {
        return TextUtil.toPlainText(topicDescYun);
    }

    public void setTopicDescYun(String topicDescYun) {
        this.topicDescYun = topicDescYun;
    }

    /**
     * True only for exactly "1"; null or any other text gives false. There are no isReplay or
     * isShort helpers in this class, so callers here get the raw strings from getIsReplay and
     * getIsShort.
     */
    public boolean isVertical() {
        return TextUtils.equals(isVertical, "1");
    }

    /**
     * Builds a new VideoDetailsBean on each call when type is exactly "video", copying this
     * object's raw fields rather than going through its converting getters. The copy leaves
     * ownerAvatar, subscribeNum, isAuchor, isLiving, roomId, barrageIp, submitNum, uid,
     * isLiveVertical and liveVerticalSrc null, and followNum at 0. Any other type returns null.
     */
    public VideoDetailsBean getVideoDetailsBean() {
        // TextUtils.equals accepts null, so a missing type returns null here rather than throwing.
        if (TextUtils.equals(type, TYPE_VIDEO)) {
            VideoDetailsBean bean = new VideoDetailsBean();
            bean.setHashId(hashId);
            bean.setCid1(cid1);
            bean.setCid2(cid2);
            bean.setPointId(pointId);
            bean.setAuthorUid(authorUid);
            // The raw nickname goes over; VideoDetailsBean.getNickName converts it later, when it
            // is read.
            bean.setNickName(nickName);
            bean.setIsReplay(isReplay);
            bean.setIsVertical(isVertical);
            bean.setIsReAudit(isReAudit);
            // videoTitle and contents go over raw, and VideoDetailsBean's getters for them do not
            // convert. Readers of the copy therefore see text that this class's own getters would
            // have passed through TextUtil.toPlainText.
            bean.setVideoTitle(videoTitle);
            bean.setStatus(status);
            bean.setContents(contents);
            bean.setVideoCover(videoCover);
            bean.setVideoVerticalCover(videoVerticalCover);
            bean.setVideoDuration(videoDuration);
            bean.setViewNum(viewNum);
            bean.setIsShort(isShort);
            bean.setTopicId(topicId);
            bean.setRankType(rankType);
            bean.setRpos(rpos);
            bean.setRecomType(recomType);
            bean.setCreateTime(createTime);
            bean.setUpdateTime(updateTime);
            bean.setCate1Name(cate1Name);
            bean.setCate2Name(cate2Name);
            bean.setUidAvatar(uidAvatar);
            // Each call returns a separate bean, so edits to the result leave this item unchanged.
            return bean;
        }
        return null;
    }

    /**
     * Same pattern for type exactly "topic": builds a new TopicBean from the topic_* values, or
     * returns null for any other type. No video fields are carried over.
     */
    public TopicBean getTopicBean() {
        if (TextUtils.equals(type, TYPE_TOPIC)) {
            TopicBean bean = new TopicBean();
            bean.setTopicId(topicId);
            // topicTitle and topicDesc go over as raw fields, even though this class's own getters
            // convert them.
            bean.setTopicTitle(topicTitle);
            bean.setTopicDesc(topicDesc);
            bean.setTopicCover(topicCover);
            bean.setTopicBanner(topicBanner);
            bean.setTopicBannerUrl(topicBannerUrl);
            bean.setTopicPic(topicPic);
            // These two use getters instead. getTopicMobilePic returns the raw field anyway, while
            // getTopicDescYun passes its value through TextUtil.toPlainText first.
            bean.setTopicMobilePic(getTopicMobilePic());
            bean.setTopicDescYun(getTopicDescYun());
            return bean;
        }
        return null;
    }
}
