package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * Click on the hot or near tab; type holds one of the TYPE_ constants, which callers compare by
 * reference.
 */
public class EventClick implements Serializable {

    public static final String TYPE_HOT_CLICK = "type_hot_click";
    public static final String TYPE_NEAR_CLICK = "type_near_click";
    public static final String TYPE_NEAR_LESS_TIME = "type_near_less_time";
    private String type;

    public EventClick(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
