package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description: 扫描二维码界面
 */

public interface OnStartDouyuScanListener {
    /**
     * 启动扫描二维码界面
     */
    void startScan(Context context);
}
