/*
 * Represents one row of a ranking list as string fields. No constructor is declared, so the class
 * never sets mType itself, and every value comes from a setter or a default. isNe derives a flag
 * from ne. A second group of fields declared after toString is read-only here.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.Response;

/**
 * 排行榜条目
 */
public class RankBean extends Response {

    private String userID; // 用户ID
    private String nickName; // 用户昵称
    private String strength;
    private String icon; // 用户头像
    private String gold;
    private String level; // 用户等级
    private String rs;
    /**
     * currentRank, rg, pg, gt, ct and ne default to "", while the other fields in this group start
     * null.
     */
    private String currentRank = ""; // 贡献榜排行
    private String rg = ""; // room group
    private String pg = ""; // 勋章等级颜色
    private String gt = "";
    private String ct = "";
    private String ne = ""; // 0默认 非0是新人标识
    private String ih;
    private String rl;
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isNe() {
        // True only when ne holds a value other than "0". null or "" give false through
        // TextUtils.isEmpty, and "0" gives false. "3" or " 0" give true, since no trimming or
        // number parsing happens.
        return !TextUtils.isEmpty(ne) && !TextUtils.equals("0", ne);
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getRs() {
        return rs;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getStrength() {
        return strength;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGold() {
        return gold;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getRg() {
        return rg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getPg() {
        return pg;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getGt() {
        return gt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCt() {
        return ct;
    }

    public void setNe(String ne) {
        this.ne = ne;
    }

    public String getNe() {
        return ne;
    }

    public void setIh(String ih) {
        this.ih = ih;
    }

    public String getIh() {
        return ih;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getRl() {
        return rl;
    }

    @Override
    public String toString() {
        // The label for currentRank is printed as current_rank, and extra plus the six fields
        // declared below are left out.
        return "RankBean{" +
                "userID='" + userID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", strength='" + strength + '\'' +
                ", gold='" + gold + '\'' +
                ", level='" + level + '\'' +
                ", rs='" + rs + '\'' +
                ", current_rank='" + currentRank + '\'' +
                ", icon='" + icon + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", gt='" + gt + '\'' +
                ", ct='" + ct + '\'' +
                ", ne='" + ne + '\'' +
                ", ih='" + ih + '\'' +
                ", rl='" + rl + '\'' +
                '}';
    }

    /**
     * These six fields start as "" and have getters but no setters in this class, so the shown
     * code only reads them; avatar is separate from icon, so setIcon does not change getAvatar.
     */
    private String avatar = "";
    private String extraP = "";
    private String hide = "";
    private String isNoble = "";
    private String medal = "";
    /**
     * Separate from userID: getUid and getUserID read two independent fields, and setUserID never
     * touches this one.
     */
    private String uid = "";

    public String getAvatar() {
        return avatar;
    }

    public String getExtraP() {
        return extraP;
    }

    public String getHide() {
        return hide;
    }

    public String getIsNoble() {
        return isNoble;
    }

    public String getMedal() {
        return medal;
    }

    public String getUid() {
        return uid;
    }
}
