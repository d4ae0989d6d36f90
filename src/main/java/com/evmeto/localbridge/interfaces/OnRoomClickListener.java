package com.evmeto.localbridge.interfaces;

/**
 * Description: 房间点击事件
 */

public interface OnRoomClickListener {
    /**
     * 点击动态中的roomId回调
     */
    void onVideoClick(String roomId);
}
