package com.evmeto.yuba.widget.sudokuimage.model;

import java.io.Serializable;

public class Image implements Serializable {

    public String dynamicVideoBean;
    private boolean gif;
    private int hight;
    public String isVideo;
    public String originalUrl;
    private String url;
    private int width;

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
