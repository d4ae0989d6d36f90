package com.evmeto.localbridge.interfaces;

/**
 * Description: 直播间点击事件
 */

public interface OnLiveRoomClickListener {
    /**
     * 点击动态中的roomId回调
     */
    void onVideoClick(String roomId, int liveStatus, String title);
}
