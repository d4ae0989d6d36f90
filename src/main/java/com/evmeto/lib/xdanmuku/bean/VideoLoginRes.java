/*
 * Represents a message tagged Type.VLOGINRES as fourteen string fields, each "" until set. The map
 * constructor hands the map to Response, stamps the tag, and then MessagePack.fillVideoLoginRes
 * writes values through the setters. Only mt and mtd can be read back through this class; the
 * other twelve fields have setters alone.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoLoginRes extends Response implements Serializable {

    /**
     * Yields a bean with the tag set and every field empty; nothing here reads any input.
     */
    public VideoLoginRes() {
        super();
        mType = Type.VLOGINRES;
    }

    public VideoLoginRes(HashMap<String, String> res) {
        super(res);
        mType = Type.VLOGINRES;
        // Runs after the field initializers, so the values it stores are not reset to the empty
        // defaults.
        MessagePack.fillVideoLoginRes(this, res);
    }

    private String cgi = "";
    private String es = "";
    private String ic = "";
    private String mt = "";
    private String mtd = "";
    private String nn = "";
    private String npv = "";
    private String pg = "";
    private String ps = "";
    private String sid = "";
    private String ssid = "";
    private String sts = "";
    private String uid = "";
    private String vg = "";

    public void setCgi(String cgi) {
        this.cgi = cgi;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setIc(String ic) {
        this.ic = ic;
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

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVg(String vg) {
        this.vg = vg;
    }
}
