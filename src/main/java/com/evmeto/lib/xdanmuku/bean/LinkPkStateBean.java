/*
 * Holds an APKT PK state message. The map constructor passes the raw fields to Response, tags the
 * type and has MessagePack.fillLinkPkState copy values into the fields. Two room ids come with
 * user records ai and bi, plus a third record ui and several string values kept unparsed. A bean
 * from the no-argument constructor keeps every field null until set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkStateBean extends Response implements Serializable {

    private String arid;
    private String brid;
    /**
     * st is kept as the raw string from the message; no state values are checked here.
     */
    private String st;
    private LinkPkUserInfo ai;
    private String ac;
    private String bc;
    private String pt;
    private String lt;
    private String rt;
    private String ct;
    /**
     * Unlike the notify and broadcast beans, this has one extra user record, ui, instead of ua and
     * ub.
     */
    private LinkPkUserInfo ui;
    private LinkPkUserInfo bi;
    private String bg;

    /**
     * super(fields) runs first, then the type is tagged before the fill call, the same order the
     * other PK beans use.
     */
    public LinkPkStateBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.APKT;
        MessagePack.fillLinkPkState(this, fields);
    }

    public LinkPkStateBean() {
        mType = Type.APKT;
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

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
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

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public LinkPkUserInfo getUi() {
        return ui;
    }

    public void setUi(LinkPkUserInfo ui) {
        this.ui = ui;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    @Override
    public String toString() {
        // Prints bi right after ai rather than in declaration order, and leaves out the base
        // Response data.
        return "LinkPkStateBean{" +
                "arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", st='" + st + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ct='" + ct + '\'' +
                ", ui=" + ui +
                ", bg='" + bg + '\'' +
                '}';
    }
}
