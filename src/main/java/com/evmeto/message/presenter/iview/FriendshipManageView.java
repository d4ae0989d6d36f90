/*
 * Reports friend deletion and group changes with the returned TIMFriendStatus; a group change also
 * passes the group name.
 */
package com.evmeto.message.presenter.iview;

import com.tencent.TIMFriendStatus;

public interface FriendshipManageView {

    /**
     * 删除好友成功
     */
    void onDelFriend(TIMFriendStatus status);

    /**
     * 修改好友分组
     */
    void onChangeGroup(TIMFriendStatus status, String group);

}
