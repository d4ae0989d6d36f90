/*
 * Serializable holder of a level, nickname and uid as strings, with plain getters and setters. The
 * fields have no initializers, so each one reads null until its setter runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class LotteryUserItemBean implements Serializable {

    private String level;
    private String nickname;
    private String uid;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
