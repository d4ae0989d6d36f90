/*
 * Holds one recommended live room parsed by fastjson and opens the right player screen for it. The
 * JSON keys come from the JSONField annotations, so renaming a Java field does not change parsing.
 * startPlayActivity reads jumpUrl, isVertical, roomId and verticalSrc, so these must be filled
 * before it is called. It checks connectivity through the application instance first, then opens a
 * web room, the vertical mobile player or the standard player.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

public class FollowRecoBean {

    @JSONField(name = "room_id")
    public String roomId;          //房间号
    @JSONField(name = "room_name")
    public String roomName;        //房间标题
    @JSONField(name = "nickname")
    public String nickname;        //主播昵称

    @JSONField(name = "online")
    public String online;          //推荐热度

    @JSONField(name = "room_src")
    public String roomSrc;         //房间推流图

    @JSONField(name = "vertical_src")
    private String verticalSrc;

    @JSONField(name = "isVertical")
    private String isVertical;

    @JSONField(name = "jumpUrl")
    private String jumpUrl;


    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        // The vertical cover URL goes through TextUtil.toPlainText when set. The other setters
        // here store their argument as given.
        this.verticalSrc = TextUtil.toPlainText(verticalSrc);
    }


    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void startPlayActivity(Activity act){
        // With no network it only shows a toast and starts no screen.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
        }else {
            Bundle bundle = new Bundle();
            // A non-empty jumpUrl takes priority over the vertical flag. The room then opens as a
            // web page built from ShareRoomInfo.getShareRoomInfo(this), even when isVertical is
            // "1".
            if(!TextUtils.isEmpty(jumpUrl)){
                SportRoomWebActivity.start13(act, ShareRoomInfo.getShareRoomInfo(this));
            }else if("1".equals(isVertical)){
                MobilePlayerActivity.start(act, roomId, verticalSrc);
            }else{
                PlayerActivity.start(act, roomId);
            }
        }
    }

}
