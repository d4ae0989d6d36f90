/*
 * Holds one item in a prop bag as strings, filled by fastjson through @JSONField names, with plain
 * accessors that store and return values without conversion; counts and times stay strings, so
 * callers parse them before doing arithmetic.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PropBagBean implements Serializable {

    @JSONField(name = "parent_prop_id")
    private String parentPropId;
    @JSONField(name = "prop_id")
    private String propId;                  //该道具唯一标识
    @JSONField(name = "prop_name")
    private String propName;
    /**
     * getPropCount reads the value that arrived under the shorter key prop_cnt.
     */
    @JSONField(name = "prop_cnt")
    private String propCount;
    @JSONField(name = "hold_time")
    private String holdTime;                //剩余使用时间
    /**
     * time_type is stored raw beside hold_time, and this class never combines the two.
     */
    @JSONField(name = "time_type")
    private String timeType;
    private String icon;

    public String getParentPropId() {
        return parentPropId;
    }

    public void setParentPropId(String parentPropId) {
        this.parentPropId = parentPropId;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropCount() {
        return propCount;
    }

    public void setPropCount(String propCount) {
        this.propCount = propCount;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
