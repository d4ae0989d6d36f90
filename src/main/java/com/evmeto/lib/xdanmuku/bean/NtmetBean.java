/*
 * Carries one NTMET notification as three string fields, each starting as "". Both constructors
 * set mType to Type.NTMET. Only the map constructor also passes the map to the parent and to
 * MessagePack.fillFields, so a bean built with no arguments keeps empty strings until its setters
 * are called.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 高级粉丝弹幕的通知
 */
public class NtmetBean extends Response implements Serializable {

    String met = "";//房间名或者礼物名
    String otype = "";//发送对象
    String mtype = "";//0为房间名，1为礼物名

    public NtmetBean() {
        mType = Type.NTMET;
    }

    public NtmetBean(HashMap<String, String> messageMap) {
        super(messageMap);
        mType = Type.NTMET;
        MessagePack.fillFields(this, messageMap);
    }

    public String getMet() {
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    @Override
    public String toString() {
        return "NtmetBean{" +
                "met='" + met + '\'' +//房间名或者礼物名
                ", otype='" + otype + '\'' +//发送对象
                ", mtype='" + mtype + '\'' +//0为房间名，1为礼物名
                '}';
    }
}
