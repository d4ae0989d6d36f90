/*
 * Holds a room's hide status from the JSON key status in the public field hs, which has a getter
 * and starts as "".
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RoomHideStatusBean implements Serializable {
    @JSONField(name = "status")
    public String hs = "";

    public String getHs() { 
        return hs;
    }

    @Override
    public String toString() {
        return "RoomHideStatusBean{" +
                "status='" + hs + '\'' +
                '}';
    }
}
