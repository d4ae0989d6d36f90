/*
 * Holds a message tagged Type.UPGRADE as nine string fields that default to "". The map
 * constructor runs Response's constructor on the map, fixes the tag, and then
 * MessagePack.fillUpGrade copies entries in through the setters. The no-arg constructor gives a
 * tagged bean with every field empty. It shares gt, icon, level, pg, rg, rid and uid with the
 * Type.GIFT_TITLE bean and adds nn and sahf.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class UpGradeBean extends Response implements Serializable {

    public UpGradeBean() {
        super();
        mType = Type.UPGRADE;
    }

    public UpGradeBean(HashMap<String, String> res) {
        super(res);
        mType = Type.UPGRADE;
        MessagePack.fillUpGrade(this, res);
    }

    /**
     * Every field is "" before fillUpGrade runs, since initializers execute right after super(res)
     * returns; rid is the only field with a setter and no getter.
     */
    private String gt = "";
    private String icon = "";
    private String level = "";
    private String nn = "";
    private String pg = "";
    private String rg = "";
    private String rid = "";
    private String sahf = "";
    private String uid = "";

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

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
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

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
