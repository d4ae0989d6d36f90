/*
 * Holds one user's profile and the flags used to decide room ownership and muting. It has no map
 * constructor, so every value arrives through setters, and all fields but icon start as null.
 * isRoomOwner and canNotSpeak turn the string flags into booleans.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;

/**
 * 用户信息，用于判断是否是房主
 */
public class PlayerBean extends Response implements Serializable {

    /**
     * These int constants are not read by canNotSpeak, which tests isMute against the string "1"
     * instead.
     */
    public static final int STATUS_SPEAK = 0;
    public static final int STATUS_DO_NOT_SPEAK = 1;
    private String nickName;
    private String uid;      // 用户ID
    private String isMute;
    private String roomOwner;
    private String icon = ""; // 头像
    private String level; // 等级
    private String nobleLevel; // 贵族等级
    private String audioId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomOwner() {
        return roomOwner;
    }

    public void setRoomOwner(String roomOwner) {
        this.roomOwner = roomOwner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsMute() {
        return isMute;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }


    public String getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isRoomOwner() {
        // True only for the exact string "1"; null, "0" or "true" all give false.
        return TextUtils.equals("1", roomOwner);
    }

    public boolean canNotSpeak() {
        // Same rule as isRoomOwner applied to isMute: only "1" returns true, and anything else,
        // null included, returns false.
        return TextUtils.equals("1", isMute);
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    @Override
    public String toString() {
        // Prints only the two flag fields, not the identity or profile fields.
        return "PlayerBean{" +
                "isMute='" + isMute + '\'' +
                ", roomOwner='" + roomOwner + '\'' +
                '}';
    }
}
