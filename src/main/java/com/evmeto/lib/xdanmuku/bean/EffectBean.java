/*
 * Holds four string fields for one effect entry, each empty by default; ChatResBean keeps a list
 * of these in its el field.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class EffectBean implements Serializable {
    /**
     * These fields are package-private, so any class in this package can read or change them
     * directly, bypassing the setters.
     */
    String eid = "";
    String etp = "";
    String sc = "";
    String ef = "";

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEtp() {
        return etp;
    }

    public void setEtp(String etp) {
        this.etp = etp;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    @Override
    public String toString() {
        return "EffectBean{" +
                "eid='" + eid + '\'' +
                ", etp='" + etp + '\'' +
                ", sc='" + sc + '\'' +
                ", ef='" + ef + '\'' +
                '}';
    }
}
