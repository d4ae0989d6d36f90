/*
 * Wraps a total string and the room_list of FollowRoomBean entries. total starts as "" while
 * roomList starts null, so a missing room_list must be null-checked before iterating.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FollowCombineBean implements Serializable {

    @JSONField(name = "total")
    private String total = "";
    @JSONField(name = "room_list")
    private List<FollowRoomBean> roomList = null;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<FollowRoomBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<FollowRoomBean> roomList) {
        this.roomList = roomList;
    }
}
