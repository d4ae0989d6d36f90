/*
 * Holds a followed entry with a qid, a title, and the anchor's image and name, which are read from
 * anchor_img and anchor_name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FollowFishPubBean implements Serializable {

    @JSONField(name = "anchor_img")
    private String anchorImg;
    @JSONField(name = "anchor_name")
    private String anchorName;
    /**
     * Has no mapped name, so it reads the qid key directly; null when absent.
     */
    private String qid;
    private String title;

    public String getAnchorImg() {
        return anchorImg;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public void setAnchorImg(String anchorImg) {
        this.anchorImg = anchorImg;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
