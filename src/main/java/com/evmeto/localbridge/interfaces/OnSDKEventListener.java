/*
 * Receives an event id together with the Context it came from.
 */
package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * Description SDKEvent通知
 */

public interface OnSDKEventListener {
    void onEvent(Context context, String eventId);
}
