/*
 * Mutable description of one ViewPager page: category ids, titles, wallpaper URL, the Fragment
 * class to show, a refresh flag, a child flag and a count. It only stores values through getter
 * and setter pairs with no validation; strings start null, isfresh starts false and count starts
 * at 1.
 */
package tv.douyu.nf.core.bean;

import android.app.Fragment;

/**
 * ViewPager 页面信息
 */

public class BtViewPagerModel {

    /**
     * 分组ID
     */
    private String cateId;
    /**
     * 一级分类名（或者栏目名称）
     */
    private String oneLevelTitle;
    /**
     * 栏目壁纸
     */
    private String pic_url;
    /**
     * 标题信息
     */
    private String title;
    /**
     * 需要展示的界面
     */
    private Class<? extends Fragment> nowClass;

    /**
     * PAGE 需要展示的界面
     */
    private String pageID;

    /**
     * Reached only through its accessors; toString leaves this field out.
     */
    private String push_nearby;


    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getOneLevelTitle() {
        return oneLevelTitle;
    }

    public void setOneLevelTitle(String oneLevelTitle) {
        this.oneLevelTitle = oneLevelTitle;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds a Class object, not a Fragment instance, so creating the page is left to whoever reads
     * it. The bound is the framework android.app.Fragment, so support-library Fragment classes
     * cannot be stored here.
     */
    public Class<? extends Fragment> getNowClass() {
        return nowClass;
    }

    public void setNowClass(Class<? extends Fragment> nowClass) {
        this.nowClass = nowClass;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    /**
     * 是否刷新
     */
    private boolean isfresh;

    public boolean isfresh() {
        return isfresh;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }

    /**
     * 类型ID
     */
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * 判断是否有二级栏目
     */
    private String isChilds;

    /**
     * isChilds is kept as a String exactly as set, never converted to a boolean, so callers have
     * to compare it as text.
     */
    public String getIsChilds() {
        return isChilds;
    }

    public void setIsChilds(String isChilds) {
        this.isChilds = isChilds;
    }

    /**
     * 总共数量信息
     */
    private int count = 1;

    /**
     * count starts at 1, so a model whose setCount is never called reports one.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Prints every field except push_nearby, for logging.
     */
    @Override
    public String toString() {
        return "BtViewPagerModel{" +
                "cateId='" + cateId + '\'' +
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
