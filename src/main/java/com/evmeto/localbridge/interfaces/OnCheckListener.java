/*
 * Callback receiving a single boolean when a check finishes.
 */
package com.evmeto.localbridge.interfaces;

/**
 * Description: 报名完成监听
 */

public interface OnCheckListener {
    void onCheckFinish(boolean flag);
}
