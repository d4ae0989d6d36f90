/*
 * Holds one gift message typed as Type.DGB, with string fields that mirror many of
 * GiftBroadcastBean's, such as the gift id, count, hits, room ids and medal fields. The map
 * constructor hands the map to the Response superclass, sets mType, and then passes this bean to
 * MessagePack.fillGiftNewBroadcast. The no-argument constructor only sets mType. Beyond plain
 * accessors, getNobleLevel and isNoble turn the nl text into a level by the same rule
 * GiftBroadcastBean uses, and toString renders the fields for logging.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 拆分礼物
 */

public class GiftNewBroadcastBean extends Response implements Serializable {

    /**
     * These six fields have no initializer and read as null until set, while every field from
     * level onward starts as empty text.
     */
    private String gfid;
    private String gfcnt;
    private String hits;
    private String uid;
    private String src_ncnm;
    private String dw;
    private String level = "";
    private String rpid = ""; // 房间ID
    private String rpidn = ""; // 房间ID新
    private String slt = ""; //暗鱼开播时间
    private String elt = "";//暗鱼结束时间
    private String pg = "";//暗鱼类型
    private String rg = "";//鱼点数据
    private String ic = "";//鱼点status
    private String cm = "";
    private String ct = "";
    private String eid = "";//差异标识
    private String nl = "";
    private String bnn = ""; // 这个是勋章数据 “爸爸”
    private String bl = ""; // 这个是勋章数据 “等级”
    private String brid = ""; // 这个是勋章数据 “房间号”
    private String hc = ""; // 这个是勋章数据 “主播印”
    private String sahf = "";

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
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

    /**
     * Fields keep their declared defaults, so gfid through dw stay null on a bean built this way.
     */
    public GiftNewBroadcastBean() {
        this.mType = Type.DGB;
    }

    /**
     * super(mData) must run first; mType is then fixed before MessagePack.fillGiftNewBroadcast
     * receives this bean, so the fill step sees DGB.
     */
    public GiftNewBroadcastBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.DGB;
        MessagePack.fillGiftNewBroadcast(this, mData);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getRpidn() {
        return rpidn;
    }

    public void setRpidn(String rpidn) {
        this.rpidn = rpidn;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    /**
     * nl must be non-empty and digits only, e.g. "4" gives 4 while "" or "4x" give 0. An all-digit
     * value larger than Integer.MAX_VALUE passes the check, and Integer.parseInt then throws
     * NumberFormatException.
     */
    public int getNobleLevel() {
        if (!TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl)) {
            return Integer.parseInt(nl);
        }
        return 0;
    }

    /**
     * Any level above 0 counts, so a missing or malformed nl makes this false.
     */
    public boolean isNoble() {
        return getNobleLevel() > 0;
    }

    @Override
    public String toString() {
        // Prints every field except sahf; a field never set, such as gfid on a bean from the
        // no-argument constructor, shows as gfid='null'.
        return "GiftNewBroadcastBean{" +
                "gfid='" + gfid + '\'' +
                ", gfcnt='" + gfcnt + '\'' +
                ", hits='" + hits + '\'' +
                ", uid='" + uid + '\'' +
                ", src_ncnm='" + src_ncnm + '\'' +
                ", dw='" + dw + '\'' +
                ", level='" + level + '\'' +
                ", rpid='" + rpid + '\'' +
                ", rpidn='" + rpidn + '\'' +
                ", slt='" + slt + '\'' +
                ", elt='" + elt + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", ic='" + ic + '\'' +
                ", cm='" + cm + '\'' +
                ", ct='" + ct + '\'' +
                ", eid='" + eid + '\'' +
                ", nl='" + nl + '\'' +
                ", bnn='" + bnn + '\'' +
                ", bl='" + bl + '\'' +
                ", brid='" + brid + '\'' +
                ", hc='" + hc + '\'' +
                '}';
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
