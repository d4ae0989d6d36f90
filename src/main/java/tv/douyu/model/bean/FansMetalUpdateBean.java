/*
 * Describes a downloadable package for a room: its zip_url, an md5 string, start and end times,
 * and an existed flag. The times stay strings, so any time-window check must parse them first.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FansMetalUpdateBean implements Serializable {

    @JSONField(name = "end_time")
    private String endTime;
    /**
     * A plain boolean that is false when the key is absent or false; unlike most fields here, it
     * has a setter that callers can use directly.
     */
    private boolean existed;
    /**
     * Holds the checksum text exactly as received; comparing it with a file's digest is left to
     * callers.
     */
    private String md5;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "zip_url")
    private String zipUrl;

    public String getEndTime() {
        return endTime;
    }

    public boolean isExisted() {
        return existed;
    }

    public void setExisted(boolean existed) {
        this.existed = existed;
    }

    public String getMd5() {
        return md5;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
