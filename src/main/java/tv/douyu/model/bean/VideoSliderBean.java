/*
 * Carries one slider entry from JSON: a URL type, a URL and an image string, each null when its
 * key is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoSliderBean implements Serializable {
    /**
     * The fields are public and have no setters, so a deserializer assigns them directly and
     * callers may also overwrite them.
     */
    @JSONField(name = "mobile_url_type")
    public String mobileUrlType;
    @JSONField(name = "mobile_url")
    public String mobileUrl;
    @JSONField(name = "mobile_image")
    public String mobileImage;

    public String getMobileUrlType() {
        return mobileUrlType;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getMobileImage() {
        return mobileImage;
    }

    @Override
    public String toString() {
        return "VideoSliderBean{" +
                "mobileUrlType='" + mobileUrlType + '\'' +
                ", mobileUrl='" + mobileUrl + '\'' +
                ", mobileImage='" + mobileImage + '\'' +
                '}';
    }
}
