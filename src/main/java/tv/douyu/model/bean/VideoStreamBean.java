/*
 * Holds one string for each playback definition, read from the JSON keys super, high and normal. A
 * level missing from the JSON leaves its field null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoStreamBean implements Serializable {
    /**
     * Each field name adds Definition to its key, so the annotations, not the names, decide which
     * key fills which field.
     */
    @JSONField(name = "super")
    private String superDefinition;
    @JSONField(name = "high")
    private String highDefinition;
    @JSONField(name = "normal")
    private String normalDefinition;

    public String getSuperDefinition() {
        return superDefinition;
    }

    public void setSuperDefinition(String superDefinition) {
        this.superDefinition = superDefinition;
    }

    public String getHighDefinition() {
        return highDefinition;
    }

    public void setHighDefinition(String highDefinition) {
        this.highDefinition = highDefinition;
    }

    public String getNormalDefinition() {
        return normalDefinition;
    }

    public void setNormalDefinition(String normalDefinition) {
        this.normalDefinition = normalDefinition;
    }
}
