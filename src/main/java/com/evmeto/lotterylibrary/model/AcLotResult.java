/*
 * Carries the outcome of a finished lottery: how many people took part, the list of winners as
 * LotUserInfo entries, how they joined (words or gift), gift and message counts, and whether it
 * was a normal or official lottery. Every field is set and read through plain accessors, and
 * nothing here checks that the winner list size matches any count.
 */
package com.evmeto.lotterylibrary.model;

import java.io.Serializable;
import java.util.List;

public class AcLotResult implements Serializable {
    /**
     * 实际抽奖参加人数
     */
    private int joinpeople;
    /**
     * 中奖人名单
     */
    private List<LotUserInfo> lotuserlist;
    private JoinType jointype = JoinType.WORDS;
    private int giftnum;
    private int danmunum;
    private String giftname;
    /**
     * 抽奖类型，普通抽奖或官方抽奖
     */
    private LotteryType lottype = LotteryType.NORMAL;

    /**
     * A new result starts with joinpeople, giftnum and danmunum at 0, giftname and lotuserlist
     * null, jointype WORDS and lottype NORMAL.
     */
    public int getJoinpeople() {
        return joinpeople;
    }

    public void setJoinpeople(int joinpeople) {
        this.joinpeople = joinpeople;
    }

    public List<LotUserInfo> getLotuserlist() {
        return lotuserlist;
    }

    public void setLotuserlist(List<LotUserInfo> lotuserlist) {
        this.lotuserlist = lotuserlist;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getDanmunum() {
        return danmunum;
    }

    public void setDanmunum(int danmunum) {
        this.danmunum = danmunum;
    }

    public JoinType getJointype() {
        return jointype;
    }

    public void setJointype(JoinType jointype) {
        this.jointype = jointype;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public LotteryType getLottype() {
        return lottype;
    }

    public void setLottype(LotteryType lottype) {
        this.lottype = lottype;
    }

    /**
     * These enums are nested in this class, so they are separate types from the same-named enums
     * in AcStartLot, UserLotResult and UserStartLot; copying between models needs an explicit
     * mapping, for example by constant name.
     */
    public enum LotteryType {
        NORMAL, OFFICIAL
    }

    public enum JoinType {
        WORDS, GIFT
    }
}
