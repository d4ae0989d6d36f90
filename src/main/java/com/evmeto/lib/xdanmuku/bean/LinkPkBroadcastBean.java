/*
 * Wraps one server message of type APKB. The map constructor passes the raw key/value fields to
 * Response, tags the type, then lets MessagePack.fillLinkPkBroadcast copy the values into the
 * fields below. The no-argument constructor only sets the type, so every field stays null until
 * its setter is called. Scalar values stay strings exactly as given, and the four LinkPkUserInfo
 * members hold nested user records.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkBroadcastBean extends Response implements Serializable {

    private String cmd;
    private String arid;
    private String brid;
    private String ac;
    private String bc;
    private String pt;
    private String lt;
    private String rt;
    /**
     * Nested user records for the two sides and two further users. toString prints them through
     * LinkPkUserInfo.toString, or prints null when unset.
     */
    private LinkPkUserInfo ai;
    private LinkPkUserInfo bi;
    private LinkPkUserInfo ua;
    private LinkPkUserInfo ub;
    private String trid;
    private String cd;

    /**
     * Java requires super(fields) to run first. The type is then tagged APKB before
     * fillLinkPkBroadcast copies the map entries into this bean's fields.
     */
    public LinkPkBroadcastBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.APKB;
        MessagePack.fillLinkPkBroadcast(this, fields);
    }

    /**
     * Creates an empty APKB bean with no base fields map, for callers that fill it through the
     * setters.
     */
    public LinkPkBroadcastBean() {
        mType = Type.APKB;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public LinkPkUserInfo getUa() {
        return ua;
    }

    public void setUa(LinkPkUserInfo ua) {
        this.ua = ua;
    }

    public LinkPkUserInfo getUb() {
        return ub;
    }

    public void setUb(LinkPkUserInfo ub) {
        this.ub = ub;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Unlike LinkMicUserInfoBean it does not append
        // super.toString(), so the Response data is left out.
        return "LinkPkBroadcastBean{" +
                "cmd='" + cmd + '\'' +
                ", arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ua=" + ua +
                ", ub=" + ub +
                ", trid='" + trid + '\'' +
                ", cd='" + cd + '\'' +
                '}';
    }
}
