/*
 * Holds a message of type VCHATMSGRES as fifteen string fields declared on one line, each null
 * until set. The map constructor hands the map to Response, sets mType, then passes the bean and
 * the map to MessagePack.fillBean. The string constructor fills only the type field and sets
 * mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgRes extends Response implements Serializable {

    /**
     * nl here is a plain string; unlike UserEnterBean, this bean has no method that parses it, so
     * callers get the raw value or null.
     */
    private String type, res, cd, nl, ctt, col, ft, rl, tl, mtype, nn, ct, sts, pg, vg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getVg() {
        return vg;
    }

    public void setVg(String vg) {
        this.vg = vg;
    }

    public VideoChatMsgRes(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.VCHATMSGRES;
        // None of the fields has an initializer, so any field that fillBean leaves alone stays
        // null.
        MessagePack.fillBean(this, hashMap);
    }

    /**
     * Implicitly calls the Response no-arg constructor; only type and mType are set, so every
     * other getter returns null.
     */
    public VideoChatMsgRes(String type) {
        this.type = type;
        mType = Type.VCHATMSGRES;
    }
}
