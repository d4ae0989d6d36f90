/*
 * Holds a Type.CTS status update for one task, identified by tid and tfid, with its state in tst.
 * COMPLETE and WITHDRAW are the string codes callers compare tst with.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskStatusBean extends Response implements Serializable {
    /**
     * 0：未完成 1：完成 2：撤销
     */
    public static final String COMPLETE = "1";
    /**
     * There is no constant for "0", so a caller testing for it compares tst with the literal.
     * Writing COMPLETE.equals(tst) rather than tst.equals(COMPLETE) returns false for a null tst
     * instead of throwing.
     */
    public static final String WITHDRAW = "2";
    private String tid;
    private String tfid;
    private String tst;

    public EnergyTaskStatusBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CTS;
        MessagePack.fillEnergyTaskStatus(this, map);
    }

    public EnergyTaskStatusBean() {
        mType = Type.CTS;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTfid() {
        return tfid;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getTst() {
        return tst;
    }

    public void setTst(String tst) {
        this.tst = tst;
    }

    @Override
    public String toString() {
        return "EnergyTaskStatusBean{" +
                "tid='" + tid + '\'' +
                ", tfid='" + tfid + '\'' +
                ", tst='" + tst + '\'' +
                '}';
    }
}
