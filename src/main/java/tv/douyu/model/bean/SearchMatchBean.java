/*
 * Holds one matched room from a search response and can open it. fastjson fills the fields and
 * maps snake_case keys such as room_id and is_vertical through @JSONField. startPlayActivity reads
 * only jumpUrl, isVertical, roomId and verticalSrc to choose where to go, and no method here reads
 * the other fields.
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

public class SearchMatchBean implements Serializable {

    private String avatar;
    @JSONField(name = "cate_name")
    private String cateName;
    private String follow;
    @JSONField(name = "is_live")
    private int isLive;
    @JSONField(name = "is_vertical")
    private int isVertical;
    /**
     * A non-empty jumpUrl outranks isVertical, so a room that has both opens the web page, not a
     * player.
     */
    @JSONField(name = "jump_url")
    private String jumpUrl;
    private String nickname;
    private String popularity;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    public String getAvatar() {
        return avatar;
    }

    public String getCateName() {
        return cateName;
    }

    public String getFollow() {
        return follow;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPopularity() {
        return popularity;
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

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    /**
     * Opens the room as RoomBean does: a room with a jump url opens its web page, a vertical
     * room the mobile player, any other the player. Offline it only shows a toast.
     */
    public void startPlayActivity(Activity activity) {
        // The network check comes first, so when offline not even a web-page room opens; the toast
        // text is the network_disconnect string resource.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either value falls through to the
        // player branches.
        if (!TextUtils.isEmpty(jumpUrl)) {
            SportRoomWebActivity.start(activity, ShareRoomInfo.getShareRoomInfo(this));
        } else if (isVertical == 1) {
            MobilePlayerActivity.start(activity, roomId, verticalSrc);
        } else {
            PlayerActivity.start(activity, roomId);
        }
    }
}
