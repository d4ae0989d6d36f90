/*
 * Topic record bound to fastjson keys such as topic_id and topic_banner_url through private fields
 * with plain getters and setters. Every setter stores its value as given. Only getTopicDescYun
 * passes its value through TextUtil.toPlainText, and it does so on each read, so the field keeps
 * the raw text and every read repeats the conversion.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * 话题实体类
 */
public class TopicBean implements Serializable {

    /**
     * 话题id
     */
    @JSONField(name = "topic_id")
    private String topicId;

    /**
     * 话题标题
     */
    @JSONField(name = "topic_title")
    private String topicTitle;

    /**
     * 话题描述
     */
    @JSONField(name = "topic_desc")
    private String topicDesc;

    /**
     * 话题封面图
     */
    @JSONField(name = "topic_cover")
    private String topicCover;

    /**
     * 话题banner
     */
    @JSONField(name = "topic_banner")
    private String topicBanner;

    /**
     * 话题banner跳转地址
     */
    @JSONField(name = "topic_banner_url")
    private String topicBannerUrl;

    /**
     * 话题图片
     */
    @JSONField(name = "topic_pic")
    private String topicPic;

    /**
     * 话题手机版图片
     */
    @JSONField(name = "topic_mobile_pic")
    private String topicMobilePic;

    /**
     * 话题在云端的描述
     */
    @JSONField(name = "topic_desc_yun")
    private String topicDescYun;

    /**
     * From here to setTopicMobilePic, each getter returns its field unchanged and may return null
     * when the JSON lacked the key.
     */
    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicDesc() {
        return topicDesc;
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

    /**
     * topicBanner and topicBannerUrl are independent fields; nothing here checks that both are
     * present together.
     */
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
     * The conversion runs here rather than in the setter, so anything that reads the field
     * directly, such as Java serialization of this Serializable bean, sees the unconverted text.
     */
    public String getTopicDescYun() {
        return TextUtil.toPlainText(topicDescYun);
    }

    public void setTopicDescYun(String topicDescYun) {
        this.topicDescYun = topicDescYun;
    }
}
