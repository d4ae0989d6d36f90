/*
 * Holds one user's own entry on an anchor ranking as parsed from JSON by fastjson, where each
 * @JSONField names the key a field is read from and written to. It carries identity values (uid,
 * rid, nickname, avatar), a position value idx, a first-level category id and name, and three
 * mobile banner and activity URLs. The class only stores these values and adds no checks.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorzRankMyInfoLBean implements Serializable {
    /**
     * The JSON key is lowercase nickname while the field and accessors use nickName, so renaming
     * either side needs the annotation kept in step.
     */
    @JSONField(name = "nickname")
    String nickName;
    @JSONField(name = "avatar")
    String avatar;
    @JSONField(name = "uid")
    String uid;
    @JSONField(name = "rid")
    String rid;
    /**
     * idx is kept as a String, so any ordering by it must parse it first; text comparison would
     * put "10" before "9".
     */
    @JSONField(name = "idx")
    String idx;
    @JSONField(name = "cid1")
    String cid1;
    @JSONField(name = "cid1_name")
    String cid1Name;
    @JSONField(name = "mob_user_banner")
    String mobUserBanner;
    @JSONField(name = "mob_anchor_banner")
    String mobAnchorBanner;
    @JSONField(name = "mob_act_url")
    String mobActUrl;

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid1Name() {
        return cid1Name;
    }

    /**
     * Prints all ten fields, with null ones shown as the word null, so it can go into logs without
     * null checks.
     */
    @Override
    public String toString() {
        return "AnchorzRankMyInfoLBean{" +
                "nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uid='" + uid + '\'' +
                ", rid='" + rid + '\'' +
                ", idx='" + idx + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid1Name='" + cid1Name + '\'' +
                ", mobUserBanner='" + mobUserBanner + '\'' +
                ", mobAnchorBanner='" + mobAnchorBanner + '\'' +
                ", mobActUrl='" + mobActUrl + '\'' +
                '}';
    }

    public void setCid1Name(String cid1Name) {
        this.cid1Name = cid1Name;
    }

    public String getMobUserBanner() {
        return mobUserBanner;
    }

    public void setMobUserBanner(String mobUserBanner) {
        this.mobUserBanner = mobUserBanner;
    }

    public String getMobAnchorBanner() {
        return mobAnchorBanner;
    }

    public void setMobAnchorBanner(String mobAnchorBanner) {
        this.mobAnchorBanner = mobAnchorBanner;
    }

    public String getMobActUrl() {
        return mobActUrl;
    }

    public void setMobActUrl(String mobActUrl) {
        this.mobActUrl = mobActUrl;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }
}
