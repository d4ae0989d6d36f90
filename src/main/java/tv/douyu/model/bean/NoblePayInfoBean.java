/*
 * Holds four strings for a noble payment: action, ext, order id and a time text. order_id keeps
 * its snake_case field name, while timeFormat is mapped from the key time_format by annotation.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NoblePayInfoBean implements Serializable {

    /**
     * Free text; nothing here restricts it to a set of values.
     */
    private String action;
    private String ext;
    private String order_id;
    @JSONField(name = "time_format")
    private String timeFormat;

    public String getAction() {
        return action;
    }

    public String getExt() {
        return ext;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }
}
