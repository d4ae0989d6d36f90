/*
 * Tags a message Type.SHOW and stores loginfo and msgtype strings. MessagePack.fillShow writes
 * them through the setters after Response has taken the raw map, and neither field has a getter
 * here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShowBean extends Response implements Serializable {

    public ShowBean() {
        super();
        mType = Type.SHOW;
    }

    public ShowBean(HashMap<String, String> res) {
        super(res);
        mType = Type.SHOW;
        MessagePack.fillShow(this, res);
    }

    private String loginfo = "";
    private String msgtype = "";

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }
}
