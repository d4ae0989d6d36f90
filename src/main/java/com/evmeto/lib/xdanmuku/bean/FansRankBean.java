/*
 * Holds a fan ranking as a Response of Type.FRANK: a list of FansBean entries plus the fc and bnn
 * strings. The map constructor passes the decoded pairs to the Response constructor and then to
 * MessagePack.fill.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FansRankBean extends Response implements Serializable {

    /**
     * Starts as an empty list, so getFansList returns null only if setFansList was given null. The
     * getter returns this same list, so a caller that changes it changes the bean.
     */
    private ArrayList<FansBean> fansList = new ArrayList<>();
    /**
     * fc and bnn have no initializer and stay null until set or filled.
     */
    private String fc;
    private String bnn;

    public FansRankBean() {
        super();
        mType = Type.FRANK;
    }

    public FansRankBean(HashMap<String, String> map) {
        super(map);
        mType = Type.FRANK;
        MessagePack.fill(this, map);
    }

    public ArrayList<FansBean> getFansList() {
        return fansList;
    }

    public void setFansList(ArrayList<FansBean> fansList) {
        this.fansList = fansList;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    @Override
    public String toString() {
        return "FansRankBean{" +
                "fansList=" + fansList +
                ", fc='" + fc + '\'' +
                ", bnn='" + bnn + '\'' +
                '}';
    }
}
