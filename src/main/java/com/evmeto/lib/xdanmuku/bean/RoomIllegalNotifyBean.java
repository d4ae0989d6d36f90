/*
 * Carries a room stop-broadcast warning notice, tagged with message type RII. The map constructor
 * passes the map to Response, sets the type, then lets MessagePack.fillRoomIllegalNotify copy the
 * values into the fields; the empty constructor leaves every field at "". All values, including
 * both timestamps, stay as raw Strings.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 房间停播警告消息bean
 */

public class RoomIllegalNotifyBean extends Response implements Serializable {

    /**
     * These fields have package access, so code in this package can read or write them without
     * going through the setters.
     */
    String rid = ""; // 房间号
    String ii = ""; // 是否是违规 1 是 ， 0否
    String content = ""; // 文案
    String timestamp = ""; // 结束时间戳
    String now = ""; // 当前时间

    public RoomIllegalNotifyBean() {
        this.mType = Type.RII;
    }

    public RoomIllegalNotifyBean(HashMap<String, String> map) {
        super(map);
        this.mType = Type.RII;
        MessagePack.fillRoomIllegalNotify(this, map);
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getIi() {
        // Returns "" instead of null when ii was set to null, so callers can compare it with "1"
        // or "0" without a null check; the other getters give no such guarantee.
        return TextUtils.isEmpty(ii) ? "" : ii;
    }

    public void setIi(String ii) {
        this.ii = ii;
    }

    @Override
    public String toString() {
        return "RoomIllegalNotifyBean{" +
                "rid='" + rid + '\'' +
                ", ii='" + ii + '\'' +
                ", content='" + content + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", now='" + now + '\'' +
                '}';
    }
}
