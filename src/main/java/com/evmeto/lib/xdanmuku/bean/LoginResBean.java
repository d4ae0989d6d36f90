/*
 * Wraps an ALOGINRES login response. The map constructor tags the type and lets
 * MessagePack.fillLoginRes fill it in, and the result is exposed as one PlayerBean, null until
 * set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LoginResBean extends Response implements Serializable {

    private PlayerBean playerBean;

    public LoginResBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.ALOGINRES;
        MessagePack.fillLoginRes(this, fields);
    }

    public LoginResBean() {
        mType = Type.ALOGINRES;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }
}
