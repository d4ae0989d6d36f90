/*
 * Abstract broadcast receiver for JPush events: onReceive hands the intent and itself to
 * JPushMessageHandleService's queue and starts that service, while subclasses supply the callbacks
 * for registration, custom messages, notifications, clicks and pass-through messages.
 */
package com.evmeto.push.platform.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evmeto.push.model.Message;

/**
 * JPush 推送的回调
 */

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessageHandleService.addJob(new JPushMessageHandleService.IntentReceiver(intent, this));
        Intent manager = new Intent(context, JPushMessageHandleService.class);
        // The pair is queued before the start request so it is already waiting when onHandleIntent
        // polls; a failed start is only logged and leaves the pair queued.
        try {
            context.startService(manager);
        } catch (Exception e) {
            Log.d("JPushMessageReceiver", e.getMessage());
        }
    }

    protected abstract void onPushInitSuccess(Context context, String registrationId);

    protected abstract void onCustomMessageArrived(Context context, Message message);

    protected abstract void onNotificationReceived(Context context, Message message);

    protected abstract void onNotificationMessageClicked(Context context, Message message);

    protected abstract void onReceivePassThroughMessage(Context context, Message message);
}
