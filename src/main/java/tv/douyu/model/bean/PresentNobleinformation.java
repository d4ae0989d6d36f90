/*
 * Holds a nested NobleIdentity built by fastjson from the identity sub-object, plus the to_name
 * and icon strings; a missing identity key leaves getNobleIdentity returning null, so callers
 * check it before use.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PresentNobleinformation implements Serializable {

    @JSONField(name = "identity")
    private NobleIdentity nobleIdentity;
    @JSONField(name = "to_name")
    private String toName;
    @JSONField(name = "icon")
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public NobleIdentity getNobleIdentity() {
        return nobleIdentity;
    }

    public void setNobleIdentity(NobleIdentity nobleIdentity) {
        this.nobleIdentity = nobleIdentity;
    }
}
