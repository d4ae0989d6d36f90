/*
 * Tells a joining user how a lottery turned out for them: whether they won, the winner list, the
 * lottery type and, for an official lottery, the prize name and image address. Values are set and
 * read through accessors, and toString prints them all.
 */
package com.evmeto.lotterylibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖结果信息
 */
public class UserLotResult implements Serializable {

    /**
     * 用户抽奖后是否中奖
     */
    private boolean isLot;

    /**
     * 中奖用户列表
     */
    private List<LotUserInfo> lotuserlist;

    /**
     * This LotteryType is nested in this class and is a separate type from the same-named enums in
     * the other models, even though it has the same two constants.
     */
    public enum LotteryType {
        NORMAL, OFFICIAL
    }

    /**
     * 抽奖的类型，普通抽奖或官方抽奖
     */
    private LotteryType lottype = LotteryType.NORMAL;

    /**
     * 官方抽奖礼物的名称及图片地址
     */
    private String officialimgurl;
    private String prizename;

    /**
     * isLot defaults to false, so a result that was never filled in reads as not won.
     */
    public boolean isLot() {
        return isLot;
    }

    public void setLot(boolean lot) {
        isLot = lot;
    }

    public List<LotUserInfo> getLotuserlist() {
        return lotuserlist;
    }

    public void setLotuserlist(List<LotUserInfo> lotuserlist) {
        this.lotuserlist = lotuserlist;
    }


    /**
     * Prints all five fields. A null field shows as "null". The list prints through its own
     * toString, and LotUserInfo does not override toString, so each entry shows in Object's
     * default class-and-hash form.
     */
    @Override
    public String toString() {
        return "UserLotResult{" +
                "isLot=" + isLot +
                ", prizename='" + prizename + '\'' +
                ", lottype=" + lottype +
                ", lotuserlist=" + lotuserlist +
                ", officialimgurl='" + officialimgurl + '\'' +
                '}';
    }

    public LotteryType getLottype() {
        return lottype;
    }

    public void setLottype(LotteryType lottype) {
        this.lottype = lottype;
    }

    public String getOfficialimgurl() {
        return officialimgurl;
    }

    public void setOfficialimgurl(String officialimgurl) {
        this.officialimgurl = officialimgurl;
    }

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }
}
