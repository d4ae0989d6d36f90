/*
 * Holds the room object nested in UserBean: room_id and vertical_src as strings and is_vertical as
 * an int, each with a plain getter and setter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserCenterRoomBean implements Serializable {


    @JSONField(name = "room_id")
    private String roomId;

    /**
     * An int here, whereas VideoAuthor keeps its is_vertical as a string.
     */
    @JSONField(name = "is_vertical")
    private int isVertical;

    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }
}
