/*
 * Holds a message tagged Type.GBMRES with nickname, ret and uid strings, filled by
 * MessagePack.fillSuperBannRes after Response has taken the raw map. Nickname and uid can be read,
 * while ret can only be set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SuperBannResBean extends Response implements Serializable {

    public SuperBannResBean() {
        super();
        mType = Type.GBMRES;
    }

    public SuperBannResBean(HashMap<String, String> res) {
        super(res);
        mType = Type.GBMRES;
        MessagePack.fillSuperBannRes(this, res);
    }

    private String nickname = "";
    /**
     * Stays "" when nothing sets it, so callers cannot tell that case apart from a message that
     * carried an empty value.
     */
    private String ret = "";
    private String uid = "";

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
