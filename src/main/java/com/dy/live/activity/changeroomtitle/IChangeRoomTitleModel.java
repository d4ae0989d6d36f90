/*
 * Data source for the title screen: one call reads the room's current and pending name, and the
 * other submits a new title; both answer through HttpCallback.
 */
package com.dy.live.activity.changeroomtitle;

import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;

public interface IChangeRoomTitleModel {
    void fetchRoomName(HttpCallback<RoomNameStatusBean> callback);

    void changeRoomTitle(String title, HttpCallback<RoomTitleStatusBean> callback);
}
