/*
 * Holds a kick-out notification typed as Type.KNOTIFY with one nickname field, null until set; the
 * map constructor passes the map to Response, sets mType, then calls MessagePack.fillKickOutNotify
 * with this bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 踢房间通知
 */

public class KickOutNotifyBean extends Response implements Serializable {

    private String nickname;

    public KickOutNotifyBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.KNOTIFY;
        MessagePack.fillKickOutNotify(this, mData);
    }

    public KickOutNotifyBean() {
        this.mType = Type.KNOTIFY;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
