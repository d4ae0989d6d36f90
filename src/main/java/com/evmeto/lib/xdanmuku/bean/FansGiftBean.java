/*
 * Holds a fan-gift message as a Response of Type.GG with six string fields, all starting empty.
 * The map constructor hands the decoded pairs first to the Response constructor and then to
 * MessagePack.fill; the rest of the class is plain access.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class FansGiftBean extends Response implements Serializable {

    /**
     * This type field is separate from mType: it holds whatever string setType or fill gives it,
     * while mType stays GG.
     */
    private String type = "";
    private String gn = "";
    private String gbnn = "";
    private String gbl = "";
    private String gbr = "";
    private String gpid = "";

    public FansGiftBean() {
        super();
        mType = Type.GG;
    }

    public FansGiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GG;
        // mType is set after super(map), so GG replaces any type the superclass constructor
        // assigned.
        MessagePack.fill(this, map);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGbnn() {
        return gbnn;
    }

    public void setGbnn(String gbnn) {
        this.gbnn = gbnn;
    }

    public String getGbl() {
        return gbl;
    }

    public void setGbl(String gbl) {
        this.gbl = gbl;
    }

    public String getGbr() {
        return gbr;
    }

    public void setGbr(String gbr) {
        this.gbr = gbr;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }
}
