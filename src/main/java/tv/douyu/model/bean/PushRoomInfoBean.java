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
}
