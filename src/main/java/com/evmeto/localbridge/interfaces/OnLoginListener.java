package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description: 登录监听事件
 */

public interface OnLoginListener {
    /**
     * 登录
     */
    void onLogin(Context context);
}
