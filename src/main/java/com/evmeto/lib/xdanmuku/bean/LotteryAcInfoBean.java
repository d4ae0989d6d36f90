/*
 * Holds a RAFOWIF lottery activity message as seven strings, kept exactly as given with no number
 * parsing. Both constructors first reset every field to an empty string, so missing values read as
 * "" rather than null. The map constructor then has MessagePack.fillLotteryAcInfo copy the decoded
 * values over those defaults.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LotteryAcInfoBean extends Response implements Serializable {

    /**
     * These fields have package access, so code in this bean package can change them without the
     * setters. Number-like values such as cc, gc and rt stay strings, and callers must parse them.
     */
    String type;              // 礼物/房间幸运礼物
    String gfid ;             // 需要领取的礼物id
    String cc ;               // 单次可领取数量
    String gc;                // 礼物剩余个数
    String mc;                // 紧张度 个数
    String rt;                // 服务器返回当前时间戳
    String rafid;             // 唯一活动id

    public LotteryAcInfoBean() {
        type = "";
        gfid = "";
        cc = "";
        gc = "";
        mc = "";
        rt = "";
        rafid = "";
        mType = Type.RAFOWIF;
    }
    public LotteryAcInfoBean(HashMap<String, String> fields) {
        super(fields);
        type = "";
        gfid = "";
        cc = "";
        gc = "";
        mc = "";
        rt = "";
        rafid = "";
        // Defaults are set before the fill call so they cannot overwrite decoded values.
        mType = Type.RAFOWIF;
        MessagePack.fillLotteryAcInfo(this, fields);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getGc() {
        return gc;
    }

    public void setGc(String gc) {
        this.gc = gc;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRafid() {
        return rafid;
    }

    public void setRafid(String rafid) {
        this.rafid = rafid;
    }

    @Override
    public String toString() {
        // The label reads LotteryAcInfo without the Bean suffix, so logs show that text rather
        // than the class name.
        return "LotteryAcInfo{" +
                "type='" + type + '\'' +
                ", gfid='" + gfid + '\'' +
                ", cc='" + cc + '\'' +
                ", gc='" + gc + '\'' +
                ", mc='" + mc + '\'' +
                ", rt='" + rt + '\'' +
                ", rafid='" + rafid + '\'' +
                '}';
    }
}
