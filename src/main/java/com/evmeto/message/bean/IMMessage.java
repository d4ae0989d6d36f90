package com.evmeto.message.bean;

import java.io.Serializable;

public class IMMessage implements Serializable {

    private boolean hasTime;
    public String height;
    public boolean isLocalServer;
    public String isPlayingVoice;
    public boolean isUnKnown;
    private LocalMessage localHasTime;
    private String message;
    private boolean self;
    private String sendState;
    private String sender;
    private int statusCode;
    private String summary;
    public String width;

    public boolean getHasTime() {
        return hasTime;
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public void setLocalHasTime(LocalMessage localHasTime) {
        this.localHasTime = localHasTime;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSendState() {
        return sendState;
    }

    public String getSender() {
        return sender;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSummary() {
        return summary;
    }

    private String avatar;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
