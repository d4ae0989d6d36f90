/*
 * A single callback passing the latest friend application and its unread count to the conversation
 * list.
 */
package com.evmeto.message.presenter.iview;

import com.tencent.TIMFriendFutureItem;

public interface FriendshipMessageView {

    /**
     * 通知会话列表，更新最后一条好友申请
     *
     * @param item
     * @param unread
     */
    void onGetFriendshipLastMessage(TIMFriendFutureItem item, long unread);

}
