/*
 * Callbacks the presenter uses to fill the title field, show toasts and the loading dialog, and
 * close the screen.
 */
package com.dy.live.activity.changeroomtitle;

import com.dy.live.bean.RoomNameStatusBean;

public interface IChangeRoomTitleView {
    void showRoomName(RoomNameStatusBean bean);

    void showToast(String msg);

    void finishWithTitle(String newRoomTitle);

    void resetRoomName();

    void showLoading();

    void hideLoading();
}
