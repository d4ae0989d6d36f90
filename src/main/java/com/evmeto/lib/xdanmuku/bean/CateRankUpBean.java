/*
 * Response typed GBROADCAST that holds a category ranking broadcast: category, nick, ranking index
 * and related ids as strings. The map constructor lets MessagePack.fillCateRankUp fill the fields.
 * aid, cate_id, gid and uid can only be written here, since only their setters exist.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CateRankUpBean extends Response implements Serializable {

    public CateRankUpBean() {
        super();
        mType = Type.GBROADCAST;
    }

    public CateRankUpBean(HashMap<String, String> res) {
        super(res);
        // The type is fixed as GBROADCAST after super(res), before filling.
        mType = Type.GBROADCAST;
        MessagePack.fillCateRankUp(this, res);
    }

    private String aid = "";
    private String cate_id = "";
    private String catename = "";
    private String ft = "";
    private String gid = "";
    private String idx = "";
    private String nick = "";
    private String rid = "";
    /**
     * This String field is separate from the inherited mType, so setType changes this field only,
     * never the Response type.
     */
    private String type = "";
    private String uid = "";

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
