/*
 * Wraps one server message as a Response of Type.FRS, with five string fields and plain accessors.
 * The map constructor passes the decoded pairs to the Response constructor and then to
 * MessagePack.fill.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 首冲成功消息体
 */
public class First6RmbSucBean extends Response implements Serializable {

    /**
     * None of the fields has an initializer, so on a bean from the no-argument constructor every
     * getter returns null until its setter is called.
     */
    private String oid;
    private String onn;
    /**
     * 贵族昵称
     */
    private String bnn;
    /**
     * 贵族级别
     */
    private String bl;
    /**
     * 贵族者eid
     */
    private String eid;

    public First6RmbSucBean(HashMap<String, String> map) {
        super(map);
        mType = Type.FRS;
        MessagePack.fill(this, map);
    }

    /**
     * Calls Response's no-argument constructor implicitly and sets only mType.
     */
    public First6RmbSucBean() {
        mType = Type.FRS;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOnn() {
        return onn;
    }

    public void setOnn(String onn) {
        this.onn = onn;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
