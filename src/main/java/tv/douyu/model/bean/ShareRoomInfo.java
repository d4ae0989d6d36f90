/*
 * Packs the name, link and cover of a room to be shared. The overloaded getShareRoomInfo factories
 * build it from search, history, follow, room, live and video slider beans. Each bean factory
 * returns null for a null source and otherwise copies three getter values into the constructor, in
 * the order name, room_src, room_cover. The fields are public and the class holds no other state.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * 说明：分享的房间自己的信息
 */

public class ShareRoomInfo implements Serializable {

    public String name;
    public String room_cover;
    public String room_src;


    /**
     * The argument order is name, room_src, room_cover, which differs from the field order, so
     * callers must pass the link second and the cover third.
     */
    public ShareRoomInfo(String name, String room_src, String room_cover) {
        this.name = name;
        this.room_src = room_src;
        this.room_cover = room_cover;
    }

    /**
     * Uses the room name, passes the jump URL as room_src and uses getRoomSrc as the cover. The
     * same three getters serve the SearchMatchBean, SearchRoomBean, LiveHistoryBean, FollowBean
     * and FollowRecoBean overloads below.
     */
    public static ShareRoomInfo getShareRoomInfo(SearchAuthorBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        return shareRoomInfo;
    }

    public static ShareRoomInfo getShareRoomInfo(SearchMatchBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        return shareRoomInfo;
    }

    public static ShareRoomInfo getShareRoomInfo(SearchRoomBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        return shareRoomInfo;
    }

    public static ShareRoomInfo getShareRoomInfo(LiveHistoryBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        return shareRoomInfo;
    }

    public static ShareRoomInfo getShareRoomInfo(FollowBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        return shareRoomInfo;
    }

    public static ShareRoomInfo getShareRoomInfo(FollowRecoBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        return shareRoomInfo;
    }

    /**
     * Unlike the bean overloads, this one never returns null; it passes its three arguments
     * straight to the constructor in the same order.
     */
    public static ShareRoomInfo getShareRoomInfo(String name, String room_src, String room_cover){
        return new ShareRoomInfo(name, room_src, room_cover);
    }

    /**
     * RoomBean supplies getName and getCover, which take the place of getRoomName and getRoomSrc
     * used by the other overloads.
     */
    public static ShareRoomInfo getShareRoomInfo(RoomBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getName(), roomBean.getJumpUrl(), roomBean.getCover());
        return shareRoomInfo;
    }

    /**
     * The name is set to an empty string, the mobile URL becomes room_src and the mobile image
     * becomes the cover.
     */
    public static ShareRoomInfo getShareRoomInfo(VideoSliderBean videoSliderBean){
        ShareRoomInfo shareRoomInfo = null;
        if (videoSliderBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo("", videoSliderBean.getMobileUrl(), videoSliderBean.getMobileImage());
        return shareRoomInfo;
    }

    /**
     * For a LiveBean, the cover comes from getSrc.
     */
    public static ShareRoomInfo getShareRoomInfo(LiveBean roomBean){
        ShareRoomInfo shareRoomInfo = null;
        if (roomBean == null){
            return shareRoomInfo;
        }
        shareRoomInfo = new ShareRoomInfo(roomBean.getName(), roomBean.getJumpUrl(), roomBean.getSrc());
        return shareRoomInfo;
    }
}
