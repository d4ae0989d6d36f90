package com.evmeto.localbridge.interfaces;

/**
 * Description: 用户信息监听事件
 */

public interface OnUserInfoListener {
    /**
     * 用户信息
     */
    void onUserInfo();
}
