/*
 * Turns a LiveFeedbackBean, the end-of-live summary, into display-ready values for the feedback
 * screen. All conversion happens once in the constructor: negative counts are clamped to 0 before
 * formatting, and the text fields are copied unchanged. The setters let later code overwrite any
 * value, but nothing is recomputed from the source after construction.
 */
package com.dy.live.bean;

import com.dy.live.utils.UIUtils;

import java.io.Serializable;

/**
 * 描述:反馈界面bean
 */

public class FormatFeedbackBean implements Serializable {
    /**
     * Package-private with "" defaults, but the constructor assigns every field. The copied
     * strings therefore hold whatever the source holds, including null if a setter stored null
     * there.
     */
    String liveTimeLength = "";
    String maxViewer = "";
    String newFollower = "";
    String roomSharedTimes = "";
    String newFish = "";
    String newShark = "";
    String liveTxt = "";
    String followTxt = "";
    String giftTxt = "";
    /**
     * Kept as an int rather than a formatted string, unlike the other counts.
     */
    int giftNum = 0;


    /**
     * bean must be non-null. The source is only read, never kept, so later changes to it are not
     * reflected here.
     */
    public FormatFeedbackBean(LiveFeedbackBean bean) {
        // Copied as the server's string, with no formatting applied.
        liveTimeLength = bean.getLivelong();
        // Viewers and shares go through UIUtils.formatCount with different second arguments, 1 and
        // 0, so the two are formatted differently. New follows are only turned into a plain string.
        maxViewer = UIUtils.formatCount(bean.getViewers() < 0 ? 0 : bean.getViewers(), 1);
        // Clamped, then turned into a plain decimal string: -3 gives "0" and 42 gives "42".
        newFollower = String.valueOf(bean.getNewFollow() < 0 ? 0 : bean.getNewFollow());
        roomSharedTimes = UIUtils.formatCount(bean.getShares() < 0 ? 0 : bean.getShares(), 0);
        newFish = bean.getNewFish();
        newShark = bean.getNewShark();
        followTxt = bean.getFollowTxt();
        giftTxt = bean.getGiftTxt();
        liveTxt = bean.getLiveTxt();
        // The same clamp written with >=: -1 gives 0 and 7 stays 7.
        giftNum = bean.getGiftNum() >= 0 ? bean.getGiftNum() : 0;
    }

    public String getLiveTxt() {
        return liveTxt;
    }

    public void setLiveTxt(String liveTxt) {
        this.liveTxt = liveTxt;
    }

    public String getFollowTxt() {
        return followTxt;
    }

    public void setFollowTxt(String followTxt) {
        this.followTxt = followTxt;
    }

    public String getGiftTxt() {
        return giftTxt;
    }

    public void setGiftTxt(String giftTxt) {
        this.giftTxt = giftTxt;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getLiveTimeLength() {
        return liveTimeLength;
    }

    public void setLiveTimeLength(String liveTimeLength) {
        this.liveTimeLength = liveTimeLength;
    }

    public String getMaxViewer() {
        return maxViewer;
    }

    public void setMaxViewer(String maxViewer) {
        this.maxViewer = maxViewer;
    }

    public String getNewFollower() {
        return newFollower;
    }

    public void setNewFollower(String newFollower) {
        this.newFollower = newFollower;
    }

    public String getRoomSharedTimes() {
        return roomSharedTimes;
    }

    public void setRoomSharedTimes(String roomSharedTimes) {
        this.roomSharedTimes = roomSharedTimes;
    }

    public String getNewFish() {
        return newFish;
    }

    public void setNewFish(String newFish) {
        this.newFish = newFish;
    }

    public String getNewShark() {
        return newShark;
    }

    public void setNewShark(String newShark) {
        this.newShark = newShark;
    }


    @Override
    public String toString() {
        // Lists the fields in reverse declaration order; the order only affects log output.
        return "FormatFeedbackBean{" +
                "giftNum=" + giftNum +
                ", giftTxt='" + giftTxt + '\'' +
                ", followTxt='" + followTxt + '\'' +
                ", liveTxt='" + liveTxt + '\'' +
                ", newShark='" + newShark + '\'' +
                ", newFish='" + newFish + '\'' +
                ", roomSharedTimes='" + roomSharedTimes + '\'' +
                ", newFollower='" + newFollower + '\'' +
                ", maxViewer='" + maxViewer + '\'' +
                ", liveTimeLength='" + liveTimeLength + '\'' +
                '}';
    }
}
