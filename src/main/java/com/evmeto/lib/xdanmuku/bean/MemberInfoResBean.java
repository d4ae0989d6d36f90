/*
 * Aggregates a member-info response tagged Type.MEMBERINFORES: assets, level and experience,
 * follow and win counts, mute count, noble and protected-video status, blacklist flag, gift and
 * lottery state, a light list and a gift-box list. Building from a map hands the map to
 * MessagePack.fillMemberInfoRes after the Response constructor has run. Every scalar stays a
 * string. The only derived values are isNoble and isInTermOfProtection, which treat any non-empty
 * value other than "0" as true. boxList grows by appending through addBoxList and is never
 * replaced.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户的资产，权限和被禁次数等信息
 */

public class MemberInfoResBean extends Response implements Serializable {
    /*
    silver, gold, weight, exp, level, up_need(升级所需经验), fans_count,
    fl(关注), cm(中奖),asc(上分), ads(下分),
    rc(禁言次数)
    */
    private String silver = "", gold = "", weight = "", exp = "", level = "", up_need = "", fans_count = "",
    fl = "", cm = "", asc = "", ads = "", rc = "";
    /*
    nl:是否是贵族（0为不是，1为是），
    npl:是否是有资格观看保护视频（0不是，有时间也是1），
    npts:剩余可观看视频时间（单位小时，不足则显示 0小时），
    nets:视频到期时间（0则表示这个时间段没有观看视频权限）
    */
    private String nl = "0", npl = "0", npts = "0", nets = "0";
    /*
    是否被拉黑 0:没有 1:被拉黑（ih）
    */
    private String ih = "";
    /*
            onl、onets, crnc：是否赠送过贵族礼物，是否是座驾，是否赠送过礼物
    */
    private String onl = "", onets = "", crnc = "";
    /*
            oExp: 用户经验
            oLev:用户的等级
            oMinexp: 当前等级最低经验信息
            oUpexp： 升级还需要多少经验
    */
    private String oExp = "", oLev = "", oMinexp = "", oUpexp = "";
    // rafst:(是否抽奖1:开始抽奖0:结束抽奖)
    // raft:(是否开通 1 or 休息 2)
    // rafid:(抽奖ID)
    // rafgid:(礼物ID)
    // rafnt:(抽奖的strftime 时间戳 nowtime)
    // rafet:(抽奖的strftime 时间戳 expiretime)
    // rafgc:(赠送礼物数)
    // rafmc:(戴粉丝牌)
    // rafcc:(抽奖集齐条件的文字 "共x%)
    // rafdgc:(达标礼物信息数)
    private String rafst = "", raft = "", rafid = "", rafgid = "", rafnt = "", rafet = "", rafgc = "", rafmc = "", rafcc = "", rafdgc = "";


    /**
     * This may stay null; getListLight hides that from callers by returning an empty list instead.
     */
    private List<NbscBean> listLight;


    /**
     * Created eagerly and never reassigned in this class, so it is never null. addBoxList appends
     * to it, and getBoxList exposes this same instance.
     */
    ArrayList<GiftBroadcastBean> boxList = new ArrayList<>();


    public MemberInfoResBean() {
        // This is the form for building by hand: only the tag is set, so every field keeps its
        // initial value ("" for most, "0" for nl, npl, npts and nets).
        this.mType = Type.MEMBERINFORES;
    }

    public MemberInfoResBean(HashMap<String, String> pqus) {
        super(pqus);
        this.mType = Type.MEMBERINFORES;
        // Runs after mType is set, so the filler sees the final tag. Any field the filler leaves
        // alone keeps its initializer, so an unfilled nl still reads "0" and isNoble stays false.
        MessagePack.fillMemberInfoRes(this, pqus);
    }


    public List<NbscBean> getListLight() {
        // A null list yields a fresh empty ArrayList on each call, so adding to that result stores
        // nothing in this bean. A non-null list is returned as the same reference, so changes to
        // it show through.
        return null == listLight ? new ArrayList<NbscBean>() : listLight;
    }

    public void setListLight(List<NbscBean> listLight) {
        // Storing null is allowed; getListLight then reports an empty list instead of null.
        this.listLight = listLight;
    }

    public String getoExp() {
        return oExp;
    }

    public void setoExp(String oExp) {
        this.oExp = oExp;
    }

    public String getoLev() {
        return oLev;
    }

    public void setoLev(String oLev) {
        this.oLev = oLev;
    }

    public String getoMinexp() {
        return oMinexp;
    }

    public void setoMinexp(String oMinexp) {
        this.oMinexp = oMinexp;
    }

    public String getoUpexp() {
        return oUpexp;
    }

    public void setoUpexp(String oUpexp) {
        this.oUpexp = oUpexp;
    }

    /**
     * @return 是否是贵族
     * 1:是 0:否
     */
    public boolean isNoble() {
        // Null and "" count as not noble, and so does "0". Any other value, for example "1" or
        // "3", counts as noble. Because nl starts as "0", an unfilled bean is not noble.
        return !TextUtils.isEmpty(nl) && !"0".equals(nl);
    }

