/*
 * Response of type VCHATREPORTRES that holds one string, res, filled by
 * MessagePack.fillChatReport. This class offers no getter for it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatReportRes extends Response implements Serializable {

    public ChatReportRes() {
        super();
        mType = Type.VCHATREPORTRES;
    }

    public ChatReportRes(HashMap<String, String> res) {
        super(res);
        mType = Type.VCHATREPORTRES;
        MessagePack.fillChatReport(this, res);
    }

    /**
     * This field shares its name with the constructor parameter, which is the message map, not
     * this string.
     */
    private String res = "";

    public void setRes(String res) {
        this.res = res;
    }
}
