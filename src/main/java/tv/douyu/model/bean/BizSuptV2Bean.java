/*
 * Describes one activity entry parsed by fastjson, with its status, display image and link,
 * display timing values kept as strings, and an optional list of BizSuptV2Info items. The boolean
 * helpers read the string codes: statusCode "2" counts as open, activity type "1" or "2" passes
 * isSuptActv, and type "2" alone passes isMGameActv. Only showRate is turned into a number,
 * through NumberUtils.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.NumberUtils;

public class BizSuptV2Bean implements Serializable {

    /**
     * Key names differ from field names here and for end_time, so keep the annotations when
     * renaming fields.
     */
    @JSONField(name = "activity_id")
    private String actvId;

    @JSONField(name = "activity_type")
    private String actvType;

    @JSONField(name = "statusCode")
    private String statusCode;

    @JSONField(name = "statusComment")
    private String statusComment;

    @JSONField(name = "image")
    private String image;

    @JSONField(name = "url")
    private String url;

    /**
     * Duration, rate and minimum duration arrive as strings and are not parsed here, except
     * showRate inside hasShowRate.
     */
    @JSONField(name = "show_duration")
    private String showDuration;

    @JSONField(name = "show_rate")
    private String showRate;
    @JSONField(name = "min_show_duration")
    private String minShowDuration;

    @JSONField(name = "end_time")
    private String endShowTime;

    /**
     * Holds the nested BizSuptV2Info objects; it stays null when the key is absent, so callers
     * must check before iterating.
     */
    @JSONField(name = "mglist")
    private List<BizSuptV2Info> mglist;

    public String getActvId() {
        return actvId;
    }

    public void setActvId(String actvId) {
        this.actvId = actvId;
    }

    public String getActvType() {
        return actvType;
    }

    public void setActvType(String actvType) {
        this.actvType = actvType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusComment() {
        return statusComment;
    }

    public void setStatusComment(String statusComment) {
        this.statusComment = statusComment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(String showDuration) {
        this.showDuration = showDuration;
    }

    public String getShowRate() {
        return showRate;
    }

    public void setShowRate(String showRate) {
        this.showRate = showRate;
    }

    public String getMinShowDuration() {
        return minShowDuration;
    }

    public void setMinShowDuration(String minShowDuration) {
        this.minShowDuration = minShowDuration;
    }

    public List<BizSuptV2Info> getMglist() {
        return mglist;
    }

    public void setMglist(List<BizSuptV2Info> mglist) {
        this.mglist = mglist;
    }

    /**
     * Only the exact string "2" means open; null or any other status code gives false.
     */
    public boolean isActvOpen() {
        return "2".equals(statusCode);
    }

    /**
     * True only for type "2"; every such activity also passes isSuptActv, which accepts "1" and
     * "2".
     */
    public boolean isMGameActv() {
        return "2".equals(actvType);
    }

    public String getEndShowTime() {
        return endShowTime;
    }

    public void setEndShowTime(String endShowTime) {
        this.endShowTime = endShowTime;
    }

    public boolean isSuptActv() {
        return "1".equals(actvType) || "2".equals(actvType);
    }

    /**
     * A rate counts only when NumberUtils.toNumber reads it as greater than zero, so a rate of "0"
     * is treated the same as no rate.
     */
    public boolean hasShowRate() {
        return NumberUtils.toNumber(showRate) > 0;
    }

    /**
     * Includes mglist, whose items print through BizSuptV2Info.toString.
     */
    @Override
    public String toString() {
        return "BizSuptV2Bean{" +
                "actvId='" + actvId + '\'' +
                ", actvType='" + actvType + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", statusComment='" + statusComment + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", showDuration='" + showDuration + '\'' +
                ", showRate='" + showRate + '\'' +
                ", minShowDuration='" + minShowDuration + '\'' +
                ", endShowTime='" + endShowTime + '\'' +
                ", mglist=" + mglist +
                '}';
    }
}