    /**
     * nl: 是否是贵族：非空，且不等于零时表示为是贵族
     * npl: 是否是有资格观看保护视频：非空，且不等于零时表示为有
     */
    public boolean isInTermOfProtection() {
        // True when either nl or npl is non-empty and not "0". For example, nl "0" with npl "1"
        // gives true through the second clause, while both "0" gives false. Since nl alone is
        // enough, every bean that isNoble reports true here too.
        return (!TextUtils.isEmpty(nl) && !"0".equals(nl))
                || (!TextUtils.isEmpty(npl) && !"0".equals(npl));
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUp_need() {
        return up_need;
    }

    public void setUp_need(String up_need) {
        this.up_need = up_need;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    /**
     * Returns the live list, so a caller that modifies it changes this bean's state.
     */
    public ArrayList<GiftBroadcastBean> getBoxList() {
        return boxList;
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        // Storing null or "" here makes isNoble false and leaves isInTermOfProtection resting on
        // npl alone.
        this.nl = nl;
    }

    public String getNpl() {
        return npl;
    }

    public void setNpl(String npl) {
        // Affects only isInTermOfProtection; a value other than "0" here grants it even when nl is
        // "0".
        this.npl = npl;
    }

    public String getNpts() {
        return npts;
    }

    public void setNpts(String npts) {
        this.npts = npts;
    }

    public String getNets() {
        return nets;
    }

    public void setNets(String nets) {
        this.nets = nets;
    }

    public String getIh() {
        return ih;
    }

    public void setIh(String ih) {
        this.ih = ih;
    }

    public void addBoxList(ArrayList<GiftBroadcastBean> boxList) {
        // Appends in order and keeps existing entries and duplicates. Passing null throws
        // NullPointerException from addAll.
        this.boxList.addAll(boxList);
    }

    public String getOnl() {
        return onl;
    }

    public void setOnl(String onl) {
        this.onl = onl;
    }

    public String getOnets() {
        return onets;
    }

    public void setOnets(String onets) {
        this.onets = onets;
    }

    public String getCrnc() {
        return crnc;
    }

    public void setCrnc(String crnc) {
        this.crnc = crnc;
    }

    public String getRafst() {
        return rafst;
    }

    public void setRafst(String rafst) {
        this.rafst = rafst;
    }

    public String getRaft() {
        return raft;
    }

    public void setRaft(String raft) {
        this.raft = raft;
    }

    public String getRafid() {
        return rafid;
    }

    public void setRafid(String rafid) {
        this.rafid = rafid;
    }

    public String getRafgid() {
        return rafgid;
    }

    public void setRafgid(String rafgid) {
        this.rafgid = rafgid;
    }

    public String getRafnt() {
        return rafnt;
    }

    public void setRafnt(String rafnt) {
        this.rafnt = rafnt;
    }

    public String getRafet() {
        return rafet;
    }

    public void setRafet(String rafet) {
        this.rafet = rafet;
    }

    public String getRafgc() {
        return rafgc;
    }

    public void setRafgc(String rafgc) {
        this.rafgc = rafgc;
    }

    public String getRafmc() {
        return rafmc;
    }

    public void setRafmc(String rafmc) {
        this.rafmc = rafmc;
    }

    public String getRafcc() {
        return rafcc;
    }

    public void setRafcc(String rafcc) {
        this.rafcc = rafcc;
    }

    public String getRafdgc() {
        return rafdgc;
    }

    public void setRafdgc(String rafdgc) {
        this.rafdgc = rafdgc;
    }

    @Override
    public String toString() {
        // listLight and boxList print through their elements' toString. listLight prints "null"
        // when unset, because the field is read directly rather than through getListLight.
        return "MemberInfoResBean{" +
                "silver='" + silver + '\'' +
                ", gold='" + gold + '\'' +
                ", weight='" + weight + '\'' +
                ", exp='" + exp + '\'' +
                ", level='" + level + '\'' +
                ", up_need='" + up_need + '\'' +
                ", fans_count='" + fans_count + '\'' +
                ", fl='" + fl + '\'' +
                ", cm='" + cm + '\'' +
                ", asc='" + asc + '\'' +
                ", ads='" + ads + '\'' +
                ", rc='" + rc + '\'' +
                ", nl='" + nl + '\'' +
                ", npl='" + npl + '\'' +
                ", npts='" + npts + '\'' +
                ", nets='" + nets + '\'' +
                ", ih='" + ih + '\'' +
                ", onl='" + onl + '\'' +
                ", onets='" + onets + '\'' +
                ", crnc='" + crnc + '\'' +
                ", oExp='" + oExp + '\'' +
                ", oLev='" + oLev + '\'' +
                ", oMinexp='" + oMinexp + '\'' +
                ", oUpexp='" + oUpexp + '\'' +
                ", listLight=" + listLight +
                ", rafst='" + rafst + '\'' +
                ", raft='" + raft + '\'' +
                ", rafid='" + rafid + '\'' +
                ", rafgid='" + rafgid + '\'' +
                ", rafnt='" + rafnt + '\'' +
                ", rafet='" + rafet + '\'' +
                ", rafgc='" + rafgc + '\'' +
                ", rafmc='" + rafmc + '\'' +
                ", rafcc='" + rafcc + '\'' +
                ", rafdgc='" + rafdgc + '\'' +
                ", boxList=" + boxList +
                '}';
    }

    /**
     * Flag values are kept as strings to match the string fields, so comparisons must use equals,
     * not ==.
     */
    public static final String HAVE_NOBLE_DANMU_RIGHT = "1";
    public static final String NOT_HAVE_NOBLE_DANMU_RIGHT = "0";

    /**
     * The three mission states are the string codes "1", "2" and "3". Like the flags above, they
     * are compared as strings rather than numbers.
     */
    public static final String UNFINISHED_MISSION = "1";
    public static final String FINISHED_MISSION = "2";
    public static final String FINISHED_MISSION_SEND_AGAIN = "3";

}
