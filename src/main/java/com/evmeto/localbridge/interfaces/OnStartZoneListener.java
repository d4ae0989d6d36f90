package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description: 启动游戏专区
 */

public interface OnStartZoneListener {
    /**
     * 启动游戏专区
     */

    void startZone(Context context,String url,int type);
}
