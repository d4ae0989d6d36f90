package com.evmeto.localbridge.interfaces;

/**
 * Description: 动态请求数量监听器
 */
public interface OnDynamicCountListener {
    /**
     * 获取动态红点数量
     */
    void onDynamicReceive(int count);
}
