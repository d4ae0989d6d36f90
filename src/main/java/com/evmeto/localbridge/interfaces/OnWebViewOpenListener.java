package com.evmeto.localbridge.interfaces;

/**
 * Description: 启动h5
 */
public interface OnWebViewOpenListener {

    /**
     * 启动h5
     * @param url    跳转url
     * @param isMock 若 1 默认为使用占位页面， 0 不使用
     */
    void obWebViewOpen(String url,String isMock);
}
