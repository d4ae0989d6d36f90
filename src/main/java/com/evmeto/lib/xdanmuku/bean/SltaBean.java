/*
 * Wraps a message tagged Type.SLTA with exp and st strings, each readable, writable and "" by
 * default. MessagePack.fillSlta fills them after Response processes the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SltaBean extends Response implements Serializable {

    public SltaBean() {
        super();
        mType = Type.SLTA;
    }

    public SltaBean(HashMap<String, String> res) {
        super(res);
        mType = Type.SLTA;
        MessagePack.fillSlta(this, res);
    }

    /**
     * An unset value reads as "", not null.
     */
    private String exp = "";
    private String st = "";

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
