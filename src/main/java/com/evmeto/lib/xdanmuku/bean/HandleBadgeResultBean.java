/*
 * Holds a message tagged Type.OBRES with ot, result and rid string fields.
 * MessagePack.fillHandleBadgeResult fills them from the raw map after Response has processed the
 * same map. Only ot and result have getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class HandleBadgeResultBean extends Response implements Serializable {

    public HandleBadgeResultBean() {
        super();
        mType = Type.OBRES;
    }

    public HandleBadgeResultBean(HashMap<String, String> res) {
        super(res);
        mType = Type.OBRES;
        MessagePack.fillHandleBadgeResult(this, res);
    }

    /**
     * All three default to "", so getOt and getResult return null only if a setter stored null.
     */
    private String ot = "";
    private String result = "";
    private String rid = "";

    public String getOt() {
        return ot;
    }

    public void setOt(String ot) {
        this.ot = ot;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
