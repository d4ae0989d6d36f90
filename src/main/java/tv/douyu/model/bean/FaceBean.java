/*
 * Holds three string variants read from the min, middle and max keys, each explicitly null until
 * it is set or parsed.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FaceBean implements Serializable {

    @JSONField(name = "min")
    private String min = null;
    @JSONField(name = "middle")
    private String middle = null;
    @JSONField(name = "max")
    private String max = null;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
