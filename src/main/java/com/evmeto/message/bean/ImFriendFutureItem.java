/*
 * Pairs one IM friend request or decision record with the app's profile of that user, so a list
 * row can show both; each part stays null until its setter is called.
 */
package com.evmeto.message.bean;

import com.tencent.TIMFriendFutureItem;

import java.io.Serializable;

public class ImFriendFutureItem implements Serializable {

    private ImUserInfo imUserInfo;
    private TIMFriendFutureItem timFriendFutureItem;

    public ImUserInfo getImUserInfo() {
        return imUserInfo;
    }

    public void setImUserInfo(ImUserInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public TIMFriendFutureItem getTimFriendFutureItem() {
        return timFriendFutureItem;
    }

    public void setTimFriendFutureItem(TIMFriendFutureItem timFriendFutureItem) {
        this.timFriendFutureItem = timFriendFutureItem;
    }
}
