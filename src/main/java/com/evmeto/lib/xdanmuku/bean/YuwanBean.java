/*
 * Holds a message tagged Type.RDR as six string fields, errstr and five yuwan_ ones, all "" by
 * default. The map constructor passes the map to Response, fixes the tag, and then
 * MessagePack.fillYuwan copies values through the setters. The fields yuwan_ms and yuwan_strength
 * can be set but not read here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class YuwanBean extends Response implements Serializable {

    public YuwanBean() {
        super();
        mType = Type.RDR;
    }

    public YuwanBean(HashMap<String, String> res) {
        super(res);
        mType = Type.RDR;
        MessagePack.fillYuwan(this, res);
    }

    /**
     * An empty errstr is also what an unfilled bean reports, so "" alone does not tell a filled
     * message from an unfilled one.
     */
    private String errstr = "";
    private String yuwan_gfid = "";
    private String yuwan_ms = "";
    private String yuwan_r = "";
    private String yuwan_sb = "";
    private String yuwan_strength = "";

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public String getYuwan_gfid() {
        return yuwan_gfid;
    }

    public void setYuwan_gfid(String yuwan_gfid) {
        this.yuwan_gfid = yuwan_gfid;
    }

    public void setYuwan_ms(String yuwan_ms) {
        this.yuwan_ms = yuwan_ms;
    }

    public String getYuwan_r() {
        return yuwan_r;
    }

    public void setYuwan_r(String yuwan_r) {
        this.yuwan_r = yuwan_r;
    }

    public String getYuwan_sb() {
        return yuwan_sb;
    }

    public void setYuwan_sb(String yuwan_sb) {
        this.yuwan_sb = yuwan_sb;
    }

    public void setYuwan_strength(String yuwan_strength) {
        this.yuwan_strength = yuwan_strength;
    }
}
