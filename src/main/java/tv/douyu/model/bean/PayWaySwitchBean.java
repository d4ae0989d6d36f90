/*
 * Reads payment switches under the numeric keys "8", "9" and "10" into private fields and turns
 * each into a boolean, where a method counts as enabled only when its string is exactly "1".
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PayWaySwitchBean implements Serializable {

    @JSONField(name = "10")
    private String unionSwitch;
    @JSONField(name = "8")
    private String wxSwitch;
    @JSONField(name = "9")
    private String aliSwitch;

    public String getUnionSwitch() {
        return unionSwitch;
    }

    public void setUnionSwitch(String unionSwitch) {
        this.unionSwitch = unionSwitch;
    }

    public String getWxSwitch() {
        return wxSwitch;
    }

    public void setWxSwitch(String wxSwitch) {
        this.wxSwitch = wxSwitch;
    }

    public String getAliSwitch() {
        return aliSwitch;
    }

    public void setAliSwitch(String aliSwitch) {
        this.aliSwitch = aliSwitch;
    }

    /**
     * TextUtils.equals accepts null, so a missing key reads as disabled; "0", "" or "true" also
     * give false.
     */
    public boolean isWxPayEnable() {
        return TextUtils.equals(wxSwitch, "1");
    }

    public boolean isAliPayEnable() {
        return TextUtils.equals(aliSwitch, "1");
    }

    public boolean isUnionPayEnable() {
        return TextUtils.equals(unionSwitch, "1");
    }
}
