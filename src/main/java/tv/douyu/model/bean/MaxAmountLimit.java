/*
 * Holds three per-channel amount limits that fastjson fills from the numeric JSON keys "8", "9"
 * and "10". The getters return null when a limit is 0, which also covers an absent key because an
 * int field defaults to 0. Otherwise they return the limit as a decimal string, e.g. 500 gives
 * "500".
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MaxAmountLimit implements Serializable {

    @JSONField(name = "8")
    private int wxLimit;
    @JSONField(name = "9")
    private int aliLimit;
    @JSONField(name = "10")
    private int unionLimit;

    public String getUnionLimit() {
        // Zero becomes null instead of "0", so callers can tell a missing limit apart from a set
        // one.
        return unionLimit == 0 ? null :String.valueOf(unionLimit);
    }

    public void setUnionLimit(int unionLimit) {
        this.unionLimit = unionLimit;
    }

    public String getWxLimit() {
        return wxLimit == 0 ? null :String.valueOf(wxLimit);
    }

    public void setWxLimit(int wxLimit) {
        this.wxLimit = wxLimit;
    }

    public String getAliLimit() {
        return aliLimit == 0 ? null :String.valueOf(aliLimit);
    }

    public void setAliLimit(int aliLimit) {
        this.aliLimit = aliLimit;
    }

}
