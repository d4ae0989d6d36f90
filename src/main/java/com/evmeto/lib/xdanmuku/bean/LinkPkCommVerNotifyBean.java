/*
 * Carries a message tagged Type.NU with three string fields. They are filled from the decoded
 * key/value map by MessagePack.fillLinkPkCommVerNotify, or left null when the bean is built with
 * the no-argument constructor and set by hand.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkCommVerNotifyBean extends Response implements Serializable {

    private String hd;
    private String msg;
    private String ver;

    public LinkPkCommVerNotifyBean(HashMap<String, String> fields) {
        super(fields);
        // The tag is NU, not a type named after this class, so anything matching on mType finds
        // this bean under NU.
        mType = Type.NU;
        MessagePack.fillLinkPkCommVerNotify(this, fields);
    }

    public LinkPkCommVerNotifyBean() {
        mType = Type.NU;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        return "LinkPkCommVerNotifyBean{" +
                "hd='" + hd + '\'' +
                ", msg='" + msg + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }
}
