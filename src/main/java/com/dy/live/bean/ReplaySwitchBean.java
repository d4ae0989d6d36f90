/*
 * Fastjson-mapped pair of replay switches, CreateReplay and UploadVideo. Both default to "", so a
 * missing key reads as an empty string rather than null.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReplaySwitchBean implements Serializable {

    /**
     * The JSON keys match the capitalized field names, while the accessors use camel-case names.
     */
    @JSONField(name = "CreateReplay")
    String CreateReplay = "";

    @JSONField(name = "UploadVideo")
    String UploadVideo = "";

    public String getCreateReplay() {
        return CreateReplay;
    }

    public void setCreateReplay(String createReplay) {
        CreateReplay = createReplay;
    }

    public String getUploadVideo() {
        return UploadVideo;
    }

    public void setUploadVideo(String uploadVideo) {
        UploadVideo = uploadVideo;
    }

    @Override
    public String toString() {
        return "ReplaySwitchBean{" +
                "CreateReplay='" + CreateReplay + '\'' +
                ", UploadVideo='" + UploadVideo + '\'' +
                '}';
    }
}
