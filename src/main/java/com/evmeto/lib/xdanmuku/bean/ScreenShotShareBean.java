/*
 * Holds a long-screenshot share message, tagged with message type SSSRRES, whose five String
 * fields MessagePack.fillScreenShotShare fills from the map after Response has received it. Unlike
 * most beans in this package the fields have no defaults, so any field that is not filled reads as
 * null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 长截图
 */

public class ScreenShotShareBean extends Response implements Serializable {

    /**
     * No empty default: null until filled or set.
     */
    private String ftype;
    private String tuid;
    private String rid;
    private String share;
    private String userLevel;

    public ScreenShotShareBean(HashMap<String, String> hashmap) {
        super(hashmap);
        // Set before the fill step, so fillScreenShotShare sees a bean that already has its type.
        mType = Type.SSSRRES;
        MessagePack.fillScreenShotShare(this, hashmap);
    }

    public ScreenShotShareBean() {
        mType = Type.SSSRRES;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
