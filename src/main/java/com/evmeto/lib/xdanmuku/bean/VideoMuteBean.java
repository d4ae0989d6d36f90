/*
 * Holds a message of type VMUTE with three string fields, type, mt and mtd, all null until set.
 * The map constructor sets mType, then passes the map to Response and MessagePack.fillBean. The
 * no-arg constructor sets only mType and leaves type null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoMuteBean extends Response implements Serializable {

    private String type;

    private String mt;

    private String mtd;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getMtd() {
        return mtd;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    public VideoMuteBean() {
        mType = Type.VMUTE;
    }

    public VideoMuteBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.VMUTE;
        MessagePack.fillBean(this, hashMap);
    }

}
