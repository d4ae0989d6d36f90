/*
 * Carries a user experience update, tagged with message type SYNEXP. MessagePack.fillSynexpUpdate
 * fills the level and three experience values from the map after Response has received it. All
 * four stay raw Strings with "" defaults; the bean does no parsing or arithmetic between them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 经验更新
 */

public class SynexpUpdateBean extends Response implements Serializable {
    private String minexp = ""; //这个等级的最低经验值
    private String exp = "";// 赠送后等级经验总值
    private String upexp = ""; //升级需要的总经验值
    private String lev = ""; //等级

    public SynexpUpdateBean() {
        mType = Type.SYNEXP;
    }

    public SynexpUpdateBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Set before filling, so the type is in place when fillSynexpUpdate runs.
        mType = Type.SYNEXP;
        MessagePack.fillSynexpUpdate(this, hashMap);
    }

    public String getMinexp() {
        return minexp;
    }

    public void setMinexp(String minexp) {
        this.minexp = minexp;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getUpexp() {
        return upexp;
    }

    public void setUpexp(String upexp) {
        this.upexp = upexp;
    }

    /**
     * Returns the level as a raw String, empty until filled; callers compare or parse it
     * themselves.
     */
    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    @Override
    public String toString() {
        return "SynexpUpdateBean{" +
                "minexp='" + minexp + '\'' +
                ", exp='" + exp + '\'' +
                ", upexp='" + upexp + '\'' +
                ", lev='" + lev + '\'' +
                '}';
    }
}
