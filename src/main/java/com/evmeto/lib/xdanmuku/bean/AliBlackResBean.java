/*
 * Carries a blacklist response as four string fields, all defaulting to empty. The map constructor
 * builds the Response base from the raw key/value map and sets Type.ALIPAYBLACKRES. Only then does
 * it call MessagePack.fillAliBlackRes, so the filler sees a bean that is already tagged. The
 * no-arg constructor leaves every field empty for setting by hand.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付宝黑名单
 */
public class AliBlackResBean extends Response implements Serializable {

    /**
     * These fields are package-private with empty-string defaults, so ordinary code in other
     * packages, such as the utils package holding MessagePack, reaches them only through the
     * accessors below.
     */
    String type = "";
    String rescode = "";
    String rid = "";
    String userid = "";

    public AliBlackResBean(HashMap<String, String> res) {
        super(res);
        mType = Type.ALIPAYBLACKRES;
        MessagePack.fillAliBlackRes(this, res);
    }

    public AliBlackResBean() {
        mType = Type.ALIPAYBLACKRES;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "AliBlackResBean{" +
                "type='" + type + '\'' +
                ", rescode='" + rescode + '\'' +
                ", rid='" + rid + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
