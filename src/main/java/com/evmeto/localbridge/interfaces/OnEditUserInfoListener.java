package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description: 编辑用户信息监听事件
 */

public interface OnEditUserInfoListener {
    /**
     * 编辑用户信息
     */
    void onEdit(Context context);
}
