/*
 * Holds a server heartbeat message typed as Type.GSHB with a single stc field, null until set; the
 * map constructor passes the map to Response, sets mType, and then lets MessagePack.fillHeartBeat
 * handle this bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 服务器心跳
 */

public class HeartBeatBean extends Response implements Serializable {


    private String stc;

    public HeartBeatBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.GSHB;
        MessagePack.fillHeartBeat(this, mData);
    }

    public HeartBeatBean() {
        this.mType = Type.GSHB;
    }

    public String getStc() {
        return stc;
    }

    public void setStc(String stc) {
        this.stc = stc;
    }
}
