/*
 * Callbacks for the system-message chat screen, echoing parts of ChatView. They cover new or
 * historic messages as TIMMessage or IMMessage lists with a noMore flag, load failure with a code,
 * clearing, and scrolling.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.IMMessage;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 系统消息的聊天界面
 */

public interface SystemView {

    /**
     * 显示其他未读
     */
    void showOtherUnRead();

    /**
     * 收到新消息
     *
     * @param timMessage
     */
    void showMessage(TIMMessage timMessage);

    void showMessage(List<TIMMessage> messageList, boolean noMore);

    void showLocalMessages(List<IMMessage> localMessages, boolean noMore);

    /**
     * 拉取系统消息失败
     */
    void getMessageFail(int code);

    /**
     * 清空系统消息
     */
    void clearAllMessage();

    void scrollToBottom();
}
