package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class TCRemindBean extends Response implements Serializable {

    public TCRemindBean() {
        super();
        mType = Type.TCREMIND;
    }

    public TCRemindBean(HashMap<String, String> res) {
        super(res);
        mType = Type.TCREMIND;
        MessagePack.fillTCRemind(this, res);
    }

    private boolean forCover;
    private String msg = "";
    private String rid = "";
    private String tc = "";

    public boolean isForCover() {
        return forCover;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }
}
