/*
 * Mirrors the login notice for type LONOTIFY: one string field, nn, filled from the decoded map by
 * MessagePack.fillLogoutNotify, or null when the bean is built with the empty constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LogoutNotifyBean extends Response implements Serializable {

    private String nn;

    public LogoutNotifyBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.LONOTIFY;
        MessagePack.fillLogoutNotify(this, fields);
    }

    public LogoutNotifyBean() {
        mType = Type.LONOTIFY;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }
}
