/*
 * Represents a message tagged Type.GGBB as seven string fields defaulting to "". Building it from
 * a map runs Response's constructor on the map, stamps the tag, and then calls
 * MessagePack.fillGrabBox to copy entries in through the setters. Only dnk, sl and snk can be read
 * back from this class; the others have setters alone.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxBean extends Response implements Serializable {

    public GrabBoxBean() {
        super();
        mType = Type.GGBB;
    }

    public GrabBoxBean(HashMap<String, String> res) {
        super(res);
        mType = Type.GGBB;
        MessagePack.fillGrabBox(this, res);
    }

    /**
     * The empty-string defaults exist before fillGrabBox runs, because initializers execute after
     * super(res) and before the constructor body.
     */
    private String did = "";
    private String dnk = "";
    private String rid = "";
    private String rpt = "";
    private String sid = "";
    private String sl = "";
    private String snk = "";

    public void setDid(String did) {
        this.did = did;
    }

    public String getDnk() {
        return dnk;
    }

    public void setDnk(String dnk) {
        this.dnk = dnk;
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

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }
}
