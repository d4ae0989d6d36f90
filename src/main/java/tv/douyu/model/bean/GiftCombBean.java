/*
 * Holds a gift combo's id, name and m_bc_icon address from JSON, each defaulting to an empty
 * string.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftCombBean implements Serializable {

    @JSONField(name = "id")
    public String id = "";

    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "m_bc_icon")
    public String m_bc_icon = "";

    /**
     * Only getters exist; the fields are public, so values are written to them directly rather
     * than through setters.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getM_bc_icon() {
        return m_bc_icon;
    }

    @Override
    public String toString() {
        return "GiftCombBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", m_bc_icon='" + m_bc_icon + '\'' +
                '}';
    }
}
