/*
 * Holds one chat-result message as string fields. It can be built empty or from a key/value map.
 * The map constructor passes the map to the Response superclass, tags the bean with Type.CHATRES,
 * then hands itself and the map to MessagePack.fillChatRes. Every string field starts as an empty
 * string and the effect list starts empty, so a reader that skips the setters gets "" or an empty
 * list rather than null. getColor turns the numeric col code into a hex colour string, and its
 * default depends on a room flag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatResBean extends Response implements Serializable {

    /**
     * The no-argument form skips Response(map) and MessagePack, so it only sets mType and every
     * field keeps its default.
     */
    public ChatResBean() {
        mType = Type.CHATRES;
    }

    public ChatResBean(HashMap<String, String> map) {
        super(map);
        // mType is assigned after super(map), so it overwrites anything the superclass constructor
        // left there, and it is already in place when fillChatRes runs.
        mType = Type.CHATRES;
        MessagePack.fillChatRes(this, map);
    }

    private String resCode = "";
    private String Content = "";
    private String nickName = "";
    private String cd = "";
    private String len = "";
    private String rg = "";
    private String pg = "";
    private String col = "";
    private String level = "";
    private String gt = "";
    private String uid = "";
    private String ic = "";
//    0／不包含屏屏号 1／表示包含屏屏号
    private String sahf = "";
//    华丽弹幕标志
    private String ifs = "";
    /**
     * Starts as an empty list. setEl stores the reference it is given rather than a copy, and
     * getEl returns the live list, so changes made through either side show in the bean.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    private String nl = "";

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String snic) {
        this.resCode = snic;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getIfs() {
        return ifs;
    }

    public void setIfs(String ifs) {
        this.ifs = ifs;
    }

    /**
     * Trims col before each comparison, so " 3 " maps the same as "3". Codes "1" to "6" give fixed
     * colours whatever the flag. "0", "", and any other value fall back to white when
     * isStandardRoom is 1 and to black for any other int. For example, col "0" with isStandardRoom
     * 0 gives "#000000", and col "5" gives "#8A2BE2". col must be non-null here because trim is
     * called on it.
     */
    public String getColor(int isStandardRoom) {
        if (getCol().trim().equals("0")) {
            return isStandardRoom == 1 ? "#FFFFFF" : "#000000";
        } else if (getCol().trim().equals("1")) {
            return "#FF0000";
        } else if (getCol().trim().equals("2")) {
            return "#0000FF";
        } else if (getCol().trim().equals("3")) {
            return "#008000";
        } else if (getCol().trim().equals("4")) {
            return "#FF7F00";
        } else if (getCol().trim().equals("5")) {
            return "#8A2BE2";
        } else if (getCol().trim().equals("6")) {
            return "#FF69B4";
        } else {
            return isStandardRoom == 1 ? "#FFFFFF" : "#000000";
        }
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    @Override
    public String toString() {
        // Leaves out ic, sahf, ifs and nl, so those four fields never appear in this string.
        return "ChatResBean{" +
                "resCode='" + resCode + '\'' +
                ", Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", cd='" + cd + '\'' +
                ", len='" + len + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", col='" + col + '\'' +
                ", level='" + level + '\'' +
                ", gt='" + gt + '\'' +
                ", uid='" + uid + '\'' +
                ", el=" + el +
                '}';
    }

}
