/*
 * Reports whether an alias or tag request succeeded, together with a text message.
 */
package com.evmeto.push.hook;

public interface IPushTrackCallback {

    void onMessage(boolean result, String msg);
}
