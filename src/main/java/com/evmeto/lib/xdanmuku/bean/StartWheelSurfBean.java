/*
 * Represents a message tagged Type.SWS as five strings, dt, et, gid, rid and tid, each "" until
 * set. The map constructor gives the map to Response, stamps the tag, and has
 * MessagePack.fillStartWheelSurf fill the fields. The fields gid and rid have setters only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class StartWheelSurfBean extends Response implements Serializable {

    public StartWheelSurfBean() {
        super();
        mType = Type.SWS;
    }

    public StartWheelSurfBean(HashMap<String, String> res) {
        super(res);
        mType = Type.SWS;
        MessagePack.fillStartWheelSurf(this, res);
    }

    /**
     * These are kept as raw strings, so any parsing is up to the caller.
     */
    private String dt = "";
    private String et = "";
    private String gid = "";
    private String rid = "";
    private String tid = "";

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
