/*
 * Maps one ranking entry from JSON into string fields, and some Java names differ from their keys.
 * Beside the raw string accessor, it adds a boolean view of the live flag and a toString that
 * lists every field.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorzRankListBean implements Serializable {
    /**
     * ttl is kept as a raw string; this entry type has it while AnchorzRankListLBean does not.
     */
    @JSONField(name = "ttl")
    String ttl;

    /**
     * The JSON key id fills idx, and room_id fills rid.
     */
    @JSONField(name = "id")
    String idx;

    @JSONField(name = "room_id")
    String rid;

    /**
     * The key is spelled catagory in the JSON, and the field keeps that spelling.
     */
    @JSONField(name = "catagory")
    String catagory;

    @JSONField(name = "uid")
    String uid;

    /**
     * sc and sc_text are separate keys, stored as given with no link between them.
     */
    @JSONField(name = "sc")
    String sc;

    @JSONField(name = "nickname")
    String nickName;

    @JSONField(name = "avatar")
    String avatar;

    @JSONField(name = "sc_text")
    String scText;

    /**
     * Raw live flag; isLive() turns it into a boolean.
     */
    @JSONField(name = "is_live")
    String isLive;

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    /**
     * True only for the exact string "1"; null, "0", empty or "true" all give false.
     */
    public boolean isLive() {
        return TextUtils.equals(isLive, "1");
    }

    public String getCatagory() {
        return catagory;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getScText() {
        return scText;
    }

    public void setScText(String scText) {
        this.scText = scText;
    }

    /**
     * Covers all ten fields in declaration order, with string values in single quotes and null
     * printed as null.
     */
    @Override
    public String toString() {
        return "AnchorzRankListBean{" + "ttl='" + ttl + '\''
                + ", idx='" + idx + '\''
                + ", rid='" + rid + '\''
                + ", catagory='" + catagory + '\''
                + ", uid='" + uid + '\''
                + ", sc='" + sc + '\''
                + ", nickName='" + nickName + '\''
                + ", avatar='" + avatar + '\''
                + ", scText='" + scText + '\''
                + ", isLive='" + isLive + '\''
                + '}';
    }
}
