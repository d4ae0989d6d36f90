/*
 * Holds one room record with ids, names, cover sources, a vertical flag, a show status, a last
 * time and an optional jump URL. startPlayActivity turns that record into a screen launch. The
 * method reads jumpUrl, isVertical, roomId and verticalSrc, so those fields must be filled before
 * it is called. cateId and roomId are public fields, while the rest go through accessors.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.text.TextUtils;
import air.tv.douyu.king.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveHistoryBean implements Serializable {

    @JSONField(name = "cate_id")
    public String cateId;
    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "jump_url")
    private String jumpUrl;
    @JSONField(name = "last_time")
    private String lastTime;
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "room_id")
    public String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "show_status")
    private String showStatus;
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public String getIsVertical() {
        return isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    /**
     * Opens the room as RoomBean does: a room with a jump url opens its web page, a vertical
     * room the mobile player, any other the player. Offline it only shows a toast.
     */
    public void startPlayActivity(Activity activity) {
        // Checked first, so no screen is launched without a connection; the toast takes a string
        // resource id.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            return;
        }
        // A non-empty jumpUrl wins over the vertical flag, so with jumpUrl set and isVertical "1"
        // the web page still opens. TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(jumpUrl)) {
            // Passes this whole record, not just the URL, to ShareRoomInfo.getShareRoomInfo.
            SportRoomWebActivity.start(activity, ShareRoomInfo.getShareRoomInfo(this));
        } else if ("1".equals(isVertical)) {
            // Only the exact string "1" picks this path; null, "0" or "true" fall through. Writing
            // "1".equals keeps a null isVertical from throwing.
            MobilePlayerActivity.start(activity, roomId, verticalSrc);
        } else {
            // Only roomId is passed, so a null roomId reaches PlayerActivity unchanged.
            PlayerActivity.start(activity, roomId);
        }
    }
}
