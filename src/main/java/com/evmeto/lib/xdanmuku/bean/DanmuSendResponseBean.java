/*
 * Holds the reply tagged Type.SCL with two string limits, cdtime and maxlength, both empty strings
 * by default. The map constructor sets the type before handing the bean and map to
 * MessagePack.fillDanmuSendResponse.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DanmuSendResponseBean extends Response implements Serializable {
    public DanmuSendResponseBean() {
        mType = Type.SCL;
    }

    public DanmuSendResponseBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SCL;
        MessagePack.fillDanmuSendResponse(this, map);
    }
//    发言间隔时间，单位 秒
    private String cdtime = "";
//    发言最大长度，单位 字
    private String maxlength = "";

    /**
     * Values are stored as given, without parsing. A caller that needs numbers must convert them
     * and handle the empty default.
     */
    public void setCdtime(String cdtime) {
        this.cdtime = cdtime;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getCdtime() {
        return cdtime;
    }

    public String getMaxlength() {
        return maxlength;
    }

    @Override
    public String toString() {
        return "DanmuSendResponseBean{" +
                "cdtime='" + cdtime + '\'' +
                ", maxlength='" + maxlength + '\'' +
                '}';
    }
}
