package com.evmeto.localbridge.interfaces;

import java.util.List;

/**
 * Description: 获取密码类型回调
 */

public interface OnEncryptTypeCallback {
    /**
     * 获取成功
     */
    void onEncryptSuccess(List<String> encryptType);

    /**
     * 获取失败
     */
    void onEncryptFail(int status);
}
