/*
 * Holds a member rank record as strings: category, room, user, sc and idx. Both constructors tag
 * it with Type.SETADMINRES. The map constructor passes the map to Response and then to
 * MessagePack.fillMemberRankInfo.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 普通用户等级信息
 */

public class MemberRankInfoBean extends Response implements Serializable {

    /**
     * None of these fields has an initializer, so each getter returns null until the field is
     * filled or set. This differs from the empty-string defaults used by the other beans in this
     * package.
     */
    String cate_id,

    rid,

    uid,

    sc,

    idx;

    public MemberRankInfoBean(HashMap<String, String> probj) {
        super(probj);
        this.mType = Type.SETADMINRES;
        MessagePack.fillMemberRankInfo(this, probj);
    }

    public MemberRankInfoBean() {
        this.mType = Type.SETADMINRES;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example cate_id='null'.
        return "MemberRankInfoBean{" +
                "cate_id='" + cate_id + '\'' +
                ", rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", sc='" + sc + '\'' +
                ", idx='" + idx + '\'' +
                '}';
    }
}
