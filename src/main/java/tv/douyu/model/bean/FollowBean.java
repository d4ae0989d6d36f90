/*
 * Holds one followed-room entry parsed by fastjson from snake_case keys, with every value, counts
 * and statuses included, kept as a string. Getters return stored values unchanged except room name
 * and game tag name, which are run through TextUtil.toPlainText on every read while the setters
 * store raw text. The isCheck flag has no JSONField name and starts false. startPlayActivity turns
 * the entry into navigation, choosing among three screens from jumpUrl, isVertical, roomId and
 * vertical_src.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

/**
 * 关注列表item
 */
public class FollowBean implements Serializable {

    /**
     * id and room_id are separate keys; navigation in startPlayActivity uses only roomId.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "cate_id")
    private String cateId;
    @JSONField(name = "nickname")
    private String nickName;
    /**
     * show_status, live_status and remind_status stay raw strings; startPlayActivity consults none
     * of them, so a room is opened whatever its status values hold.
     */
    @JSONField(name = "show_status")
    private String showStatus;
    @JSONField(name = "owner_uid")
    private String ownerUid;
    @JSONField(name = "name")
    private String roomName;
    @JSONField(name = "game_tag_id")
    private String gameTagId;
    @JSONField(name = "game_tag_name")
    private String gameTagName;
    @JSONField(name = "owner")
    private String owner;
    @JSONField(name = "owner_avatar_small")
    private String ownerAvatarSmall;
    @JSONField(name = "owner_avatar_middle")
    private String ownerAvatarMiddle;
    @JSONField(name = "owner_avatar_big")
    private String ownerAvatarBig;
    @JSONField(name = "remind_status")
    private String remindStatus;
    @JSONField(name = "android_alias")
    private String androidAlias;
    @JSONField(name = "android_alias_type")
    private String androidAliasType;
    @JSONField(name = "live_status")
    private String liveStatus;
    @JSONField(name = "online")
    private String online;
    @JSONField(name = "show_time")
    private String showTime;
    @JSONField(name = "fans")
    private String fans;
    /**
     * The field keeps its key's snake_case name, so its accessors are getVertical_src and
     * setVertical_src; MobilePlayerActivity receives it for vertical rooms.
     */
    @JSONField(name = "vertical_src")
    private String vertical_src;
    /**
     * Only the exact string "1" counts as vertical in startPlayActivity; "0", null or "true" fall
     * through to PlayerActivity.
     */
    @JSONField(name = "isVertical")
    private String isVertical;
    /**
     * A non-empty jumpUrl takes priority over isVertical when playback is started.
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;


    /**
     * Selection flag with no JSONField name; false on creation and changed only through
     * setIsCheck.
     */
    private boolean isCheck = false;


    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getRoomName() {
    	// Converted on each call, so the raw value given to setRoomName is kept and the plain text
    	// is never cached.
    	return TextUtil.toPlainText(this.roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getGameTagId() {
        return gameTagId;
    }

    public void setGameTagId(String gameTagId) {
        this.gameTagId = gameTagId;
    }

    public String getGameTagName() {
    	// Same per-read plain-text conversion as getRoomName.
    	return TextUtil.toPlainText(this.gameTagName);
    }

    public void setGameTagName(String gameTagName) {
        this.gameTagName = gameTagName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerAvatarSmall() {
        return ownerAvatarSmall;
    }

    public void setOwnerAvatarSmall(String ownerAvatarSmall) {
        this.ownerAvatarSmall = ownerAvatarSmall;
    }

    public String getOwnerAvatarMiddle() {
        return ownerAvatarMiddle;
    }

    public void setOwnerAvatarMiddle(String ownerAvatarMiddle) {
        this.ownerAvatarMiddle = ownerAvatarMiddle;
    }

    public String getOwnerAvatarBig() {
        return ownerAvatarBig;
    }

    public void setOwnerAvatarBig(String ownerAvatarBig) {
        this.ownerAvatarBig = ownerAvatarBig;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getAndroidAlias() {
        return androidAlias;
    }

    public void setAndroidAlias(String androidAlias) {
        this.androidAlias = androidAlias;
    }

    public String getAndroidAliasType() {
        return androidAliasType;
    }

    public void setAndroidAliasType(String androidAliasType) {
        this.androidAliasType = androidAliasType;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void startPlayActivity(Activity activity) {
        // Connectivity is checked first: when offline, only the network_disconnect toast is shown
        // and no screen starts.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
        } else {
            Bundle bundle = new Bundle();

            // Priority: a non-empty jumpUrl opens SportRoomWebActivity with ShareRoomInfo built
            // from this bean; otherwise isVertical "1" opens MobilePlayerActivity with roomId and
            // vertical_src; otherwise PlayerActivity opens with roomId. E.g. a null jumpUrl with
            // isVertical "1" goes to the mobile player.
            if (!TextUtils.isEmpty(jumpUrl)) {
                SportRoomWebActivity.start13(activity, ShareRoomInfo.getShareRoomInfo(this));
            } else if ("1".equals(isVertical)) {
                MobilePlayerActivity.start(activity, roomId, vertical_src);
            } else {
                PlayerActivity.start(activity, roomId);
            }
        }
    }
}
