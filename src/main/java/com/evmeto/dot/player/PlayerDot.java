package com.evmeto.dot.player;

import java.io.Serializable;

/**
 * One player event: what happened (ac) in which play session (pid), for which stream (vid, surl),
 * from which player (type2, room or video), with its extra values (e) and time (d).
 */
public class PlayerDot implements Serializable {

    private String ac;
    private String type2;
    private String room;
    private String pid;
    private String vid;
    private String surl;
    private String e;
    private String d;

    public String getAc() {
        return ac;
    }

    public PlayerDot setAc(String ac) {
        this.ac = ac;
        return this;
    }

    public String getType2() {
        return type2;
    }

    public PlayerDot setType2(String type2) {
        this.type2 = type2;
        return this;
    }

    public String getRoom() {
        return room;
    }

    public PlayerDot setRoom(String room) {
        this.room = room;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public PlayerDot setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getVid() {
        return vid;
    }

    public PlayerDot setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public String getSurl() {
        return surl;
    }

    public PlayerDot setSurl(String surl) {
        this.surl = surl;
        return this;
    }

    public String getE() {
        return e;
    }

    public PlayerDot setE(String e) {
        this.e = e;
        return this;
    }

    public String getD() {
        return d;
    }

    public PlayerDot setD(String d) {
        this.d = d;
        return this;
    }
}
