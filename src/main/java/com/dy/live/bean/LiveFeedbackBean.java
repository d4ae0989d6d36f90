/*
 * End-of-live summary read by fastjson: duration, viewer/follow/share/gift counts, fish and shark
 * strings, three text lines and replay/upload flags. This class does no checking of its own.
 * FormatFeedbackBean is what clamps negative counts when it builds the display form. Field
 * defaults remain whenever a key is missing from the response.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 描述:直播结束后反馈界面bean
 */
public class LiveFeedbackBean implements Serializable{
    @JSONField(name = "livelong")
    String livelong = "";
    /**
     * Count fields default to 0 when absent; negative values are kept here and are only clamped in
     * FormatFeedbackBean.
     */
    @JSONField(name = "viewers")
    int viewers = 0;
    @JSONField(name = "newfollow")
    int newFollow = 0;
    @JSONField(name = "shares")
    int shares = 0;
    @JSONField(name = "newfish")
    String newFish = "";
    @JSONField(name = "newshark")
    String newShark = "";
    @JSONField(name = "livetxt")
    String liveTxt = "";
    /**
     * The JSON key "sharetxt" fills followTxt and "sharktxt" fills giftTxt. Field names and keys
     * differ, so changing the key strings changes which server text lands in which field.
     */
    @JSONField(name = "sharetxt")
    String followTxt = "";
    @JSONField(name = "sharktxt")
    String giftTxt = "";
    @JSONField(name = "giftnum")
    int giftNum = 0;

    /**
     * Defaults to -1 rather than 0, so a response without "CreateReplay" can be told apart from
     * one that sends 0.
     */
    @JSONField(name = "CreateReplay")
    int showCreateReplay = -1;
    @JSONField(name = "CreateReplayMsg")
    String showReplayMsg = "";

    public String getShowReplayMsg() {
        return showReplayMsg;
    }

    public void setShowReplayMsg(String showReplayMsg) {
        this.showReplayMsg = showReplayMsg;
    }

    public int getShowCreateReplay() {
        return showCreateReplay;
    }

    public void setShowCreateReplay(int showCreateReplay) {
        this.showCreateReplay = showCreateReplay;
    }

    /**
     * Has no initializer, so a missing "UploadVideo" key leaves 0, unlike showCreateReplay's -1.
     */
    @JSONField(name = "UploadVideo")
    int showUploadVideo;

    public int getShowUploadVideo() {
        return showUploadVideo;
    }

    public void setShowUploadVideo(int showUploadVideo) {
        this.showUploadVideo = showUploadVideo;
    }

    public String getLivelong() {
        return livelong;
    }

    public void setLivelong(String livelong) {
        this.livelong = livelong;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public int getNewFollow() {
        return newFollow;
    }

    public void setNewFollow(int newFollow) {
        this.newFollow = newFollow;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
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

    @Override
    public String toString() {
        // Omits showCreateReplay, showReplayMsg and showUploadVideo, so logged instances do not
        // show the replay and upload flags.
        return "LiveFeedbackBean{" +
                "livelong='" + livelong + '\'' +
                ", viewers=" + viewers +
                ", newFollow=" + newFollow +
                ", shares=" + shares +
                ", newFish='" + newFish + '\'' +
                ", newShark='" + newShark + '\'' +
                ", liveTxt='" + liveTxt + '\'' +
                ", followTxt='" + followTxt + '\'' +
                ", giftTxt='" + giftTxt + '\'' +
                ", giftNum=" + giftNum +
                '}';
    }
}
