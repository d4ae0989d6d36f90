package com.evmeto.yuba.widget.sudokuimage.model;

import com.evmeto.yuba.bean.DynamicVideoBean;

import java.io.Serializable;

/**
 * One tile of a nine-grid picture list: the thumbnail url and size, the original picture url, and
 * for a video tile the video it opens.
 */
public class Image implements Serializable {

    public DynamicVideoBean dynamicVideoBean;
    private boolean gif;
    private int hight;
    public boolean isVideo;
    public String originalUrl;
    private String url;
    private int width;

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
