/*
 * Holds one gift-category ranking entry: a contribution count, a rank position and a gift-giving
 * tag name, all kept as strings from the sc, idx and tag_name keys.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftCateRankBean implements Serializable{
    /**
     * Numbers arrive and stay as strings, so no parsing or range check happens here.
     */
    @JSONField(name="sc")
    private String contributeNum;
    @JSONField(name="idx")
    private String rank;
    /**
     * tag_name
     * 送礼标签
     */
    @JSONField(name="tag_name")
    private String tagName;

    public String getContributeNum() {
        return contributeNum;
    }

    public void setContributeNum(String contributeNum) {
        this.contributeNum = contributeNum;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
