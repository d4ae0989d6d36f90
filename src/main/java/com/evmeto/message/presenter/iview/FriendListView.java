/*
 * Callbacks for the friend list: the loaded Friend list, a load failure, and an apply-count
 * refresh.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.Friend;

import java.util.List;

public interface FriendListView {
    /**
     * 获取好友列表成功
     */
    void onFriendListSuccess(List<Friend> friends);

    /**
     * 获取好友列表失败
     */
    void onFriendListFail();

    /**
     * 刷新未读数
     */
    void refreshApplyCount();

}
