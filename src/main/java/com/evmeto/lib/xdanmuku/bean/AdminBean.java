/*
 * Response of type SETADMINRES that holds the group, nickname and result code of a set-admin
 * message. The map constructor lets MessagePack.fillAdmin copy values in, and fields not filled
 * stay "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AdminBean extends Response implements Serializable {

    public AdminBean() {
        super();
        mType = Type.SETADMINRES;
    }

    /**
     * mType is assigned after super(res), so SETADMINRES is the final type whatever the superclass
     * set.
     */
    public AdminBean(HashMap<String, String> res) {
        super(res);
        mType = Type.SETADMINRES;
        MessagePack.fillAdmin(this, res);
    }

    /**
     * These initializers run after super() and before the constructor body, so values written by
     * fillAdmin are not reset to "".
     */
    private String group = "";
    private String nickname = "";
    private String rescode = "";

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }
}
