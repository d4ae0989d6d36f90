/*
 * Holds a keep-alive message typed as Type.KEEPLIVE, carrying tick text and an int uc. Unlike its
 * sibling beans, the map constructor stores the map into the inherited mData field itself instead
 * of calling super(mData). As a result, only the no-argument Response constructor runs before
 * mType is set and MessagePack.fillKeepLive receives this bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 保持与弹幕服务器连接的心跳
 */

public class KeepLiveBean extends Response implements Serializable {

    private String tick = "";
    /**
     * Primitive, so it reads 0 rather than null when never filled.
     */
    private int uc = 0;

    public KeepLiveBean() {
        this.mType = Type.KEEPLIVE;
    }

    public KeepLiveBean(HashMap<String, String> mData) {
        this.mData = mData;
        this.mType = Type.KEEPLIVE;
        MessagePack.fillKeepLive(this, mData);
    }

    public String getTick() {
        return tick;
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    public int getUc() {
        // Returns the uc field, as set by setUc or when filled from mData.
        return uc;
    }

    public void setUc(int uc) {
        this.uc = uc;
    }

    @Override
    public String toString() {
        return "DanmakuBean{" +
                "tick='" + tick + '\'' +
                "uc='" + uc + '\'' +
                '}';
    }

}
