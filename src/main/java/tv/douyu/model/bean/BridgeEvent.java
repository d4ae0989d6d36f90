package tv.douyu.model.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * An event from the local bridge: {"type":code,"extra":{...}}; the extra values are read by key.
 */
public class BridgeEvent implements Serializable {

    private int type;
    private JSONObject extra;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    /** 0 when the key is absent. */
    public int getIntExtra(String key) {
        return extra == null ? 0 : extra.getIntValue(key);
    }

    /** null when the key is absent. */
    public String getStringExtra(String key) {
        return extra == null ? null : extra.getString(key);
    }
}
