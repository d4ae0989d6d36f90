/*
 * Records a message tagged Type.AB that carries aid and rid strings, which
 * MessagePack.fillOwnerComeBack writes through the setters after Response has taken the map. The
 * class defines no getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OwnerComeBackBean extends Response implements Serializable {

    public OwnerComeBackBean() {
        super();
        mType = Type.AB;
    }

    public OwnerComeBackBean(HashMap<String, String> res) {
        super(res);
        mType = Type.AB;
        MessagePack.fillOwnerComeBack(this, res);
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
