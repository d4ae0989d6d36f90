/*
 * Marks an end-of-showing message with type SHOWEND and has no fields of its own; the map
 * constructor still passes the map to Response and to MessagePack.fillShowEnd.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 结束放映
 */

public class ShowEndBean extends Response implements Serializable {


    public ShowEndBean(HashMap<String, String> map) {
        super(map);
        this.mType = Type.SHOWEND;
        MessagePack.fillShowEnd(this, map);
    }

    public ShowEndBean() {
        this.mType = Type.SHOWEND;
    }

}
