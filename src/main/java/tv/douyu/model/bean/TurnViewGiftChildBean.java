/*
 * Holds an id and the mobile_icon_v2 value, which fastjson binds to mobileIconV2 through
 * @JSONField; id binds by its own name, and both are Strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TurnViewGiftChildBean implements Serializable {

    private String id;
    @JSONField(name = "mobile_icon_v2")
    private String mobileIconV2;

    public String getId() {
        return id;
    }

    public String getMobileIconV2() {
        return mobileIconV2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobileIconV2(String mobileIconV2) {
        this.mobileIconV2 = mobileIconV2;
    }
}
