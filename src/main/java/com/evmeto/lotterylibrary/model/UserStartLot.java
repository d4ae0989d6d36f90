/*
 * Holds what a user submits to join a lottery: the lottery type, whether they join by pass phrase
 * or by gift, the phrase, or the gift's id, name and count, plus the official prize name and
 * image. The class stores these values without checking them. A gift entry can coexist with words,
 * and the reverse, regardless of jointype.
 */
package com.evmeto.lotterylibrary.model;

import java.io.Serializable;

/**
 * 用户参加抽奖需要提交的数据实体
 */
public class UserStartLot implements Serializable {

    /**
     * These nested enums repeat the constants of AcLotResult's and UserLotResult's enums but are
     * distinct types, so values must be mapped when copying between those models.
     */
    public enum LotteryType {
        NORMAL, OFFICIAL
    }

    public enum JoinType {
        WORDS, GIFT
    }

    /**
     * 官方的礼物
     */
    private String prizeimgurl;
    private String prizename;

    /**
     * 抽奖口令
     */
    private String words;
    /**
     * 送出的礼物ID
     */
    private String giftid;
    /**
     * 送出的礼物名称
     */
    private String giftname;
    /**
     * 礼物赠送数量
     */
    private int giftnum;
    /**
     * 参加方式
     */
    private JoinType jointype = JoinType.WORDS;
    /**
     * 参加抽奖的类型
     */
    private LotteryType lottype = LotteryType.NORMAL;

    /**
     * jointype defaults to WORDS and lottype to NORMAL. Changing jointype does not clear words or
     * the gift fields.
     */
    public JoinType getJointype() {
        return jointype;
    }

    public void setJointype(JoinType jointype) {
        this.jointype = jointype;
    }

    public LotteryType getLottype() {
        return lottype;
    }

    public void setLottype(LotteryType lottype) {
        this.lottype = lottype;
    }

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    /**
     * giftnum defaults to 0 and is not checked, so zero or negative counts are stored as given.
     */
    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    /**
     * prizeimgurl and prizename default to null and are kept even when lottype is NORMAL.
     */
    public String getPrizeimgurl() {
        return prizeimgurl;
    }

    public void setPrizeimgurl(String prizeimgurl) {
        this.prizeimgurl = prizeimgurl;
    }
}
