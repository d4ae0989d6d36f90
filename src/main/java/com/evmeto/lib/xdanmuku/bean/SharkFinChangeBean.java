/*
 * Carries a room shark fin count update, tagged with message type GB.
 * MessagePack.fillSharkFinChange copies the count from the map after Response has received it, and
 * the count stays "" when the fill step does not set it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 鲨鱼全服广播加一条礼物，房间内鲨鱼加1（只有房间内鲨鱼加1，全服礼物弹幕不加1）
 */

public class SharkFinChangeBean extends Response implements Serializable {

    /**
     * 房间内鲨鱼数量
     */
    private String sharkFinCount = "";

    public SharkFinChangeBean() {
        this.mType = Type.GB;
    }

    public SharkFinChangeBean(HashMap<String, String> map) {
        super(map);
        this.mType = Type.GB;
        MessagePack.fillSharkFinChange(this, map);
    }

    /**
     * Returns the count as a raw String; callers that need a number must parse it and handle ""
     * themselves.
     */
    public String getSharkFinCount() {
        return sharkFinCount;
    }

    public void setSharkFinCount(String sharkFinCount) {
        this.sharkFinCount = sharkFinCount;
    }

    @Override
    public String toString() {
        return "SharkFinChangeBean{" +
                "sharkFinCount='" + sharkFinCount + '\'' +
                '}';
    }
}
