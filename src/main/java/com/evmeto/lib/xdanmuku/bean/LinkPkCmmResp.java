/*
 * Carries a message tagged Type.APKS with cmd, lt, prid and res string fields.
 * MessagePack.fillLinkPkCmmResp fills them from the raw map once Response's constructor has taken
 * the map. Every field except lt has a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkCmmResp extends Response implements Serializable {

    public LinkPkCmmResp() {
        super();
        mType = Type.APKS;
    }

    public LinkPkCmmResp(HashMap<String, String> res) {
        super(res);
        mType = Type.APKS;
        MessagePack.fillLinkPkCmmResp(this, res);
    }

    private String cmd = "";
    private String lt = "";
    private String prid = "";
    /**
     * Kept as a string, so any numeric check on it must parse it first. It reads as "" when
     * nothing has set it.
     */
    private String res = "";

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
