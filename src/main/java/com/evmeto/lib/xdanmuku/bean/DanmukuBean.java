/*
 * Response of type CHATMESSAGE that holds one chat (bullet) message: its text, sender name,
 * levels, colour code, effects and user info. The map constructor passes the map to
 * MessagePack.fillDanmuku after the type is set, and field initializers have already run by then,
 * so filled values stick. String fields start as "", while el and userInfo start as null.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.graphics.Color;

import java.util.List;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DanmukuBean extends Response implements Serializable {

    public DanmukuBean() {
        super();
        mType = Type.CHATMESSAGE;
    }

    public DanmukuBean(HashMap<String, String> res) {
        super(res);
        mType = Type.CHATMESSAGE;
        MessagePack.fillDanmuku(this, res);
    }

    private String bl = "";
    private String bnn = "";
    private String brid = "";
    private String cmt = "";
    private String col = "";
    /**
     * None of the five boolean flags (colorfulDanma, fansDanmu, highLight, noble, nobleDanma) is
     * assigned by any method in this class, so they start false.
     */
    private boolean colorfulDanma;
    private String content = "";
    private List<EffectBean> el;
    private boolean fansDanmu;
    private String hc = "";
    private boolean highLight;
    /**
     * hl is a separate string from the highLight flag, and setHl does not change what isHighLight
     * returns.
     */
    private String hl = "";
    private String ifs = "";
    private String nc = "";
    private String nickName = "";
    private String nl = "";
    private boolean noble;
    private boolean nobleDanma;
    private String ol = "";
    private String resCode = "";
    private String rev = "";
    private UserInfoBean userInfo;
    /**
     * userLever and userTitle have getters only and start as "".
     */
    private String userLever = "";
    private String userTitle = "";

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public void setCol(String col) {
        this.col = col;
    }

    /**
     * The colour of col codes 1-6 (the same palette as ChatResBean); defaultColor for code 0, an
     * empty code or any other code.
     */
    public int getColor(int defaultColor) {
        // A null col becomes "", and spaces are trimmed, so " 3 " maps to green. The switch
        // compares strings exactly, so "03" or "7" fall to defaultColor.
        String code = col == null ? "" : col.trim();
        switch (code) {
            case "1":
                // Color.parseColor returns an opaque ARGB int, for example "#FF0000" gives
                // 0xFFFF0000.
                return Color.parseColor("#FF0000");
            case "2":
                return Color.parseColor("#0000FF");
            case "3":
                return Color.parseColor("#008000");
            case "4":
                return Color.parseColor("#FF7F00");
            case "5":
                return Color.parseColor("#8A2BE2");
            case "6":
                return Color.parseColor("#FF69B4");
            default:
                return defaultColor;
        }
    }

    public boolean isColorfulDanma() {
        return colorfulDanma;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<EffectBean> getEl() {
        return el;
    }

    public void setEl(List<EffectBean> el) {
        this.el = el;
    }

    public boolean isFansDanmu() {
        return fansDanmu;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHl(String hl) {
        this.hl = hl;
    }

    public void setIfs(String ifs) {
        this.ifs = ifs;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public boolean isNoble() {
        return noble;
    }

    public boolean isNobleDanma() {
        return nobleDanma;
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserLever() {
        return userLever;
    }

    public String getUserTitle() {
        return userTitle;
    }
}
