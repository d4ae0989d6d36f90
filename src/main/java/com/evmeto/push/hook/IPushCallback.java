/*
 * Receives push service events: a permission check before startup, then the service pid, client
 * token, transmitted messages, online state and command results, with a Platform passed where the
 * signature has one.
 */
package com.evmeto.push.hook;

import android.content.Context;

import com.evmeto.push.model.Message;
import com.evmeto.push.utils.Platform;

public interface IPushCallback {

    boolean requestPermission(Context context);

    void onReceivePid(Context context, int pid, Platform platform);

    void onToken(Context context, String token, Platform platform);

    void onTransmissionMsg(Context context, Message message);

    void onServiceState(Context context, boolean online, Platform platform);

    void onReceiveAction(Context context, int action);
}
