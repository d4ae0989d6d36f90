/*
 * Holds one RBCE message about a gift combo in the chat stream. All ten string fields start as "".
 * The map constructor fills them through MessagePack.fillFields after setting mType, and the empty
 * constructor leaves the defaults. Accessors are plain except getBgl, which guards against null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 聊天弹幕系列礼物连击
 */
public class RbceSerialBean extends Response implements Serializable {

    private String sn = ""; //连击数
    private String dn = "";
    private String gfid = "";  //礼物id
    private String gn = ""; //礼物名
    private String ceid = ""; //连击的实体id
    private String hc = "";
    private String drid = ""; //目标房间
    private String gs = ""; //送出礼物的人数
    private String giftUrl = "";
    private String bgl = "";

    public RbceSerialBean(HashMap<String, String> messageMap) {
        super(messageMap);
        mType = Type.RBCE;
        // Runs after the parent constructor has received the map and before fillFields runs.
        MessagePack.fillFields(this, messageMap);
    }

    public RbceSerialBean() {
        mType = Type.RBCE;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getBgl() {
        // The only getter with a null check: if bgl was set to null, callers get "", so string
        // operations on the result do not throw. getGn, getGiftUrl and the rest return null as
        // stored.
        return bgl != null ? bgl : "";
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getGs() {
        return gs;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    @Override
    public String toString() {
        // Lists eight of the ten fields, leaving out gn and giftUrl. bgl is printed raw, so a null
        // shows as bgl='null'.
        return "RbceSerialBean{" +
                "sn='" + sn + '\'' +
                ", dn='" + dn + '\'' +
                ", gfid='" + gfid + '\'' +
                ", ceid='" + ceid + '\'' +
                ", hc='" + hc + '\'' +
                ", drid='" + drid + '\'' +
                ", gs='" + gs + '\'' +
                ", bgl='" + bgl + '\'' +
                '}';
    }
}
