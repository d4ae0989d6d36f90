/*
 * Holds one gift broadcast message, typed as Type.DGN, as string fields plus a few local flags.
 * The map constructor hands the map to the Response superclass and sets mType. Only after that
 * does it call MessagePack.fillGiftBroadcast with this bean. The no-argument constructor only sets
 * mType and leaves every field at its declared default. Most accessors just read or write one
 * field, while getNobleLevel, isNoble and isNobleGift derive values from the nl and gType text
 * without throwing on null or empty input.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 单个礼物广播
 */

public class GiftBroadcastBean extends Response implements Serializable {

    /**
     * Unlike most fields below, type, pc and ef have no initializer, so their getters return null
     * until a value is stored.
     */
    private String type; // dgn
    private String pc; // 消耗的鱼翅数
    private String ef; // 是否有鱼丸，1有
    private String gfid = ""; // 礼物ID
    private String gfcnt = ""; // 礼物个数
    private String hits = ""; // 礼物连击数
    private String sid = ""; // 赠送礼物的用户ID
    private String giftname = ""; // 礼物名称
    private String src_ncnm = ""; // 用户昵称
    private String dw = ""; // 整个项目礼物的uid
    private String lever = ""; // 用户等级
    private String rpid = ""; // 房间ID
    private String rpidn = "";// type合集中的房间中的ID  进入礼物二级联动
    private String rpidNodel = ""; // 路飞二级联动 礼物树combo_id
    private String slt = ""; //暗鱼开播时间
    private String elt = "";//暗鱼结束时间
    private String pg = "";//暗鱼类型
    private String rg = "";//鱼点数据
    private String ic = "";//鱼点status
    /**
     * Primitive, so it reads 0 until setTime is called and can never be null.
     */
    private long time;
    private String cm = ""; // 赠送礼物的用户昵称
    private String gt = ""; // 0-普通礼物 1-联动礼物
    private String ct = ""; // 礼物连击情况
    /**
     * The only string field with a non-empty default, so a bean never filled still reports "0"
     * here.
     */
    private String rpt = "0";
    private boolean isCountDown = true; // 页面增倒计时，接受礼物数据则重置倒计时
    private boolean isReceive = false; // 接受到增加图片的礼物
    /**
     * Starts as null like type, pc and ef; uid and the two icon fields below do the same, while
     * the rest start as empty text.
     */
    private String eid;//差异标识
    private String giftType = "";
    private String uid; // dw用户ID
    private String mGiftIcon; //礼物图标
    private String mGiftOpenIcon;
    private String freeGiftUrl = "";//路飞连击动画地址
    private String nl = "";
    private String gType = "";
    private String mobGif = ""; // 手游礼物动画类型
    private String bnn = ""; // 这个是勋章数据 “爸爸”
    private String bl = ""; // 这个是勋章数据 “等级”
    private String brid = ""; // 这个是勋章数据 “房间号”
    private String hc = ""; // 这个是勋章数据 “主播印”
    private String sahf = "";

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getmGiftIcon() {
        return mGiftIcon;
    }

    public void setmGiftIcon(String mGiftIcon) {
        this.mGiftIcon = mGiftIcon;
    }

    public String getmGiftOpenIcon() {
        return mGiftOpenIcon;
    }

    public void setmGiftOpenIcon(String mGiftOpenIcon) {
        this.mGiftOpenIcon = mGiftOpenIcon;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getRpidn() {
        return rpidn;
    }

    public void setRpidn(String rpidn) {
        this.rpidn = rpidn;
    }

    public String getFreeGiftUrl() {
        return freeGiftUrl;
    }

    public void setFreeGiftUrl(String freeGiftUrl) {
        this.freeGiftUrl = freeGiftUrl;
    }

    public String getRpidNodel() {
        return rpidNodel;
    }

    public void setRpidNodel(String rpidNodel) {
        this.rpidNodel = rpidNodel;
    }

    /**
     * Every field keeps its declared default; only the message type is fixed.
     */
    public GiftBroadcastBean() {
        this.mType = Type.DGN;
    }

    /**
     * super(mData) has to come first, then mType is set, and only then does
     * MessagePack.fillGiftBroadcast receive this bean, so anything the fill step reads from mType
     * already sees DGN.
     */
    public GiftBroadcastBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.DGN;
        MessagePack.fillGiftBroadcast(this, mData);
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    @Override
    public String toString() {
        // Prints type through uid in declaration order but without rpidNodel; the icon,
        // freeGiftUrl, nl, gType, mobGif, medal and sahf fields are also absent from the output.
        // time and the two booleans appear unquoted.
        return "GiftBroadcastBean{" +
                "type='" + type + '\'' +
                ", pc='" + pc + '\'' +
                ", ef='" + ef + '\'' +
                ", gfid='" + gfid + '\'' +
                ", gfcnt='" + gfcnt + '\'' +
                ", hits='" + hits + '\'' +
                ", sid='" + sid + '\'' +
                ", giftname='" + giftname + '\'' +
                ", src_ncnm='" + src_ncnm + '\'' +
                ", dw='" + dw + '\'' +
                ", lever='" + lever + '\'' +
                ", rpid='" + rpid + '\'' +
                ", rpidn='" + rpidn + '\'' +
                ", slt='" + slt + '\'' +
                ", elt='" + elt + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", ic='" + ic + '\'' +
                ", time=" + time +
                ", cm='" + cm + '\'' +
                ", gt='" + gt + '\'' +
                ", ct='" + ct + '\'' +
                ", rpt='" + rpt + '\'' +
                ", isCountDown=" + isCountDown +
                ", isReceive=" + isReceive +
                ", eid='" + eid + '\'' +
                ", giftType='" + giftType + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getLever() {
        return lever;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getMobGif() {
        return mobGif;
    }

    public void setMobGif(String mobGif) {
        this.mobGif = mobGif;
    }

    /**
     * gType starts as empty text, which isNobleGift treats as not a noble gift.
     */
    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
    }

    /**
     * Parses nl only when it is non-empty and made solely of digits, otherwise returns 0. For
     * example "3" gives 3, while null, "", "-1" and "3a" all give 0 because the minus sign and the
     * letter fail isDigitsOnly. A digit string beyond int range, such as "99999999999", still
     * passes the check and makes Integer.parseInt throw NumberFormatException.
     */
    public int getNobleLevel() {
        if (!TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl)) {
            return Integer.parseInt(nl);
        }
        return 0;
    }

    /**
     * Calling equals on the literal makes a null gType return false instead of throwing; only the
     * exact text "1" counts, so " 1" or "01" also give false.
     */
    public boolean isNobleGift() {
        return "1".equals(gType);
    }

    /**
     * Any parsed level of 1 or more counts; since unparsable nl becomes 0, malformed text means
     * not noble, e.g. nl "2" gives true and "x" gives false.
     */
    public boolean isNoble() {
        return getNobleLevel() > 0;
    }

}
