/*
 * Response of type RU that carries a single position string, pos, for a fans-rank update.
 * MessagePack.fillFansRankUpdate sets it from the map, and otherwise it stays "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class FansRankUpdateBean extends Response implements Serializable {

    public FansRankUpdateBean() {
        super();
        mType = Type.RU;
    }

    public FansRankUpdateBean(HashMap<String, String> res) {
        super(res);
        mType = Type.RU;
        MessagePack.fillFansRankUpdate(this, res);
    }

    private String pos = "";

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
