/*
 * Describes one room in a followed-rooms list, parsed by fastjson through the JSONField names, and
 * launches the player for it. String fields start as "", so a key absent from the JSON leaves an
 * empty string rather than null; the ints default to 0. getRoomName and getNickname pass the
 * stored text through TextUtil.toPlainText on every read, while the other getters return the raw
 * value. startPlayActivity uses isVertical, id and roomVerticalSrc to choose between the vertical
 * and the standard player.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.app.Activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class FollowRoomBean implements Serializable {

    @JSONField(name = "has_video")
    private int hasVideo;

    @JSONField(name = "room_id")
    private String id = "";            //房间号

    @JSONField(name = "room_name")
    private String roomName = "";      //房间标题

    @JSONField(name = "up_id")
    private String upId = "";

    @JSONField(name = "owner_uid")
    private String authorId = "";

    @JSONField(name = "author_avatar")
    private String authorAvatar = "";

    @JSONField(name = "author_city")
    private String authorCity = "";

    @JSONField(name = "nickname")
    private String nickname = "";

    @JSONField(name = "cid2")
    private String cid2 = "";

    @JSONField(name = "cate2_name")
    private String cate2Name = "";

    /**
     * Matches the SHOW_STATUS_LIVING (1) and SHOW_STATUS_CLOSED (2) constants below. It stays 0
     * when the JSON has no show_status key.
     */
    @JSONField(name = "show_status")
    private int showStatus;


    @JSONField(name = "room_src")
    private String roomSrc = "";

    @JSONField(name = "vertical_src")
    private String roomVerticalSrc = "";

    @JSONField(name = "is_vertical")
    private String isVertical = "";

    @JSONField(name = "online_num")
    private String onlineNum = "";

    public static int SHOW_STATUS_LIVING = 1;
    public static int SHOW_STATUS_CLOSED = 2;
    /**
     * TYPE_VERTICAL and TYPE_NORMAL hold the two isVertical values. startPlayActivity tests the
     * literal "1", which equals TYPE_VERTICAL only while that non-final field keeps its initial
     * value.
     */
    public static String TYPE_VERTICAL = "1";
    public static String TYPE_NORMAL = "0";


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Converts on each call. The stored roomName keeps the text it was parsed with, and only
     * readers see the plain-text form; getNickname works the same way.
     */
    public String getRoomName() {
        return TextUtil.toPlainText(roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorCity() {
        return authorCity;
    }

    public void setAuthorCity(String authorCity) {
        this.authorCity = authorCity;
    }

    public String getNickname() {
        return TextUtil.toPlainText(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getRoomVerticalSrc() {
        return roomVerticalSrc;
    }

    public void setRoomVerticalSrc(String roomVerticalSrc) {
        this.roomVerticalSrc = roomVerticalSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void startPlayActivity(Activity act) {
        // When offline it only shows a toast and starts nothing.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
        } else if ("1".equals(isVertical)) {
            MobilePlayerActivity.start(act, id, roomVerticalSrc);
        } else {
            PlayerActivity.start(act, id);
        }

    }

}
