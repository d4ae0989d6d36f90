/*
 * Holds the text shown on the anchor info card, built from one of two sources. The
 * AnchorRelateInfoBean constructor fills the profile fields from its user-info part and the level
 * and task fields from its level-info part, handling each part separately. The RoomBean
 * constructor is the fallback and fills only the five profile fields. Every value is kept as a
 * String exactly as the source returns it, and a null source or a null part leaves the matching
 * fields null.
 */
package com.dy.live.fragment.anchorinfo;

import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;

import java.io.Serializable;

import tv.douyu.model.bean.AnchorRelateInfoBean;

/**
 * @Title: AnchorCardBean
 * @Description: 主播信息卡片-主播信息
 */
public class AnchorCardBean implements Serializable {
    /**
     * All fields start null and stay null unless a constructor or setter fills them; the RoomBean
     * constructor never touches currentLevel through tastEndTime.
     */
    String anchorName;
    String roomId;
    String location;
    String weight;
    String follower;
    String currentLevel;
    String nextLevel;
    String expForLevelUp;
    String expForTask;
    String expDistanceForTask;
    String tastEndTime;

    /**
     * A null bean yields an all-null card; otherwise the user-info and level-info parts are copied
     * independently, so one may be present without the other.
     */
    public AnchorCardBean(AnchorRelateInfoBean bean) {
        if (bean != null) {
            AnchorRelateInfoBean.UserInfoBean userInfoBean = bean.getUserInfoBean();
            AnchorRelateInfoBean.LevelInfoBean levelInfoBean = bean.getLevelInfoBean();
            if (userInfoBean != null) {
                anchorName = userInfoBean.getNickName();
                follower = userInfoBean.getFollow();
                // The city comes from the current room held by UserRoomInfoManager, not from
                // userInfoBean, so this line needs that singleton to already hold a room bean.
                location = UserRoomInfoManager.getInstance().getRoomBean().getCity();
                roomId = userInfoBean.getRoomId();
                weight = userInfoBean.getWeight();
            }

            // Level and task fields are all copied together or not at all, depending only on
            // whether the level-info part exists.
            if (levelInfoBean != null) {
                currentLevel = levelInfoBean.getLevel();
                nextLevel = levelInfoBean.getNextLevel();
                expForLevelUp = levelInfoBean.getUpgradeExp();
                expForTask = levelInfoBean.getKeepExp();
                expDistanceForTask = levelInfoBean.getExpDistance();
                tastEndTime = levelInfoBean.getEndTime();
            }
        }

    }

    /**
     * Used when no level data is available: the same five profile fields are taken straight from
     * the room bean, and the level fields stay null.
     */
    public AnchorCardBean(RoomBean bean) {
        if (bean != null) {
            anchorName = bean.getNick();
            follower = bean.getFans();
            location = bean.getCity();
            roomId = bean.getId();
            weight = bean.getOwerWeight();
        }
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getExpForLevelUp() {
        return expForLevelUp;
    }

    public void setExpForLevelUp(String expForLevelUp) {
        this.expForLevelUp = expForLevelUp;
    }

    public String getExpForTask() {
        return expForTask;
    }

    public void setExpForTask(String expForTask) {
        this.expForTask = expForTask;
    }

    public String getExpDistanceForTask() {
        return expDistanceForTask;
    }

    public void setExpDistanceForTask(String expDistanceForTask) {
        this.expDistanceForTask = expDistanceForTask;
    }

    public String getTastEndTime() {
        return tastEndTime;
    }

    public void setTastEndTime(String tastEndTime) {
        this.tastEndTime = tastEndTime;
    }
}
