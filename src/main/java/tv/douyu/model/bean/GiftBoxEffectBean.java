/*
 * Holds a gift box effect's id, name and mobile icon address, each read from its JSON key and
 * starting as an empty string.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftBoxEffectBean implements Serializable {

    /**
     * With empty-string defaults, the getters return "" for missing keys, but a setter given null
     * still stores null.
     */
    @JSONField(name = "id")
    public String id = "";

    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "mobile_icon")
    public String mMobileIcon = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmMobileIcon() {
        return mMobileIcon;
    }

    public void setmMobileIcon(String mMobileIcon) {
        this.mMobileIcon = mMobileIcon;
    }

    @Override
    public String toString() {
        return "GiftBoxEffectBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mMobileIcon='" + mMobileIcon + '\'' +
                '}';
    }
}
