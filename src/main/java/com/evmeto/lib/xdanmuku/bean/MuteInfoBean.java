/*
 * Holds a mute notice tagged Type.MUTEINFO with four string fields: met, npv, otype and mtype. The
 * map constructor fills them through MessagePack.fillMuteInfo. The class adds no logic beyond
 * accessors and toString.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 禁言提醒信息
 */
public class MuteInfoBean extends Response implements Serializable {
    /**
     * Each field starts as "", so a key missing from the message reads as an empty string rather
     * than null.
     */
    private String
            met = "",
            npv = "",
            otype = "",
            mtype = "";

    public MuteInfoBean() {
        this.mType = Type.MUTEINFO;
    }

    public MuteInfoBean(HashMap<String, String> muteInfo) {
        super(muteInfo);
        this.mType = Type.MUTEINFO;
        // Runs last, so both the Response constructor and the tag are in place before any field is
        // written.
        MessagePack.fillMuteInfo(this, muteInfo);
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNpv() {
        return npv;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public String getMet() {
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }

    @Override
    public String toString() {
        return "MuteInfoBean{" +
                "met='" + met + '\'' +
                ", npv='" + npv + '\'' +
                ", otype='" + otype + '\'' +
                ", mtype='" + mtype + '\'' +
                '}';
    }
}
