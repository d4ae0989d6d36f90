/*
 * Holds two string lists read from the m2x and m3x keys; both stay null when the key is absent, so
 * check before iterating.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FansAwardBean implements Serializable {

    @JSONField(name = "m2x")
    private List<String> m2x;
    @JSONField(name = "m3x")
    private List<String> m3x;

    public List<String> getM2x() {
        return m2x;
    }

    public void setM2x(List<String> m2x) {
        this.m2x = m2x;
    }

    public List<String> getM3x() {
        return m3x;
    }

    public void setM3x(List<String> m3x) {
        this.m3x = m3x;
    }
}
