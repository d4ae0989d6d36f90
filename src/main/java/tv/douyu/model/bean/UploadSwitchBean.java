/*
 * Holds the UploadVideo string from JSON. The field keeps the key's capitalized name and is read
 * and written through a plain getter and setter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UploadSwitchBean implements Serializable{
    @JSONField(name = "UploadVideo")
    private String UploadVideo;

    public String getUploadVideo() {
        return UploadVideo;
    }

    public void setUploadVideo(String uploadVideo) {
        UploadVideo = uploadVideo;
    }
}
