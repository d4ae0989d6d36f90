/*
 * Callbacks for group management requests: the full TIMGroupPendencyItem list, and the latest item
 * with its unread count for the conversation list.
 */
package com.evmeto.message.presenter.iview;

import com.tencent.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {


    /**
     * 获取群管理信息成功
     *
     * @param messages
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> messages);

    /**
     * 通知会话列表最后一条群管理消息
     *
     * @param item
     * @param unread
     */
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long unread);

}
