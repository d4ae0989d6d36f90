/*
 * Holds one message of type THIRDBLACKRES as nine string fields, each starting as an empty string.
 * The map constructor passes the map to the Response base, sets mType, then hands itself and the
 * map to MessagePack.fillBean. The no-arg constructor only sets mType, so every field stays empty
 * until a setter changes it. toString prints all nine fields in declaration order.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ThirdBlackResBean extends Response implements Serializable {

    /**
     * These fields have package access and default to "", so a getter returns "" rather than null
     * for any field nothing has set.
     */
    String type = "";
    String ret = "";
    String rid = "";
    String otype = "";
    String sid = "";
    String did = "";
    String snic = "";
    String dnic = "";
    String endtime = "";

    public ThirdBlackResBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Assigned after super(hashMap), so this value replaces any mType the Response constructor
        // sets.
        mType = Type.THIRDBLACKRES;
        // Java runs the field initializers right after super returns, so by this point the ""
        // defaults are already in place and cannot overwrite what fillBean writes.
        MessagePack.fillBean(this, hashMap);
    }

    public ThirdBlackResBean() {
        mType = Type.THIRDBLACKRES;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSnic() {
        return snic;
    }

    public void setSnic(String snic) {
        this.snic = snic;
    }

    public String getDnic() {
        return dnic;
    }

    public void setDnic(String dnic) {
        this.dnic = dnic;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    @Override
    public String toString() {
        return "ThirdBlackResBean{" +
                "type='" + type + '\'' +
                ", ret='" + ret + '\'' +
                ", rid='" + rid + '\'' +
                ", otype='" + otype + '\'' +
                ", sid='" + sid + '\'' +
                ", did='" + did + '\'' +
                ", snic='" + snic + '\'' +
                ", dnic='" + dnic + '\'' +
                ", endtime='" + endtime + '\'' +
                '}';
    }
}
