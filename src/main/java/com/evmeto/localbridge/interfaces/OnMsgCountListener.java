package com.evmeto.localbridge.interfaces;

/**
 * Description: 根据消息数量去展示通知栏
 */

public interface OnMsgCountListener {
    /**
     * 获取消息数量
     */
    void onMsgReceive(int msgCount);
}
