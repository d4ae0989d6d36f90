/*
 * Holds one video history entry; fastjson binds is_mobile and pic_url through @JSONField and the
 * other keys by their field names.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoHistoryBean implements Serializable {

    private String author;
    private String cover;
    private String during;
    @JSONField(name = "is_mobile")
    private boolean isMobile;
    private boolean mobile;
    @JSONField(name = "pic_url")
    private String picUrl;
    private String time;
    private String title;
    private String vid;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    /**
     * Writes both flags, so mobile mirrors is_mobile after parsing. setMobile later changes only
     * mobile, so calling setIsMobile(true) and then setMobile(false) makes isMobile() return false
     * while the isMobile field stays true.
     */
    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
        this.mobile = isMobile;
    }

    public boolean isMobile() {
        return mobile;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }
}
