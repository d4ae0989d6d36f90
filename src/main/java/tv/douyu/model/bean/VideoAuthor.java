/*
 * Describes a video uploader parsed by fastjson, with counts and flags kept as strings. The two
 * static formatters turn count strings into labelled text, parsing them with NumberUtils.
 * startPlayer uses the is_vertical flag to open the room either in MobilePlayerActivity with the
 * vertical source or in PlayerActivity with the room id alone.
 */
package tv.douyu.model.bean;

import android.app.Activity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class VideoAuthor implements Serializable {
    private String id;
        @JSONField(name = "nickname")
    private String name;
    @JSONField(name = "author_avatar")
    private String avatar_url;
    @JSONField(name = "submit_num")
    private String videoCount;
    @JSONField(name = "follow_num")
    private String subscribeCount;
    @JSONField(name = "is_anchor")
    private String is_anchor;
    @JSONField(name = "is_living")
    private String is_living;
    @JSONField(name = "is_vertical")
    private String is_vertical;

    @JSONField(name = "vertical_src")
    private String vertical_src;

    @JSONField(name = "room_id")
    private String roomId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(String is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getIs_living() {
        return is_living;
    }

    public void setIs_living(String is_living) {
        this.is_living = is_living;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    //关注数
    public static String getSubscribeCountStr(String subscribeCount) {
        // Below 10000 the parsed int is shown whole; for example, "9876" gives 关注数 9876.
        int tempCount = NumberUtils.toInt(subscribeCount);
        if (tempCount < 10000) {
            return String.format("关注数 %d", tempCount);
        } else {
            // Re-parses the raw string with BigDecimal and divides by 10000, keeping one decimal
            // rounded toward negative infinity. For example, "123456" gives 12.3, and "19999"
            // gives 1.9, not 2.0. The raw string must therefore be a plain decimal number here, or
            // BigDecimal throws NumberFormatException.
            String ret = new BigDecimal(String.valueOf(subscribeCount)).divide(new BigDecimal(String.valueOf(10000)), 1, BigDecimal.ROUND_FLOOR).toString();
            return String.format("关注数 %s万", ret);
        }
    }

    //视频数
    public static String getVideoCountStr(String videoNum){
        // Parses videoNum with NumberUtils.toInt and lets NumberUtils.formatNumber shape the
        // number after the label.
        return String.format("视频数 %s",NumberUtils.formatNumber(NumberUtils.toInt(videoNum)));
    }

    /**
     * Only the exact string "1" picks the mobile player with vertical_src. Null or any other value
     * opens PlayerActivity with roomId alone.
     */
    public void startPlayer(Activity activity) {
        if ("1".equals(is_vertical)) {
            MobilePlayerActivity.start(activity, roomId, vertical_src);
        } else {
            PlayerActivity.start(activity, roomId);
        }
    }
}
