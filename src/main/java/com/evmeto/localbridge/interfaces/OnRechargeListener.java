package com.evmeto.localbridge.interfaces;

/**
 * Description: 充值成功监听
 */

public interface OnRechargeListener {
    /**
     * 充值成功
     */
    void onRecharge();
}
