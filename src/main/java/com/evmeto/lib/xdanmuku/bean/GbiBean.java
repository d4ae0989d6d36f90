/*
 * Holds a noble-info message as a Response of Type.GBI, keeping the type, nickname, level and
 * fan-badge values as strings. The map constructor passes the decoded pairs to the Response
 * constructor and then to MessagePack.fill, and toString prints all eight fields. Nothing here
 * parses numbers, so afim and mafim stay strings even though they are documented as integers;
 * callers must parse them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 贵族信息消息类
 */
public class GbiBean extends Response implements Serializable {

    /**
     * All fields start as empty strings, so on a bean built with the no-argument constructor every
     * getter returns "" rather than null.
     */
    private String type = "";

    /**
     * 贵族者昵称
     */
    private String bnn = "";

    private String fim = "";

    /**
     * 贵族弹幕中的贵族等级字段（贵族弹幕特有）
     */
    private String bl = "";

    private String nfim = "";

    /**
     * Actual fans icon number, int类型 >= 0, 昵称上显示此粉丝牌等级数字,
     * 0表示贵族没有挂粉丝牌
     */
    private String afim = "";

    /**
     * Max actual fans icon number, int类型 >= 0
     * 0表示贵族从未有过粉丝牌
     */
    private String mafim = "";

    private String hc = "";

    public GbiBean() {
        super();
        mType = Type.GBI;
    }

    public GbiBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GBI;
        // mType is set after super(map), so GBI replaces any type the superclass constructor
        // assigned, and it is set before fill runs.
        MessagePack.fill(this, map);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getNfim() {
        return nfim;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    public String getAfim() {
        return afim;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }

    public String getMafim() {
        return mafim;
    }

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    @Override
    public String toString() {
        return "GbiBean{" +
                "type='" + type + '\'' +
                ", bnn='" + bnn + '\'' +
                ", fim='" + fim + '\'' +
                ", bl='" + bl + '\'' +
                ", nfim='" + nfim + '\'' +
                ", afim='" + afim + '\'' +
                ", mafim='" + mafim + '\'' +
                ", hc='" + hc + '\'' +
                '}';
    }
}
