/*
 * Holds the current room for analytics and forwards the room id to PointManager as its session
 * tag. Null room info and empty ids are ignored, so the earlier value stays. reset and stop clear
 * only the local fields and leave the session tag as it was.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.dot.PointManager;

import tv.douyu.model.bean.RoomInfoBean;

/**
 * 提供给外界调用的Dot Room info类
 */
public class RoomInfoDotManager {

    private String roomId;
    private RoomInfoBean roomInfo;

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            setRoomId(this.roomInfo.getRoomId());
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            this.roomId = roomId;
            // The tag is set only when the id is non-empty, so reset's "" never reaches
            // PointManager.
            PointManager.getInstance().setSessionTag(roomId);
        }
    }

    public static RoomInfoDotManager getInstance() {

        if (instance == null) {
            instance = new RoomInfoDotManager();
        }
        return instance;
    }

    private static RoomInfoDotManager instance;

    private RoomInfoDotManager() {
    }

    public void reset() {
        this.roomInfo = null;
        this.roomId = "";
    }

    /** Same as setRoomId. */
    public void start(String roomId) {
        setRoomId(roomId);
    }

    /** Same as reset. */
    public void stop() {
        reset();
    }

}
