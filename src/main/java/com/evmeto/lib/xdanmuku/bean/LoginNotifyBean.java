/*
 * Wraps a LINOTIFY message with one string field, nn. It is filled from the decoded map by
 * MessagePack.fillLoginNotify, or stays null when the bean is built empty and never set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LoginNotifyBean extends Response implements Serializable {

    private String nn;

    public LoginNotifyBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.LINOTIFY;
        MessagePack.fillLoginNotify(this, fields);
    }

    public LoginNotifyBean() {
        mType = Type.LINOTIFY;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }
}
