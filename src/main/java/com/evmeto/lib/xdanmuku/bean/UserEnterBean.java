/*
 * Holds a message of type UENTER. It has string fields, a nested UserInfoBean that starts null and
 * a list of EffectBean that starts empty. The map constructor passes all of them, together with
 * the incoming map, to MessagePack.fillBean. getNobleLevel parses nl into an int, falling back to
 * 0, and isNoble builds on that result. The no-arg constructor only sets mType, so every field
 * keeps its default.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UserEnterBean extends Response implements Serializable {

//    ceid , 发出该信息的龙舟格子id ,
//    userInfo , 贵族玩家的消息体 ,
//    ic , icon
//    ctt , 公屏语
//    nn , 昵称
//    str , 战力值
//    el , 特效
//    ml , 粉丝牌
//    lev , 等级

    private String roomID = "";

    /**
     * Starts null and stays null unless fillBean or setUserInfo supplies one, so callers must
     * null-check before using its getters; toString prints "null" in that case.
     */
    private UserInfoBean userInfo = null;

    private String ic = "";

    private String ct = "";

    private String nickName = "";

    private String strength = "";

    private String medalLev = "";

    private String level = "";

    private String eggt = "";

    private String nl = "";

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    private String ceid = "";

    private String ol = "";

    /**
     * Starts as an empty list, so getEl returns a list even if nothing sets it, but setEl can
     * still replace it with null.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    public UserEnterBean() {
        mType = Type.UENTER;
    }

    public UserEnterBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.UENTER;
        MessagePack.fillBean(this, hashMap);
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public String getEggt() {
        return eggt;
    }

    public void setEggt(String eggt) {
        this.eggt = eggt;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getNobleLevel() {
        // Parses nl only when it is non-empty and all digits. "3" gives 3, while "", null, "-1"
        // and "3a" give 0. A digit string past int range, such as "3000000000", passes the check
        // and makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl) ? Integer.parseInt(nl) : 0;
    }

    public boolean isNoble() {
        // True only for a parsed level of 1 or more, so an nl of "0" counts the same as a missing
        // one.
        return getNobleLevel() > 0;
    }

    @Override
    public String toString() {
        // Prints ceid first and leaves out ol and el.
        return "UserEnterBean{" +
                "ceid='" + ceid + '\'' +
                ", roomID='" + roomID + '\'' +
                ", userInfo=" + userInfo +
                ", ic='" + ic + '\'' +
                ", ct='" + ct + '\'' +
                ", nickName='" + nickName + '\'' +
                ", strength='" + strength + '\'' +
                ", medalLev='" + medalLev + '\'' +
                ", level='" + level + '\'' +
                ", eggt='" + eggt + '\'' +
                ", nl='" + nl + '\'' +
                '}';
    }

}
