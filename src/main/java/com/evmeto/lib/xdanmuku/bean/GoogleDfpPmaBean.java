/*
 * Carries a message tagged Type.PMA2 with three string fields, which MessagePack.fillGoogleDfpPma
 * fills from the raw map after Response's constructor has taken it. The class itself defines only
 * setters for them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GoogleDfpPmaBean extends Response implements Serializable {

    public GoogleDfpPmaBean() {
        super();
        mType = Type.PMA2;
    }

    public GoogleDfpPmaBean(HashMap<String, String> res) {
        super(res);
        mType = Type.PMA2;
        MessagePack.fillGoogleDfpPma(this, res);
    }

    /**
     * Each field stays "" until fillGoogleDfpPma or a caller sets it.
     */
    private String ftype = "";
    private String rid = "";
    private String sid = "";

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
