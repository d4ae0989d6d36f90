/*
 * Holds the form values sent with a video upload: title, first and second category ids, remarks,
 * orientation, cover file and a wake-up id.
 */
package com.dy.video.bean;

import java.io.File;
import java.io.Serializable;

public class UpLoadVideoInfoBean implements Serializable {
    private String video_title = "";//视频标题

    /**
     * Both category ids and isVertical start at -1 until a setter runs; the strings start empty,
     * so their getters return "" rather than null unless null is set.
     */
    private int cid1 = -1;//一级分类

    private int cid2 = -1;//分类二

    private String content = "";//视频备注

    /**
     * Stored as an int rather than a boolean like TinyVideoInfo's flag, so it has a starting value
     * of -1 besides whatever setIsVertical stores.
     */
    private int isVertical = -1;

    private File coverFile = null;

    private String awakenid = "";//唤醒id

    public UpLoadVideoInfoBean() {
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public int getCid1() {
        return cid1;
    }

    public void setCid1(int cid1) {
        this.cid1 = cid1;
    }

    public int getCid2() {
        return cid2;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public void setCoverFile(File file) {
        this.coverFile = file;
    }

    public File getCoverFile() {
        return coverFile;
    }

    public String getAwakenid() {
        return awakenid;
    }

    public void setAwakenid(String awakenid) {
        this.awakenid = awakenid;
    }
}
