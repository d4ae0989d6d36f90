/*
 * Holds a message of type VCHATMSG as string fields, none of them initialized, so each reads as
 * null until set. One constructor passes the map to Response, sets mType, then passes the bean and
 * map to MessagePack.fillBean. The other takes only a type string, stores it in the type field and
 * sets mType, leaving every other field null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgBroadcast extends Response implements Serializable {

    /**
     * A field of this bean, separate from the mType value that both constructors assign.
     */
    private String type;

    /**
     * Nine fields share one declaration; like the rest they default to null, unlike the ""
     * defaults in beans such as UbscBean.
     */
    private String col, ct, ft, nn, rl, sts, uid, ctt, mtype;

    private String tl;

    private String mid;

    private String pg;

    private String vg;

    private String vid;

    private String gids;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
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


    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }


    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getGids() {
        return gids;
    }

    public void setGids(String gids) {
        this.gids = gids;
    }

    public VideoChatMsgBroadcast(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.VCHATMSG;
        MessagePack.fillBean(this, hashMap);
    }

    /**
     * Does not pass a map to super, so the Response base is built through its no-arg constructor;
     * the argument goes into the type field, not into mType.
     */
    public VideoChatMsgBroadcast(String type) {
        this.type = type;
        mType = Type.VCHATMSG;
    }
}
