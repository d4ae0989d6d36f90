package com.evmeto.dot.player;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

/**
 * The player's watch statistics: one manager per player, holding the player type, whether it plays
 * a room (live) or a video, the play session id and the stream. Each send puts one PlayerDot into
 * the point queue ("action|page_player", the stream id as rid, the dot as ext).
 */
public class PlayerDotManager {

    private static final String TAG = "PlayerDotManager";
    private static final String PAGE = "page_player";

    private final Context context;
    private String type2;
    private boolean room;
    private String pid;
    private String vid;
    private String surl;

    private PlayerDotManager(Context context) {
        this.context = context;
    }

    public static PlayerDotManager create(Context context) {
        return new PlayerDotManager(context);
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    /** A new play session. */
    public void setPid2(String pid) {
        this.pid = pid;
    }

    public void setVid2(String vid) {
        this.vid = vid;
    }

    public void setSurl2(String surl) {
        this.surl = surl;
    }

    public void sendPlay() {
        send("play", null);
    }

    public void sendBuffer() {
        send("buffer", null);
    }

    public void sendSeek() {
        send("seek", null);
    }

    /** Playing again after buffering; ext holds the buffering time. */
    public void sendStart(String ext) {
        send("start", ext);
    }

    /** The session ended; ext holds the time since the last heartbeat. */
    public void sendError(String ext) {
        send("error", ext);
    }

    /** The heartbeat while playing. */
    public void sendPause() {
        send("pause", null);
    }

    private void send(String action, String ext) {
        PlayerDot dot = new PlayerDot()
                .setAc(action)
                .setType2(type2)
                .setRoom(room ? "1" : "0")
                .setPid(pid)
                .setVid(vid)
                .setSurl(surl)
                .setE(ext)
                .setD(String.valueOf(System.currentTimeMillis()));
        MasterLog.c(TAG, "player dot " + action + " pid=" + pid + " vid=" + vid);
        PointManager.getInstance().addPoint(action + "|" + PAGE, vid, JSON.toJSONString(dot));
    }
}
