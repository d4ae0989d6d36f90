/*
 * Holds an RSS live-status message as six string fields. Both constructors set every field to an
 * empty string first, so a fresh bean returns "" rather than null. The map constructor then lets
 * MessagePack.fillLiveStatus copy the decoded values over those defaults.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LiveStatusBean extends Response implements Serializable {

    private String roomID;
    private String liveStatus;
    private String code;
    private String endTime;

    /**
     * 上报热度间隔
     */
    private String rt;

    /**
     * 热度冻结阈值
     */
    private String rtv;

    public LiveStatusBean() {
        roomID = "";
        liveStatus = "";
        code = "";
        endTime = "";
        rt = "";
        rtv = "";
        mType = Type.RSS;
    }

    public LiveStatusBean(HashMap<String, String> fields) {
        super(fields);
        // The defaults must come after super(fields) and before the fill call; setting them after
        // the fill would overwrite the decoded values with empty strings.
        roomID = "";
        liveStatus = "";
        code = "";
        endTime = "";
        rt = "";
        rtv = "";
        mType = Type.RSS;
        MessagePack.fillLiveStatus(this, fields);
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    /**
     * Setters accept null, which replaces the empty-string default.
     */
    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRtv() {
        return rtv;
    }

    public void setRtv(String rtv) {
        this.rtv = rtv;
    }

    @Override
    public String toString() {
        // Prints all six fields but not the base Response data.
        return "LiveStatusBean{" +
                "roomID='" + roomID + '\'' +
                ", liveStatus='" + liveStatus + '\'' +
                ", code='" + code + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rt='" + rt + '\'' +
                ", rtv='" + rtv + '\'' +
                '}';
    }
}
