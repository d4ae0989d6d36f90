/*
 * Wraps a message of type NTBI that carries one rid string, empty by default. The map constructor
 * sets mType and passes the bean and the map to MessagePack.fillBean, while the no-arg constructor
 * only sets mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class TicketInvalidBean extends Response implements Serializable {

    private String rid = "";

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public TicketInvalidBean() {
        mType = Type.NTBI;
    }

    public TicketInvalidBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.NTBI;
        MessagePack.fillBean(this, hashMap);
    }

    @Override
    public String toString() {
        return "TicketInvalidBean{" +
                "rid='" + rid + '\'' +
                '}';
    }
}
