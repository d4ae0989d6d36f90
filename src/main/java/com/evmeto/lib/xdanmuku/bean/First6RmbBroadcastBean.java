/*
 * Response of type FRB that holds ba, nn and uid strings from the message map, filled by
 * MessagePack.fillFirst6RmbBroadcast. uid has only a setter, so only ba and nn can be read back.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class First6RmbBroadcastBean extends Response implements Serializable {

    public First6RmbBroadcastBean() {
        super();
        mType = Type.FRB;
    }

    public First6RmbBroadcastBean(HashMap<String, String> res) {
        super(res);
        mType = Type.FRB;
        MessagePack.fillFirst6RmbBroadcast(this, res);
    }

    /**
     * Each field starts as "", so its getter never returns null for a value that was not filled.
     */
    private String ba = "";
    private String nn = "";
    private String uid = "";

    public String getBa() {
        return ba;
    }

    public void setBa(String ba) {
        this.ba = ba;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
