/*
 * Builds share links, images and descriptions for rooms, topics and videos. Links are read from
 * APIHelper at call time, so they follow whatever host is set then.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.RoomInfoBean;

/**
 * 分享用的链接、图片与描述，链接跟随 APIHelper 当前的 host 设置。
 */
public class ShareUtil {

    /**
     * 房间分享链接
     */
    public static String getRoomShareUrl(String roomId) {
        return APIHelper.getInstance().getShareRoomUrl() + roomId;
    }

    /**
     * 房间分享图：房间截图，没有时用竖屏截图
     */
    public static String getRoomImageUrl(RoomInfoBean roomInfo) {
        if (roomInfo == null) {
            return "";
        }
        // An empty room picture falls back to the vertical cover, which may itself be empty.
        return TextUtils.isEmpty(roomInfo.getRoomSrc()) ? roomInfo.getVerticalSrc() : roomInfo.getRoomSrc();
    }

    /**
     * 房间分享描述：主播昵称
     */
    public static String getShareDescription(RoomInfoBean roomInfo) {
        return roomInfo == null ? "" : roomInfo.getNickname();
    }

    /**
     * 话题分享链接
     */
    public static String getTopicShareUrl(String topicId) {
        return APIHelper.vmobileHost + "/topic/" + topicId;
    }

    /**
     * 视频分享链接
     */
    public static String getVideoShareUrl(String hashId) {
        return APIHelper.vmobileHost + "/show/" + hashId;
    }
}
