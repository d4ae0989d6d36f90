package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description: 清除通知栏
 */

public interface OnClearNotificationListener {
    /**
     * 清除通知栏
     */
    void clearNotification(Context context);
}
