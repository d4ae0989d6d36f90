package com.evmeto.localbridge.interfaces;

/**
 * Description: 接受到新消息
 */

public interface OnNewMsgListener {
    /**
     * 刷新消息数量
     */
    void onNewMsg(int count);
}
