/*
 * Wraps a message tagged Type.NUM_ONLINE_NOBLE that holds num and type strings.
 * MessagePack.fillNumOnlineNoble fills them after Response has processed the raw map. Only num has
 * a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NumOnlineNobleBean extends Response implements Serializable {

    public NumOnlineNobleBean() {
        super();
        mType = Type.NUM_ONLINE_NOBLE;
    }

    public NumOnlineNobleBean(HashMap<String, String> res) {
        super(res);
        mType = Type.NUM_ONLINE_NOBLE;
        MessagePack.fillNumOnlineNoble(this, res);
    }

    /**
     * Stays a string, so parse it before doing arithmetic and expect "" when it is unset.
     */
    private String num = "";
    private String type = "";

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
