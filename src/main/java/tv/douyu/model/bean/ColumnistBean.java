/*
 * Column entry read from JSON, with each public field bound to the snake_case key in its
 * annotation. The title field has no getter and is left out of toString.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ColumnistBean implements Serializable {


    @JSONField(name = "title")
    public String title;

    @JSONField(name = "mobile_url")
    public String mobileUrl;

    @JSONField(name = "mobile_image")
    public String mobileImage;

    @JSONField(name = "mobile_url_type")
    public String mobileUrlType;


    public String getMobileUrl() {
        return mobileUrl;
    }


    public String getMobileImage() {
        return mobileImage;
    }


    public String getMobileUrlType() {
        return mobileUrlType;
    }

    /**
     * Prints the three mobile fields only, so two entries differing only in title look alike in
     * logs.
     */
    @Override
    public String toString() {
        return "ColumnistBean{" +
                "mobileUrl='" + mobileUrl + '\'' +
                ", mobileImage='" + mobileImage + '\'' +
                ", mobileUrlType='" + mobileUrlType + '\'' +
                '}';
    }
}
