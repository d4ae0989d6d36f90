/*
 * Carries a room's three image sources and its vertical flag, parsed from JSON by fastjson under
 * snake_case keys; every field is public and also has a getter and setter, so code may read a
 * value either way and get the same result.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RadioRoomBean implements Serializable {
    @JSONField(name = "small_src")
    public String smallSrc;
    @JSONField(name = "big_src")
    public String bigSrc;
    /**
     * Stored as the string received; nothing here turns it into a boolean.
     */
    @JSONField(name = "is_vertical")
    public String isVertical;
    @JSONField(name = "default_src")
    public String defaultSrc;

    public String getSmallSrc() {
        return smallSrc;
    }

    public void setSmallSrc(String smallSrc) {
        this.smallSrc = smallSrc;
    }

    public String getBigSrc() {
        return bigSrc;
    }

    public void setBigSrc(String bigSrc) {
        this.bigSrc = bigSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getDefaultSrc() {
        return defaultSrc;
    }

    public void setDefaultSrc(String defaultSrc) {
        this.defaultSrc = defaultSrc;
    }

    /**
     * Builds a debug string with each source wrapped in single quotes, while the vertical flag is
     * printed bare.
     */
    @Override
    public String toString() {
        return "RadioRoomBean{" +
                "smallSrc='" + smallSrc + '\'' +
                ", bigSrc='" + bigSrc + '\'' +
                ", isVertica=" + isVertical +
                ", defaultSrc='" + defaultSrc + '\'' +
                '}';
    }
}
