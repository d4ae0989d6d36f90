/*
 * Holds the string fields of one NOTIFY_CGAP message and derives a level string from urn. The map
 * constructor calls Response's map constructor, sets mType, then hands the same map to
 * MessagePack.fillFields. The no-argument constructor only sets mType, so every field keeps ""
 * until a setter runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 高级弹幕的通知消息
 */
public class NotifyGapBean extends Response implements Serializable {

    String rt = "";//房间id
    String rid = "";//购买到的直播间id
    String uid = "";//用户id
    String urn = "";//更新后的粉丝等级
    String nz = "";//粉丝牌名称
    String cg = "";
    String nl = "";

    public NotifyGapBean(HashMap<String, String> messageMap) {
        super(messageMap);
        // Assigned after super(messageMap), so this type replaces any value the parent constructor
        // left in mType.
        mType = Type.NOTIFY_CGAP;
        MessagePack.fillFields(this, messageMap);
    }

    public NotifyGapBean() {
        mType = Type.NOTIFY_CGAP;
    }

    /*
      urn大于1时返回urn减一, 等于1时返回1, 否则返回nl
     */
    public String getNl() {
        // Stays 0 when urn does not parse, so "", "abc" or a number beyond int range falls through
        // to nl; the stack trace is printed and no exception escapes.
        int intLevel = 0;
        try {
            intLevel = Integer.valueOf(urn);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Worked cases: urn "5" gives "4", "1" gives "1", and "0" or "-2" give nl, which has no
        // setter in this class.
        return intLevel > 1 ? String.valueOf(--intLevel) : intLevel == 1 ? "1" : nl;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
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

    public String getUrn() {
        return urn;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public String getNz() {
        return nz;
    }

    public void setNz(String nz) {
        this.nz = nz;
    }

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    @Override
    public String toString() {
        return "NotifyGapBean{" +
                "rt='" + rt + '\'' +
                ", rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", urn='" + urn + '\'' +
                ", nz='" + nz + '\'' +
                ", cg='" + cg + '\'' +
                '}';
    }
}
