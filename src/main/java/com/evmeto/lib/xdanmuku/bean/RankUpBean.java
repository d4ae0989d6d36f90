/*
 * Holds one RANKUP notice about a user's place on a contribution ranking. Fields are strings,
 * filled through MessagePack.fillFields in the map constructor or through setters; the empty
 * constructor only sets mType. getTypeName uses the TYPE_ constants to map rkt to a Chinese
 * ranking label.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 排行榜变化通报
 */
public class RankUpBean extends Response implements Serializable {

    /**
     * Compared against rkt as strings; the values skip 3, so rkt "3" matches none of them.
     */
    public static final String TYPE_WEEK = "1"; // 周贡献排行
    public static final String TYPE_TOTAL = "2"; // 总贡献排行
    public static final String TYPE_DAY = "4"; // 日贡献排行

    String rid = ""; //房间rid
    String drid = ""; //目标房间rid
    String rt = "";
    String bt = "";
    /**
     * ri and icon have no default and stay null unless assigned; ri is also left out of toString.
     */
    private String ri;
    String sz = "";
    String uid = ""; // 用户ID
    String nk = "";  // 用户昵称
    String rkt = ""; // 排行榜类型， 1/2/4 周/总/日
    String rn = ""; //排行名次
    /**
     * level, icon, rg, pg, gt and ct are private, while the fields above them except ri are
     * package-private and readable from this package without accessors.
     */
    private String level = ""; // 用户等级
    private String icon; //用户头像
    private String rg = ""; // room group
    private String pg = ""; // 勋章等级颜色
    private String gt = "";
    private String ct = "";

    public RankUpBean(HashMap<String, String> messageMap) {
        super(messageMap);
        // Set after super(messageMap), so RANKUP replaces any type the parent constructor stored,
        // before fillFields runs.
        mType = Type.RANKUP;
        MessagePack.fillFields(this, messageMap);
    }

    public RankUpBean() {
        mType = Type.RANKUP;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRkt() {
        return rkt;
    }

    public void setRkt(String rkt) {
        this.rkt = rkt;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    @Override
    public String toString() {
        // Prints every field except ri, in declaration order apart from that omission.
        return "RankUpBean{" +
                "rid='" + rid + '\'' +
                ", drid='" + drid + '\'' +
                ", rt='" + rt + '\'' +
                ", bt='" + bt + '\'' +
                ", sz='" + sz + '\'' +
                ", uid='" + uid + '\'' +
                ", nk='" + nk + '\'' +
                ", rkt='" + rkt + '\'' +
                ", rn='" + rn + '\'' +
                ", level='" + level + '\'' +
                ", icon='" + icon + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", gt='" + gt + '\'' +
                ", ct='" + ct + '\'' +
                '}';
    }

    public String getTypeName() {
        // Fallback for any rkt that is not "1", "2" or "4", including "", "3" and null.
        String result = "贡献榜";
        // TextUtils.equals is null-safe, so a null rkt reaches the fallback instead of throwing.
        // For example, rkt "4" fails the first two tests and yields 贡献日榜.
        if (TextUtils.equals(rkt, TYPE_WEEK)) {
            result = "贡献周榜";
        } else if (TextUtils.equals(rkt, TYPE_TOTAL)) {
            result = "贡献总榜";
        } else if (TextUtils.equals(rkt, TYPE_DAY)) {
            result = "贡献日榜";
        }
        return result;
    }
}
