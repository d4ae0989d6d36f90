/*
 * Response of type CDEN that holds a list of ColorBean entries and a few string fields, filled by
 * MessagePack.fillCdenSerial from the message map. Of the string fields, only eid has a getter.
 * enter, nn, type and uid are set but not read back by this class.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.List;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CdenSerialBean extends Response implements Serializable {

    public CdenSerialBean() {
        super();
        mType = Type.CDEN;
    }

    public CdenSerialBean(HashMap<String, String> res) {
        super(res);
        mType = Type.CDEN;
        MessagePack.fillCdenSerial(this, res);
    }

    /**
     * coll has no initializer, so getColl returns null until setColl is called, unlike the string
     * fields, which start as "".
     */
    private List<ColorBean> coll;
    private String eid = "";
    private String enter = "";
    private String nn = "";
    private String type = "";
    private String uid = "";

    public List<ColorBean> getColl() {
        return coll;
    }

    public void setColl(List<ColorBean> coll) {
        this.coll = coll;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
