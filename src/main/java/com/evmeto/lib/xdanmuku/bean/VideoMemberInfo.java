/*
 * Holds a message of type VMEMINFO as eight uninitialized string fields. The map constructor sets
 * mType, then goes through Response and MessagePack.fillBean. The string constructor stores its
 * argument in the type field only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoMemberInfo extends Response implements Serializable {

    /**
     * All eight start null, and the counts named in the trailing comment are kept as strings, so
     * callers must parse them and handle null or non-numeric values.
     */
    private String type, icl, clc, is, sc, uds, uvc, dvc;//clc观众数 is连线数 sc 在线数

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcl() {
        return icl;
    }

    public void setIcl(String icl) {
        this.icl = icl;
    }

    public String getClc() {
        return clc;
    }

    public void setClc(String clc) {
        this.clc = clc;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getUds() {
        return uds;
    }

    public void setUds(String uds) {
        this.uds = uds;
    }

    public String getUvc() {
        return uvc;
    }

    public void setUvc(String uvc) {
        this.uvc = uvc;
    }

    public String getDvc() {
        return dvc;
    }

    public void setDvc(String dvc) {
        this.dvc = dvc;
    }


    public VideoMemberInfo(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.VMEMINFO;
        MessagePack.fillBean(this, hashMap);
    }

    /**
     * Leaves every field except type null.
     */
    public VideoMemberInfo(String type) {
        this.type = type;
        mType = Type.VMEMINFO;
    }
}
