/*
 * Tags a message Type.VERR that holds ec and type strings, filled by MessagePack.fillVideoError
 * after Response has taken the map. The ec field has a getter and a setter, while type has only a
 * getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoError extends Response implements Serializable {

    public VideoError() {
        super();
        mType = Type.VERR;
    }

    public VideoError(HashMap<String, String> res) {
        super(res);
        mType = Type.VERR;
        MessagePack.fillVideoError(this, res);
    }

    private String ec = "";
    private String type = "";

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getType() {
        return type;
    }
}
