/*
 * Holds a gift message as a Response of Type.RESOG with time, lev and ia strings. The map
 * constructor passes the decoded pairs to the Response constructor and then to MessagePack.fill.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 礼物信息
 */
public class GiftBean extends Response implements Serializable {
    /**
     * Only time starts as an empty string. lev and ia stay null until set or filled, and toString
     * prints "null" for them in that case.
     */
    private String time = "";
    private String lev;
    private String ia;

    public GiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RESOG;
        MessagePack.fill(this, map);
    }

    public GiftBean() {
        mType = Type.RESOG;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    @Override
    public String toString() {
        return "GiftBean{" +
                "time='" + time + '\'' +
                "lev='" + lev + '\'' +
                "ia='" + ia + '\'' +
                '}';
    }

}
