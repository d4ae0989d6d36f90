/*
 * Holds one gift message typed as Type.SPBC, with all eleven string fields starting as empty text.
 * The map constructor passes the map to the Response superclass, sets mType, and then calls
 * MessagePack.fillGiftGlobal with this bean. shouldShowBroadcast and getBgl are the only members
 * that do more than read or write a field.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 全站礼物广播
 */

public class GiftGlobalBean extends Response implements Serializable {
    private String sn = "";
    private String dn = "";
    private String es = "";
    private String gn = "";
    private String drid = "";
    private String rid = "";
    private String gfid = "";
    private String eid = "";
    private String giftUrl = "";
    private String gb = "";
    private String bgl = "";

    /**
     * All fields keep their empty-string defaults; only the message type is fixed.
     */
    public GiftGlobalBean() {
        this.mType = Type.SPBC;
    }

    public GiftGlobalBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.SPBC;
        MessagePack.fillGiftGlobal(this, mData);
    }


    /**
     * 该全站礼物是否可以显示为全站广播，不显示为房间广播
     * 1为全站、4为潜水员开通、5为上船级别达标
     *
     * @return true为全站广播
     */
    public boolean shouldShowBroadcast() {
        // Each literal is compared against es, so a null es returns false rather than throwing;
        // e.g. es "5" gives true, while "2" or "" gives false.
        return "1".equals(es) || "4".equals(es) || "5".equals(es);
    }

    public String getBgl() {
        // The only getter here with a null guard: after setBgl(null) the field holds null but
        // callers still read "", while the other getters return whatever was last stored, null
        // included.
        return bgl != null ? bgl : "";
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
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

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, each quoted; bgl is read from the field
        // directly, so a stored null prints as 'null' here even though getBgl returns "".
        return "GiftGlobalBean{" +
                "sn='" + sn + '\'' +
                ", dn='" + dn + '\'' +
                ", es='" + es + '\'' +
                ", gn='" + gn + '\'' +
                ", drid='" + drid + '\'' +
                ", rid='" + rid + '\'' +
                ", gfid='" + gfid + '\'' +
                ", eid='" + eid + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", gb='" + gb + '\'' +
                ", bgl='" + bgl + '\'' +
                '}';
    }
}
