package com.evtaria.content.model;

/**
 * A user named in a reply line ("A reply B: ..."): id, nickname and the color the name is drawn
 * in.
 */
public class ReplyUser {
    public String uid;
    public String nickname;
    public int color;

    public ReplyUser() {
    }

    public ReplyUser(String uid, String nickname, int color) {
        this.uid = uid;
        this.nickname = nickname;
        this.color = color;
    }
}
