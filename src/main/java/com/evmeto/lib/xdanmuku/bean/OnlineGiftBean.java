/*
 * Models one ONLINEGIFT message as a flat set of string fields. The map constructor passes the map
 * to Response, sets mType, then lets MessagePack.fillFields take the values. The empty constructor
 * only sets mType and relies on the field defaults. Every accessor is a plain get or set with no
 * checks, and toString prints all thirteen fields in declaration order.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 在线礼物弹幕
 */

public class OnlineGiftBean extends Response implements Serializable {

    String rid = ""; //房间号
    String uid = "";  //用户ID
    String sil = ""; //等级
    String boxlevel = "";
    String ct = "";
    String nn = ""; //用户昵称
    String ur = ""; //是否房主
    String btype = ""; //有才为1；
    /**
     * level, icon, rg, pg and gt are private, while the fields above are package-private. Other
     * classes in this package can read the first group directly but must use the accessors for
     * these.
     */
    private String level = "";
    /**
     * Unlike the other fields this one has no "" default, so getIcon returns null until a value is
     * assigned, and toString then prints icon='null'.
     */
    private String icon;
    private String rg = ""; // room group
    private String pg = ""; // 勋章等级颜色
    private String gt = "";


    public OnlineGiftBean(HashMap<String, String> messageMap) {
        super(messageMap);
        // Set after super(messageMap), so the ONLINEGIFT type replaces any value the parent
        // constructor left in mType.
        mType = Type.ONLINEGIFT;
        MessagePack.fillFields(this, messageMap);
    }

    public OnlineGiftBean() {
        mType = Type.ONLINEGIFT;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSil() {
        return sil;
    }

    public void setSil(String sil) {
        this.sil = sil;
    }

    public String getBoxlevel() {
        return boxlevel;
    }

    public void setBoxlevel(String boxlevel) {
        this.boxlevel = boxlevel;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getUr() {
        return ur;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    @Override
    public String toString() {
        return "OnlineGiftBean{" +
                "rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", sil='" + sil + '\'' +
                ", boxlevel='" + boxlevel + '\'' +
                ", ct='" + ct + '\'' +
                ", nn='" + nn + '\'' +
                ", ur='" + ur + '\'' +
                ", btype='" + btype + '\'' +
                ", level='" + level + '\'' +
                ", icon='" + icon + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", gt='" + gt + '\'' +
                '}';
    }
}
