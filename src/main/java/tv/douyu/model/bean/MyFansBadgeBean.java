/*
 * Models a fan badge list reply: top-level result, msg and limit fields, plus a list of
 * BadgeListBean entries bound to terse JSON keys. The outer and nested classes are plain holders
 * filled by fastjson; nothing here checks, sorts or combines the values, and every scalar is a
 * String.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MyFansBadgeBean implements Serializable {

    /**
     * Unannotated, so fastjson binds result and msg to JSON keys of the same names.
     */
    private String result;
    private String msg;
    @JSONField(name = "wear_flag")
    private String wearFlag;
    @JSONField(name = "max_cnt")
    private String maxCnt;
    @JSONField(name = "min_gold_cnt")
    private String minGoldCnt;
    /**
     * Null when the badge_list key is absent, so callers must check before iterating.
     */
    @JSONField(name = "badge_list")
    private List<BadgeListBean> badgeList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWearFlag() {
        return wearFlag;
    }

    public void setWearFlag(String wearFlag) {
        this.wearFlag = wearFlag;
    }

    public String getMaxCnt() {
        return maxCnt;
    }

    public void setMaxCnt(String maxCnt) {
        this.maxCnt = maxCnt;
    }

    public String getMinGoldCnt() {
        return minGoldCnt;
    }

    public void setMinGoldCnt(String minGoldCnt) {
        this.minGoldCnt = minGoldCnt;
    }

    public List<BadgeListBean> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(List<BadgeListBean> badgeList) {
        this.badgeList = badgeList;
    }

    /**
     * Static nested, so it can be created and parsed without an outer instance; it does not
     * override equals or hashCode, so two entries compare by identity only.
     */
    public static class BadgeListBean implements Serializable {
        /**
         * Has no annotation, so it binds to a key named adornOrNot if the JSON has one and
         * otherwise stays null until setAdornOrNot is called.
         */
        private String adornOrNot;

        @JSONField(name = "bn")
        private String badgeName;
        @JSONField(name = "fim")
        private String fansIntimacy;
        /**
         * Level and intimacy values are all Strings, so comparing fim with nfim or adding iminc
         * needs parsing and null handling first.
         */
        @JSONField(name = "bl")
        private String badgeLevel;
        @JSONField(name = "owner_uid")
        private String ownerUid;
        @JSONField(name = "rid")
        private String roomId;
        @JSONField(name = "iminc")
        private String intimacyIncr;
        @JSONField(name = "imminc")
        private String intimacyMaxIncr;
        @JSONField(name = "nfim")
        private String nextFansIntimacy;
        /**
         * A String field named hashCode; it is separate from Object.hashCode(), which this class
         * leaves unchanged, and is reached through getHc and setHc.
         */
        @JSONField(name = "hc")
        private String hashCode;
        @JSONField(name = "gbdgts")
        private String badgeTime;
        @JSONField(name = "owner_nn")
        private String ownerNn;
        /**
         * Stored as text; ranking by it needs parsing, and a missing key leaves it null.
         */
        @JSONField(name = "rank_pos")
        private String rankPos;


        public String getAdornOrNot() {
            return adornOrNot;
        }

        public void setAdornOrNot(String adornOrNot) {
            this.adornOrNot = adornOrNot;
        }

        /**
         * Accessors are named after the short JSON keys rather than the fields, so the bean
         * property names (bn, fim, bl and the rest) match the keys the annotations declare.
         */
        public String getBn() {
            return badgeName;
        }

        public void setBn(String badgeName) {
            this.badgeName = badgeName;
        }

        public String getFim() {
            return fansIntimacy;
        }

        public void setFim(String fansIntimacy) {
            this.fansIntimacy = fansIntimacy;
        }

        public String getBl() {
            return badgeLevel;
        }

        public void setBl(String badgeLevel) {
            this.badgeLevel = badgeLevel;
        }

        public String getOwnerUid() {
            return ownerUid;
        }

        public void setOwnerUid(String ownerUid) {
            this.ownerUid = ownerUid;
        }

        public String getRid() {
            return roomId;
        }

        public void setRid(String roomId) {
            this.roomId = roomId;
        }

        public String getIminc() {
            return intimacyIncr;
        }

        public void setIminc(String intimacyIncr) {
            this.intimacyIncr = intimacyIncr;
        }

        public String getImminc() {
            return intimacyMaxIncr;
        }

        public void setImminc(String intimacyMaxIncr) {
            this.intimacyMaxIncr = intimacyMaxIncr;
        }

        public String getNfim() {
            return nextFansIntimacy;
        }

        public void setNfim(String nextFansIntimacy) {
            this.nextFansIntimacy = nextFansIntimacy;
        }

        public String getHc() {
            return hashCode;
        }

        public void setHc(String hashCode) {
            this.hashCode = hashCode;
        }

        public String getGbdgts() {
            return badgeTime;
        }

        public void setGbdgts(String badgeTime) {
            this.badgeTime = badgeTime;
        }

        public String getOwnerNn() {
            return ownerNn;
        }

        public void setOwnerNn(String ownerNn) {
            this.ownerNn = ownerNn;
        }

        public String getRankPos() {
            return rankPos;
        }

        public void setRankPos(String rankPos) {
            this.rankPos = rankPos;
        }
    }
}
