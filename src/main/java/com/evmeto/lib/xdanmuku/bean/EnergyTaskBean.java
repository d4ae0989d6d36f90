/*
 * Holds one Type.CTP record with seven string fields, all null until set. It can stand alone when
 * built from a map through MessagePack.fillEnergyTask, or it can be an entry in
 * EnergyTaskListBean's list. EnergyTaskStatusBean uses the same tid and tfid field names.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskBean extends Response implements Serializable {
    public EnergyTaskBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CTP;
        MessagePack.fillEnergyTask(this, map);
    }

    public EnergyTaskBean() {
        mType = Type.CTP;
    }

    /**
     * No field here has a default, so every getter can return null. Put a constant on the left of
     * equals or check for null before use.
     */
    private String tid;
    private String tfid;
    private String gfid;
    private String cgfc;
    private String rgfc;
    private String fu;
    private String tn;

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

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getCgfc() {
        return cgfc;
    }

    public void setCgfc(String cgfc) {
        this.cgfc = cgfc;
    }

    public String getRgfc() {
        return rgfc;
    }

    public void setRgfc(String rgfc) {
        this.rgfc = rgfc;
    }

    public String getFu() {
        return fu;
    }

    public void setFu(String fu) {
        this.fu = fu;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    @Override
    public String toString() {
        // Prints all seven fields; any that are unset appear as the text null.
        return "EnergyTaskBean{" +
                "tid='" + tid + '\'' +
                ", tfid='" + tfid + '\'' +
                ", gfid='" + gfid + '\'' +
                ", cgfc='" + cgfc + '\'' +
                ", rgfc='" + rgfc + '\'' +
                ", fu='" + fu + '\'' +
                ", tn='" + tn + '\'' +
                '}';
    }
}
