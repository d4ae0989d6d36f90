/*
 * Holds one topic post with author, topic, media and count fields, read from snake_case JSON keys
 * through @JSONField. Almost every value is kept as a String, so counts such as the image count
 * and reply number must be parsed before arithmetic. Only showType is an int, and it defaults to 0
 * when its key is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class FishPubTopicBean implements Serializable {

    @JSONField(name = "author_avatar")
    private String authorAvatar;
    @JSONField(name = "c_time")
    private String cTime;
    /**
     * Stored by reference as given and null when the cover key is missing, so check it before
     * reading its first entry.
     */
    private List<String> cover;
    /**
     * The count arrives as text, so parse it before any numeric use.
     */
    @JSONField(name = "img_count")
    private String imgCount;
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "q_id")
    private String qId;
    /**
     * Also text, and null when rep_num is absent.
     */
    @JSONField(name = "rep_num")
    private String repNum;
    /**
     * The only int field here; an absent show_type key leaves it at 0, the same as an explicit 0.
     */
    @JSONField(name = "show_type")
    private int showType;
    private String title;
    @JSONField(name = "topic_id")
    private String topicId;
    @JSONField(name = "topic_name")
    private String topicName;
    private String type;
    /**
     * The image and URL for video come from separate keys, video_img and video_url, so either can
     * be null while the other is set.
     */
    @JSONField(name = "video_img")
    private String videoImg;
    @JSONField(name = "video_url")
    private String videoUrl;

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getcTime() {
        return cTime;
    }

    public List<String> getCover() {
        return cover;
    }

    public String getImgCount() {
        return imgCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getqId() {
        return qId;
    }

    public String getRepNum() {
        return repNum;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getType() {
        return type;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setCTime(String cTime) {
        this.cTime = cTime;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQId(String qId) {
        this.qId = qId;
    }

    public void setRepNum(String repNum) {
        this.repNum = repNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
