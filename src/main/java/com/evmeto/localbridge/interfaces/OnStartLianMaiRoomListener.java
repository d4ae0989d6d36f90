package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description: 启动连麦房间
 */

public interface OnStartLianMaiRoomListener {
    /**
     * 连麦房间
     */

    void startRoom(Context context,String url);
}
