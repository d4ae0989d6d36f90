/*
 * Holds a message of type WSI as six strings, each null until set. The map constructor sets mType
 * after the Response constructor, then calls MessagePack.fillBean with itself and the map. The
 * no-arg constructor only sets mType. toString prints all six fields, showing "null" for any unset
 * one.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class WheelSurfInfoBean extends Response implements Serializable {

    /**
     * Every value, including the times and the price, is a string, so callers parse et, dt, mp and
     * gfc themselves and must allow for null.
     */
    private String stat;// 状态
    private String tid;// 物品id
    private String gfc;// 积分
    private String et;// 结束时间
    private String dt;// 生效时间
    private String mp;// 礼物总价

    public WheelSurfInfoBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.WSI;
        MessagePack.fillBean(this, hashMap);
    }

    public WheelSurfInfoBean() {
        mType = Type.WSI;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGfc() {
        return gfc;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    @Override
    public String toString() {
        return "WheelSurfInfoBean{" +
                "stat='" + stat + '\'' +
                ", tid='" + tid + '\'' +
                ", gfc='" + gfc + '\'' +
                ", et='" + et + '\'' +
                ", dt='" + dt + '\'' +
                ", mp='" + mp + '\'' +
                '}';
    }
}
