/*
 * Holds a message of type UBSC as five string fields that default to empty strings. The map
 * constructor hands the map to Response, sets mType, then calls MessagePack.fillBean on the bean.
 * The no-arg constructor only sets mType. toString lists all five fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class UbscBean extends Response implements Serializable {

    String rid = "";
    String bc = "";
    String bts = "";
    String bct = "";
    String an = "";

    public UbscBean() {
        mType = Type.UBSC;
    }

    public UbscBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Set after super(hashMap), so it replaces any type the base constructor assigns, and
        // before fillBean runs.
        mType = Type.UBSC;
        MessagePack.fillBean(this, hashMap);
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getBts() {
        return bts;
    }

    public void setBts(String bts) {
        this.bts = bts;
    }

    public String getBct() {
        return bct;
    }

    public void setBct(String bct) {
        this.bct = bct;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    @Override
    public String toString() {
        return "UbscBean{" +
                "rid='" + rid + '\'' +
                ", bc='" + bc + '\'' +
                ", bts='" + bts + '\'' +
                ", bct='" + bct + '\'' +
                ", an='" + an + '\'' +
                '}';
    }
}
