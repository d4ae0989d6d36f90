package com.dy.live.bean;

import java.util.List;

import java.io.Serializable;

public class AvatarStatusBean implements Serializable {

    private List<String> image;
    private String status;

    public List<String> getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
