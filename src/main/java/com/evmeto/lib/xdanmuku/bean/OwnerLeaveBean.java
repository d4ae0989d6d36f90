/*
 * Same shape as the Type.AB bean but tagged Type.AL. It holds aid and rid strings, written by
 * MessagePack.fillOwnerLeave after Response has taken the map, with setters and no getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OwnerLeaveBean extends Response implements Serializable {

    public OwnerLeaveBean() {
        super();
        mType = Type.AL;
    }

    public OwnerLeaveBean(HashMap<String, String> res) {
        super(res);
        mType = Type.AL;
        MessagePack.fillOwnerLeave(this, res);
    }

    private String aid = "";
    private String rid = "";

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
