/*
 * Holds one status message typed as Type.CPN, made of string fields, a list of LinkMicUserInfoBean
 * entries in clist and a nested ConnectPhoneStatusBean in cps. Its only constructor takes the
 * message map, passes it to Response, sets mType, and then calls MessagePack.fillLinkMicNotify
 * with this bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 连麦/手机直播状态通知
 */

public class LinkMicNotifyBean extends Response implements Serializable {

    private String ilf;
    private String vc;
    private String type;
    private String cmd;
    /**
     * Null until set; the getter returns this same list object and the setter stores the caller's
     * list, so changes made through either reference are shared.
     */
    private ArrayList<LinkMicUserInfoBean> clist;
    private String dtype;
    private String ver;
    private String cpt;
    private ConnectPhoneStatusBean cps;
    /**
     * Starts false and changes within this class only through setSwitchWindow.
     */
    private boolean isSwitchWindow = false;

    public String getIlf() {
        return ilf;
    }

    public void setIlf(String ilf) {
        this.ilf = ilf;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public ArrayList<LinkMicUserInfoBean> getClist() {
        return clist;
    }

    public void setClist(ArrayList<LinkMicUserInfoBean> clist) {
        this.clist = clist;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public ConnectPhoneStatusBean getCps() {
        return cps;
    }

    public void setCps(ConnectPhoneStatusBean cps) {
        this.cps = cps;
    }

    public boolean isSwitchWindow() {
        return isSwitchWindow;
    }

    public void setSwitchWindow(boolean switchWindow) {
        isSwitchWindow = switchWindow;
    }

    /**
     * mType is set before the fill call, so MessagePack.fillLinkMicNotify sees CPN.
     */
    public LinkMicNotifyBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.CPN;
        MessagePack.fillLinkMicNotify(this, mData);
    }

    @Override
    public String toString() {
        // clist prints through ArrayList's toString, so each entry appears via its own toString
        // inside brackets; isSwitchWindow is not printed.
        return "LinkMicNotifyBean{" +
                "type='" + type + '\'' +
                ", cmd='" + cmd + '\'' +
                ", clist=" + clist +
                ", ilf='" + ilf + '\'' +
                ", dtype='" + dtype + '\'' +
                ", ver='" + ver + '\'' +
                ", cpt='" + cpt + '\'' +
                ", cps=" + cps +
                ", vc='" + vc + '\'' +
                '}';
    }
}
