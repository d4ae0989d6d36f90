/*
 * Response of type NEWBLACKRES that carries the fields of a blacklist result message as strings.
 * The map constructor sets the type, then hands the map to MessagePack.fillBlackRes to populate
 * the setters. Every field starts as "", so its getter returns "" rather than null for a field
 * that was never set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BlackResBean extends Response implements Serializable {

    public BlackResBean() {
        super();
        mType = Type.NEWBLACKRES;
    }

    public BlackResBean(HashMap<String, String> res) {
        super(res);
        mType = Type.NEWBLACKRES;
        // Filling comes last, after the field initializers have run, so values copied from res are
        // kept.
        MessagePack.fillBlackRes(this, res);
    }

    /**
     * Each value is kept as the raw string from the message. No field is parsed into a number or a
     * time here, so any callers that need one must convert it themselves.
     */
    private String dUid = "";
    private String did = "";
    private String dnic = "";
    private String endtime = "";
    private String gt = "";
    private String icon = "";
    private String level = "";
    private String otype = "";
    private String pg = "";
    private String ret = "";
    private String rg = "";
    private String rid = "";
    private String sid = "";
    private String snic = "";

    public String getdUid() {
        return dUid;
    }

    public void setdUid(String dUid) {
        this.dUid = dUid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDnic() {
        return dnic;
    }

    public void setDnic(String dnic) {
        this.dnic = dnic;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    /**
     * rid has a setter but no getter, so no method of this class reads it back.
     */
    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSnic() {
        return snic;
    }

    public void setSnic(String snic) {
        this.snic = snic;
    }
}
