/*
 * Carries a notice of a new live stream or an uploaded playback, tagged Type.RTMP60. It holds
 * type, nickname, share and topic name as strings, which MessagePack.fillMomentPrevMsg fills from
 * the received map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 首次开播或者更新的提示
 */
public class MomentPrevMsg extends Response implements Serializable {
    /**
     * All four start as "", so a missing key reads as an empty string rather than null. The type
     * value is free text and is not checked against live or playback here.
     */
    private String
            // live 直播了
            // playback 上传了新的回放
            type = "",
    // 收到的信息
    nickname = "", share = "",
            // 话题名称
    topicName = "";


    public MomentPrevMsg(HashMap<String, String> rtmp60) {
        super(rtmp60);
        // Set after super(rtmp60) and before filling, which matches the tag the no-arg constructor
        // uses.
        mType = Type.RTMP60;
        MessagePack.fillMomentPrevMsg(this,rtmp60);
    }

    public MomentPrevMsg() {
        this.mType = Type.RTMP60;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
