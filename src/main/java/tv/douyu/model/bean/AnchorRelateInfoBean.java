/*
 * Groups a user profile and level data, each read by fastjson from a nested object under the
 * userInfo and levelInfo keys. Both nested types keep every value as a string, numeric ones
 * included, so callers parse them where needed. isFullLevel is the only derived value, and it
 * reads the isFull flag from the level data.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorRelateInfoBean implements Serializable {
    /**
     * Null when the response has no userInfo object, so check it before reading.
     */
    @JSONField(name = "userInfo")
    private UserInfoBean userInfoBean;
    @JSONField(name = "levelInfo")
    private LevelInfoBean levelInfoBean;

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public LevelInfoBean getLevelInfoBean() {
        return levelInfoBean;
    }

    /**
     * Setting null here makes isFullLevel return false.
     */
    public void setLevelInfoBean(LevelInfoBean levelInfoBean) {
        this.levelInfoBean = levelInfoBean;
    }

    /**
     * Returns true only when level data is present and its isFull value is exactly "1". A null
     * level object, a null flag, or any other string such as "true" gives false.
     */
    public boolean isFullLevel() {
        if (levelInfoBean != null) {
            return TextUtils.equals(levelInfoBean.getIsFull(), "1");
        }
        return false;
    }

    /**
     * Profile fields as sent under userInfo; the Java names differ from two of the keys, nickname
     * and avatar.
     */
    public static class UserInfoBean implements Serializable {

        @JSONField(name = "nickname")
        private String nickName;

        @JSONField(name = "avatar")
        private String avatarUrl;

        /**
         * weight, roomId and follow keep the raw string form of the JSON values, and nothing here
         * interprets them.
         */
        @JSONField(name = "weight")
        private String weight;

        @JSONField(name = "roomId")
        private String roomId;

        @JSONField(name = "follow")
        private String follow;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }


    /**
     * Level and experience data as sent under levelInfo. Several Java names are camelCase forms of
     * snake_case keys, such as next_level and exp_distance.
     */
    public static class LevelInfoBean implements Serializable {

        @JSONField(name = "isKeepTaskComp")
        private String isKeepTaskComp;

        @JSONField(name = "level")
        private String level;

        @JSONField(name = "exp")
        private String exp;

        /**
         * progress and keep_progress are strings too. This class does no range checks, so any
         * bounds are whatever the JSON holds.
         */
        @JSONField(name = "progress")
        private String progress;

        @JSONField(name = "next_level")
        private String nextLevel; // 下一个等级

        @JSONField(name = "exp_distance")
        private String expDistance; //距下一等级还需要的经验值

        /**
         * Only isFullLevel in the outer class reads this flag, comparing it with "1".
         */
        @JSONField(name = "isFull")
        private String isFull; // 是否满级

        @JSONField(name = "levelIcon")
        private String levelIcon;

        @JSONField(name = "keep_progress")
        private String keepProgress;

        @JSONField(name = "keep_exp")
        private String keepExp;

        /**
         * upgrade_exp, min_exp, end_time, exp_inc and failed_cost_exp map to camelCase fields;
         * end_time stays a string with no date parsing.
         */
        @JSONField(name = "upgrade_exp")
        private String upgradeExp;

        @JSONField(name = "min_exp")
        private String minExp;

        @JSONField(name = "end_time")
        private String endTime;

        @JSONField(name = "exp_inc")
        private String expInc;

        @JSONField(name = "failed_cost_exp")
        private String failedCostExp;


        public String getIsKeepTaskComp() {
            return isKeepTaskComp;
        }

        public void setIsKeepTaskComp(String isKeepTaskComp) {
            this.isKeepTaskComp = isKeepTaskComp;
        }

        /**
         * Level values such as level and nextLevel are strings, and string order puts "10" before
         * "9", so parse them before comparing.
         */
        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getUpgradeExp() {
            return upgradeExp;
        }

        public void setUpgradeExp(String upgradeExp) {
            this.upgradeExp = upgradeExp;
        }

        public String getMinExp() {
            return minExp;
        }

        public void setMinExp(String minExp) {
            this.minExp = minExp;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getKeepExp() {
            return keepExp;
        }

        public void setKeepExp(String keepExp) {
            this.keepExp = keepExp;
        }

        public String getExpDistance() {
            return expDistance;
        }

        public void setExpDistance(String expDistance) {
            this.expDistance = expDistance;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getExpInc() {
            return expInc;
        }

        public void setExpInc(String expInc) {
            this.expInc = expInc;
        }

        public String getFailedCostExp() {
            return failedCostExp;
        }

        public void setFailedCostExp(String failedCostExp) {
            this.failedCostExp = failedCostExp;
        }

        /**
         * Returns the raw flag; isFullLevel on the outer class gives the boolean check and also
         * handles a missing level object.
         */
        public String getIsFull() {
            return isFull;
        }

        public void setIsFull(String isFull) {
            this.isFull = isFull;
        }

        public String getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(String nextLevel) {
            this.nextLevel = nextLevel;
        }

        /**
         * Returned unparsed, so an empty or non-numeric value reaches the caller as is.
         */
        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public String getKeepProgress() {
            return keepProgress;
        }

        public void setKeepProgress(String keepProgress) {
            this.keepProgress = keepProgress;
        }
    }
}
