/*
 * Holds a status string and an image map of string keys to string values, set through its setters;
 * nothing here reads or checks either value.
 */
package com.dy.live.bean;

import java.util.List;
import java.util.Map;

import java.io.Serializable;

public class AvatarStatusBean implements Serializable {

    private Map<String, String> image;
    private String status;

    public Map<String, String> getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public void setImage(Map<String, String> image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
