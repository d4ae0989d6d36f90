package com.evmeto.localbridge.interfaces;

/**
 * Description: 主播消息数量
 */

public interface OnAnchorMsgCountListener {
    /**
     * 主播消息回调
     */
    void onReceiveUnReadCount(int msgCount);
}
