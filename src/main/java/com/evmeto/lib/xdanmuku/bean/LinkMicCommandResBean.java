/*
 * Represents a message tagged Type.CPCS as four string fields: cmd, result, stime and type. The
 * map constructor gives the map to Response, sets the tag, and has
 * MessagePack.fillLinkMicCommandRes copy values in. The type field can be set but is not readable
 * through this class.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkMicCommandResBean extends Response implements Serializable {

    public LinkMicCommandResBean() {
        super();
        mType = Type.CPCS;
    }

    public LinkMicCommandResBean(HashMap<String, String> res) {
        super(res);
        mType = Type.CPCS;
        MessagePack.fillLinkMicCommandRes(this, res);
    }

    private String cmd = "";
    private String result = "";
    private String stime = "";
    /**
     * This string is separate from the inherited mType tag, which the constructors set on their
     * own.
     */
    private String type = "";

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
