/*
 * Stores one page of a navigation ViewPager: category id, icon URL, titles, page id, mid, and
 * refresh and child flags read from JSON by fastjson, plus a SoraFragment class and an action
 * string. Nothing here validates values.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;

/**
 * 导航ViewPager的数据模型
 */
public class BtViewPagerModel implements Serializable {

    /**
     * Defaults to 1, so a payload without a count key, or an object built in code, reports one
     * rather than zero.
     */
    @JSONField(name = "count")
    private int count = 1;
    @JSONField(name = "cateId")
    private String cateId;
    @JSONField(name = "pic_url")
    private String pic_url;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "oneLevelTitle")
    private String oneLevelTitle;
    private Class<? extends SoraFragment> nowClass;
    private String action;
    @JSONField(name = "pageID")
    private String pageID;
    @JSONField(name = "mid")
    private String mid;
    /**
     * A primitive boolean, so a missing isfresh key reads as false.
     */
    @JSONField(name = "isfresh")
    private boolean isfresh;
    /**
     * is_childs stays a string; callers compare its text rather than getting a boolean.
     */
    @JSONField(name = "is_childs")
    private String isChilds;

    private String recommend;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Boxes the int into an Integer, so it never returns null.
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public boolean isfresh() {
        return isfresh;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public Class<? extends SoraFragment> getNowClass() {
        return nowClass;
    }

    public void setNowClass(Class<? extends SoraFragment> nowClass) {
        this.nowClass = nowClass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOneLevelTitle() {
        return oneLevelTitle;
    }

    public void setOneLevelTitle(String oneLevelTitle) {
        this.oneLevelTitle = oneLevelTitle;
    }

    public String getIsChilds() {
        return isChilds;
    }

    public void setIsChilds(String isChilds) {
        this.isChilds = isChilds;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /**
     * Lists every field except recommend, and prints nowClass through Class.toString, as "class"
     * plus its full name.
     */
    @Override
    public String toString() {
        return "BtViewPagerModel{" +
                "action='" + action + '\'' +
                ", cateId='" + cateId + '\'' +
                ", oneLevelTitle='" + oneLevelTitle + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", title='" + title + '\'' +
                ", nowClass=" + nowClass +
                ", pageID='" + pageID + '\'' +
                ", mid='" + mid + '\'' +
                ", isfresh=" + isfresh +
                ", count=" + count +
                ", isChilds='" + isChilds + '\'' +
                '}';
    }
}
