/*
 * Holds a message tagged Type.LDA with activity_id, is_pass, remark and type, each "" by default.
 * The map constructor lets Response take the map, fixes the tag, and calls
 * MessagePack.fillLotteryCheck. Only is_pass and remark are readable here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LotteryCheckBean extends Response implements Serializable {

    public LotteryCheckBean() {
        super();
        mType = Type.LDA;
    }

    public LotteryCheckBean(HashMap<String, String> res) {
        super(res);
        mType = Type.LDA;
        MessagePack.fillLotteryCheck(this, res);
    }

    private String activity_id = "";
    /**
     * Kept as the raw string, so callers compare or parse it themselves.
     */
    private String is_pass = "";
    private String remark = "";
    private String type = "";

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
