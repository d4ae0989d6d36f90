/*
 * Holds the room info of the current room as a process-wide instance, which ShareEventManager
 * reads to fill share text. getRoomId returns "" rather than null when no room is set, and reset
 * drops the stored bean.
 */
package tv.douyu.control.manager;

import tv.douyu.model.bean.RoomInfoBean;

public class RoomInfoManager {

    private RoomInfoBean roomInfo;

    public RoomInfoManager() {

    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getRoomId() {
        return roomInfo == null ? "" : roomInfo.getRoomId();
    }

    public static RoomInfoManager getInstance() {

        if (instance == null) {
            instance = new RoomInfoManager();
        }
        return instance;
    }

    private static RoomInfoManager instance;

    public void reset() {
        this.roomInfo = null;
    }

}
