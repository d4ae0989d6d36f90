/*
 * Represents a message tagged Type.SRRES with exp, nickname, rid and uid strings.
 * MessagePack.fillShareRoomRes fills them from the map once Response has run on it. Only exp and
 * nickname have getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShareRoomResBean extends Response implements Serializable {

    public ShareRoomResBean() {
        super();
        mType = Type.SRRES;
    }

    public ShareRoomResBean(HashMap<String, String> res) {
        super(res);
        mType = Type.SRRES;
        MessagePack.fillShareRoomRes(this, res);
    }

    /**
     * These are raw strings, "" until set, so parse exp before any numeric use.
     */
    private String exp = "";
    private String nickname = "";
    private String rid = "";
    private String uid = "";

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
