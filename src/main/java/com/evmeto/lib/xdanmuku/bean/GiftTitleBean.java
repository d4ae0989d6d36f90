/*
 * Holds one message tagged Type.GIFT_TITLE as nine string fields, each empty until set. The map
 * constructor first hands the raw key-value map to Response's constructor, then fixes the type
 * tag, and last lets MessagePack.fillGiftTitle copy values in through the setters. The no-arg
 * constructor only fixes the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftTitleBean extends Response implements Serializable {

    public GiftTitleBean() {
        super();
        mType = Type.GIFT_TITLE;
    }

    /**
     * The order is safe because field initializers run right after super(res) returns. The empty
     * defaults are therefore in place before fillGiftTitle writes, and they cannot overwrite what
     * it copies.
     */
    public GiftTitleBean(HashMap<String, String> res) {
        super(res);
        mType = Type.GIFT_TITLE;
        MessagePack.fillGiftTitle(this, res);
    }

    /**
     * Every field starts as "", so a getter returns an empty string rather than null when nothing
     * has set it.
     */
    private String gt = "";
    private String icon = "";
    private String level = "";
    private String pg = "";
    private String rg = "";
    private String rid = "";
    private String rnn = "";
    private String uid = "";
    private String unn = "";

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRnn(String rnn) {
        this.rnn = rnn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnn() {
        return unn;
    }

    public void setUnn(String unn) {
        this.unn = unn;
    }
}
