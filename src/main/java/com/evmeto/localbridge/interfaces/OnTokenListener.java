/*
 * Notified with an integer code when the token becomes invalid.
 */
package com.evmeto.localbridge.interfaces;

/**
 * Description: token失效监听
 */

public interface OnTokenListener {
    void onTokenInvalidate(int code);
}
