package com.dy.live.bean;

import java.io.Serializable;

/**
 * An id and a url, both given at construction. No no-argument constructor is declared, so every
 * instance starts with both values passed in.
 */
public class RtmpBean implements Serializable {

    private String id;
    private String url;

    public RtmpBean(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
