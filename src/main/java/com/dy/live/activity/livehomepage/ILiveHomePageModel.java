package com.dy.live.activity.livehomepage;

import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.RoomNameStatusBean;

/**
 * 直播首页
 */
public interface ILiveHomePageModel {
    /**
     * 加载礼物和排行榜信息
     */
    void loadRankAndGifts();

    /**
     * 请求房间信息
     *
     * @param callback
     */
    void requestRoom(HttpCallback<RoomBean> callback);

    /**
     * 加载分享内容
     */
    void loadShareContent();

    /**
     * 请求房间名称及状态
     *
     * @param callback
     */
    void requestRoomNameStatus(HttpCallback<RoomNameStatusBean> callback);

    /**
     * 加载直播分享内容
     */
    void loadLiveShareContent();

}
