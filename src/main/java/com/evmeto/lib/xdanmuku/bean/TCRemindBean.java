/*
 * Carries a message tagged Type.TCREMIND with msg, rid and tc strings, filled by
 * MessagePack.fillTCRemind after Response takes the map. The tc value is never exposed directly;
 * instead two checks test it against "1" and "2".
 */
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

    private String msg = "";
    private String rid = "";
    private String tc = "";

    /** tc "1": the reminder is about the room cover. */
    public boolean isForCover() {
        // The constant comes first, so a null tc gives false instead of throwing. A tc of "" or
        // any value other than "1" or "2" makes both checks false.
        return "1".equals(tc);
    }

    /** tc "2": the reminder is about the room title. */
    public boolean iSForTitle() {
        return "2".equals(tc);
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
