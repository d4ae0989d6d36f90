/*
 * Models a message tagged Type.GPBC with eight string fields, each "" until set. The map
 * constructor delegates to Response, fixes the tag, and then MessagePack.fillGrabBoxDanmu copies
 * values through the setters. The no-arg form yields an object with only the tag set. Getters
 * exist for cnt, dnk, pnm and snk.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxDanmuBean extends Response implements Serializable {

    /**
     * Leaves every field empty, so callers must use the setters to populate it.
     */
    public GrabBoxDanmuBean() {
        super();
        mType = Type.GPBC;
    }

    public GrabBoxDanmuBean(HashMap<String, String> res) {
        super(res);
        mType = Type.GPBC;
        // This call runs last, so the tag and the empty defaults are already in place when it
        // writes values.
        MessagePack.fillGrabBoxDanmu(this, res);
    }

    private String cnt = "";
    private String did = "";
    private String dnk = "";
    private String pnm = "";
    private String rid = "";
    private String rpt = "";
    private String sid = "";
    private String snk = "";

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDnk() {
        return dnk;
    }

    public void setDnk(String dnk) {
        this.dnk = dnk;
    }

    public String getPnm() {
        return pnm;
    }

    public void setPnm(String pnm) {
        this.pnm = pnm;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }
}
