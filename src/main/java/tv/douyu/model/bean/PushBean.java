/*
 * Carries a push message: mid, a message type, a room id and a target, all strings, with msg_type
 * and room_id mapped by annotation. Nothing ties msgType to which of roomId or target is set, so
 * either may be null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushBean implements Serializable {

    private String mid;
    @JSONField(name = "msg_type")
    private String msgType;
    @JSONField(name = "room_id")
    private String roomId;
    private String target;

    public String getMid() {
        return mid;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTarget() {
        return target;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
