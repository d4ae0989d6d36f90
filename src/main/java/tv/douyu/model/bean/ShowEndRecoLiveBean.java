/*
 * Holds one recommended live room as parsed by fastjson, with is_vertical, room_id and room_name
 * bound through @JSONField and the other fields bound by their names. Every field is a String with
 * a plain getter and setter, so no value is checked or converted here.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShowEndRecoLiveBean implements Serializable {

    private String cid2;
    /**
     * isVertical is a String here, unlike the int in the search beans, so callers compare text
     * rather than testing == 1.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;
    private String online_num;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    private String room_src;
    private String rpos;
    private String show_status;

    public String getCid2() {
        return cid2;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getOnline_num() {
        return online_num;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoom_src() {
        return room_src;
    }

    public String getRpos() {
        return rpos;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
}
