/*
 * Carries a user's badge-info message tagged Type.BLST: the wf wear status, an frq value and a
 * list of BadgeBean entries. When built from a map, these are filled by
 * MessagePack.fillMemberBadgeInfo. isAorn turns wf into a boolean by comparing it with
 * STATUS_ADORN.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户拥有的勋章信息
 */
public class MemberBadgeInfoBean extends Response implements Serializable {

    // wf:(佩戴勋章等级  0:没有 1：有粉丝牌但是没有佩戴 2：佩戴了粉丝牌)
    public static final String STATUS_NOT_HAVE = "0";
    public static final String STATUS_NOT_ADORN = "1";
    public static final String STATUS_ADORN = "2";
    String wf = "",

    list = "",
            frq = "";
    /**
     * There is no default, so getBadgeList returns null until the list is set. The setter stores
     * the caller's list reference itself.
     */
    ArrayList<BadgeBean> badgeList;

    public MemberBadgeInfoBean() {
        this.mType = Type.BLST;
    }

    public MemberBadgeInfoBean(HashMap<String, String> blst) {
        super(blst);
        this.mType = Type.BLST;
        MessagePack.fillMemberBadgeInfo(this, blst);
    }

    public String getFrq() {
        return frq;
    }

    public void setFrq(String frq) {
        this.frq = frq;
    }

    public String getWf() {
        return wf;
    }

    public void setWf(String wf) {
        this.wf = wf;
    }

    public ArrayList<BadgeBean> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(ArrayList<BadgeBean> badgeList) {
        this.badgeList = badgeList;
    }

    /**
     * 是否佩戴了粉丝勋章
     */
    public boolean isAorn() {
        // Putting the constant first means this never throws. Only "2" yields true; "0", "1", ""
        // and null all yield false.
        return STATUS_ADORN.equals(wf);
    }

    @Override
    public String toString() {
        return "MemberBadgeInfoBean{" +
                "wf='" + wf + '\'' +
                "badgeList=" + badgeList +
                "'frq='" + frq + '\'' +
                '}';
    }
}
