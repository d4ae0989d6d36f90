/*
 * Implements the model by forwarding each request to the DYApiManager singleton, passing the
 * caller's callback through unchanged so replies reach the presenter directly.
 */
package com.dy.live.activity.changeroomtitle;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;

/**
 * 数据获取接收类
 * <p>
 */

public class ChangeRoomModel implements IChangeRoomTitleModel {
    @Override
    public void fetchRoomName(HttpCallback<RoomNameStatusBean> callback) {
        DYApiManager.getInstance().getRoomNameStatus(callback);
    }

    @Override
    public void changeRoomTitle(String title, HttpCallback<RoomTitleStatusBean> callback) {
        DYApiManager.getInstance().updateRoomTitle(title, callback);
    }
}
