/*
 * Holds one face-effect gift message as a Response of Type.BGD, with every value kept as the raw
 * string. The map constructor passes the decoded pairs to the Response constructor and then to
 * MessagePack.fill; the rest of the class is plain access. Only nl is given meaning here:
 * getNobleLevel parses it into an int and isNoble builds on that result. toString prints all
 * fields in one line.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 人脸特效礼物信息
 */
public class FaceEffectGiftBean extends Response implements Serializable {

    /**
     * These six fields have no initializer and stay null until set or filled, so toString prints
     * "null" for them. Every field declared after them starts as an empty string.
     */
    private String dw;
    private String gfcnt;
    private String gfid;
    private String hits;
    private String src_ncnm;
    private String uid;
    private String level = "";
    private String rpid = "";
    private String rpidn = "";
    private String slt = "";
    private String elt = "";
    private String pg = "";
    private String rg = "";
    private String ic = "";
    /**
     * 弹幕内容
     */
    private String cm = "";

    /**
     * 被赠送者名字
     */
    private String ct = "";

    /**
     * 用户eid
     */
    private String eid = "";

    /**
     * 贵族等级
     */
    private String nl = "";

    /**
     * 贵族弹幕中的昵称字段
     */
    private String bnn = "";

    private String bl = "";

    private String brid = "";

    /**
     * 头像框类型
     */
    private String hc = "";

    /**
     * 用户头像，url地址
     */
    private String sahf = "";

    /**
     * Sets only mType; each field keeps its initial value, null or empty as noted above.
     */
    public FaceEffectGiftBean() {
        super();
        mType = Type.BGD;
    }

    public FaceEffectGiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.BGD;
        // mType is assigned after super(map), so BGD replaces whatever type the superclass
        // constructor set.
        MessagePack.fill(this, map);
    }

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

    /**
     * Returns nl as an int only when it is non-empty and made only of digits. Null or empty nl, or
     * text such as "-1" or "3a", gives 0. A digit string too large for int, such as "99999999999",
     * passes both checks and makes Integer.parseInt throw NumberFormatException.
     */
    public int getNobleLevel() {
        return !TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl) ? Integer.parseInt(nl) : 0;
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
     * True only when getNobleLevel is positive. For example, nl "3" gives true, while "0", "" or
     * "abc" give false.
     */
    public boolean isNoble() {
        return getNobleLevel() > 0;
    }

    @Override
    public String toString() {
        // Lists every field in one fixed order, including cm and ct, whose accessors come after
        // this method.
        return "FaceEffectGiftBean{"
                + "gfid='" + gfid + '\''
                + ", gfcnt='" + gfcnt + '\''
                + ", hits='" + hits + '\''
                + ", uid='" + uid + '\''
                + ", src_ncnm='" + src_ncnm + '\''
                + ", dw='" + dw + '\''
                + ", level='" + level + '\''
                + ", rpid='" + rpid + '\''
                + ", rpidn='" + rpidn + '\''
                + ", slt='" + slt + '\''
                + ", elt='" + elt + '\''
                + ", pg='" + pg + '\''
                + ", rg='" + rg + '\''
                + ", ic='" + ic + '\''
                + ", cm='" + cm + '\''
                + ", ct='" + ct + '\''
                + ", eid='" + eid + '\''
                + ", nl='" + nl + '\''
                + ", bnn='" + bnn + '\''
                + ", bl='" + bl + '\''
                + ", brid='" + brid + '\''
                + ", hc='" + hc + '\''
                + '}';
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
