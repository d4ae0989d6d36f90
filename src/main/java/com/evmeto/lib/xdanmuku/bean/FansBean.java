/*
 * Describes one fan entry, holding a nickname and badge-related values as strings; FansRankBean
 * keeps a list of these. There is no constructor taking a map, and no constructor assigns mType,
 * so it keeps whatever Response's no-argument constructor gives it. All fields start as empty
 * strings. They are package-private, so classes in the same package can read them directly.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

public class FansBean extends Response implements Serializable {
    String uid = "";
    String nn = "";
    /**
     * fans icon number
     */
    String fim = "";
    String bl = "";
    String hd = "";
    String ri = "";
    String lev = "";
    String pg = "";
    String rg = "";
    String nl = "";
    String ic = "";
    /**
     * 用户头像，url地址
     */
    String sahf = "";

    public FansBean() {
        // Field initializers have already run, so nn holds its empty string here and this call
        // stores the same value again; the bean starts with every field empty.
        setNn(nn);
    }

    /**
     * A null argument is stored as is and replaces the empty default.
     */
    public FansBean(String nn) {
        setNn(nn);
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    @Override
    public String toString() {
        // Prints only uid, nn, fim, bl, hd, ri and ic; lev, pg, rg, nl and sahf are left out.
        return "FansBean{" +
                "uid='" + uid + '\'' +
                ", nn='" + nn + '\'' +
                ", fim='" + fim + '\'' +
                ", bl='" + bl + '\'' +
                ", hd='" + hd + '\'' +
                ", ri='" + ri + '\'' +
                ", ic='" + ic + '\'' +
                '}';
    }
}
