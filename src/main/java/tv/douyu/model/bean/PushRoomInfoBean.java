/*
 * Holds two values from is_vertical and vertical_src; isVertical stays a string, so a reader has
 * to compare its text rather than test a boolean.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushRoomInfoBean implements Serializable {

    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public String getIsVertical() {
        return isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }
}
