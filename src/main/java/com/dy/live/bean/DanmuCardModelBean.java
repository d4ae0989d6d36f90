/*
 * Serializable holder for one user's data shown on a danmu card: identity, levels, avatar, role
 * and permission codes, the message id and text, fan-club info, room id and where the card was
 * opened from. Callers fill it entirely through setters. isShowSpuerIcon is the only method that
 * computes rather than returns a field. fromWhere takes one of the FROM_* codes, while
 * isFromRankView is a separate flag that is set on its own.
 */
package com.dy.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class DanmuCardModelBean implements Serializable {

    /**
     * The FROM_* codes are the values meant for fromWhere. fromWhere is a plain int defaulting to
     * 0, which matches none of them until setFromWhere is called.
     */
    public final static int FROM_MSG_DANMU = 0x01; //来自普通弹幕

    public final static int FROM_GIFT_DANMU = 0x02; //来自礼物

    public final static int FROM_WELCOME_DANMU = 0x03;//来自欢迎弹幕

    public final static int FROM_RANK_VIEW = 0x04;//来自排行榜

    public final static int FROM_VIP_VIEW = 0x05;//来自超管级提示弹幕区


    /**
     * Most String fields default to "" so they can be read without null checks until a setter
     * stores null. fansLevel, fansName, showSpuerIcon and roomId have no default and start as
     * null.
     */
    private String uid = "";//用户UID
    private String nickName = "";//用户昵称
    private String level = "";//用户等级
    private String medalLevel = "";//用户勋章等级
    private String ic = ""; //用户头像
    private String rg = "";//用户角色
    private String pg = "";//用户权限
    private String danmuId = "";//弹幕内容ID
    private String ct = "";//弹幕内容

    private String fansLevel;//粉丝团等级
    private String fansName; //粉丝团名字
    /**
     * Kept as the raw string; isShowSpuerIcon turns it into a boolean.
     */
    private String showSpuerIcon;//1：显示 特权会员图标。其他：不显示

    private String nl = "";//用户新等级

    /**
     * Set through setIsChangeLevel and read through isChangeLevel; false until a caller marks the
     * level as raised.
     */
    private boolean isChangeLevel = false;//用户等级是否升级

    private boolean isInFilterList = false;//用户是否在屏蔽列表
    private int fromWhere;//弹幕数据来源
    /**
     * Independent of fromWhere == FROM_RANK_VIEW; nothing in this class keeps the two in step.
     */
    private boolean isFromRankView = false;

    public boolean isShowSpuerIcon() {
        // TextUtils.equals accepts null, so an unset field gives false. Only the exact string "1"
        // gives true; "0", "" or " 1" all give false.
        return TextUtils.equals(showSpuerIcon, "1");
    }

    public String getShowSpuerIcon() {
        return showSpuerIcon;
    }

    public void setShowSpuerIcon(String showSpuerIcon) {
        this.showSpuerIcon = showSpuerIcon;
    }

    @Override
    public String toString() {
        return "DanmuCardModelBean{" +
                "uid='" + uid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", level='" + level + '\'' +
                ", medalLevel='" + medalLevel + '\'' +
                ", ic='" + ic + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", danmuId='" + danmuId + '\'' +
                ", ct='" + ct + '\'' +
                ", isInFilterList=" + isInFilterList +
                ", fromWhere=" + fromWhere +
                ", isFromRankView=" + isFromRankView +
                '}';
    }

    public boolean isChangeLevel() {
        return isChangeLevel;
    }

    public void setIsChangeLevel(boolean isChangeLevel) {
        this.isChangeLevel = isChangeLevel;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isInFilterList() {
        return isInFilterList;
    }

    public void setInFilterList(boolean inFilterList) {
        isInFilterList = inFilterList;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getDanmuId() {
        return danmuId;
    }

    public void setDanmuId(String danmuId) {
        this.danmuId = danmuId;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setFromRankView(boolean fromRankView) {
        isFromRankView = fromRankView;
    }

    public boolean isFromRankView() {
        return isFromRankView;
    }

    public String getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(String fansLevel) {
        this.fansLevel = fansLevel;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    /**
     * Declared apart from the other fields and without a default, so it is null until setRoomId is
     * called.
     */
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
