/*
 * Holds the four string fields of a message tagged Type.WSP and is the bean passed to
 * DanmuListener.onWheelSurfProgress. The map constructor fills the fields through MessagePack. The
 * no-arg constructor leaves them for the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class WheelSurfProgressBean extends Response implements Serializable {
    private String rid;
    private String gid;
    private String tid;
    private String gfc;

    /**
     * mType is assigned after super(map) returns, so whatever Response's constructor left there is
     * replaced with Type.WSP before MessagePack fills rid, gid, tid and gfc from the same map.
     */
    public WheelSurfProgressBean(HashMap<String, String> map) {
        super(map);
        mType = Type.WSP;
        MessagePack.fillWheelSurfProgress(this, map);
    }

    /**
     * All four fields stay null until their setters run.
     */
    public WheelSurfProgressBean() {
        mType = Type.WSP;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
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

    @Override
    public String toString() {
        // Null fields print as the text null, so a bean with only rid set to "7" prints
        // WheelSurfProgressBean{rid='7', gid='null', tid='null', gfc='null'}.
        return "WheelSurfProgressBean{" +
                "rid='" + rid + '\'' +
                ", gid='" + gid + '\'' +
                ", tid='" + tid + '\'' +
                ", gfc='" + gfc + '\'' +
                '}';
    }
}
