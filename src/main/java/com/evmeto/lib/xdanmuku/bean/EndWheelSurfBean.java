/*
 * Response of type EWS for an end-of-wheel message, filled from the map by
 * MessagePack.fillEndWheelSurf. Only gfc and mp can be read back. gid, rid and tid have setters
 * only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EndWheelSurfBean extends Response implements Serializable {

    public EndWheelSurfBean() {
        super();
        mType = Type.EWS;
    }

    public EndWheelSurfBean(HashMap<String, String> res) {
        super(res);
        mType = Type.EWS;
        MessagePack.fillEndWheelSurf(this, res);
    }

    /**
     * Fields start as "", so getGfc and getMp return "" when they are not filled.
     */
    private String gfc = "";
    private String gid = "";
    private String mp = "";
    private String rid = "";
    private String tid = "";

    public String getGfc() {
        return gfc;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
