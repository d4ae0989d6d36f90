package com.evmeto.push.platform.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui push SDK runs in (handed to PushManager.initialize by GetuiPush, declared
 * in the manifest for the push process). Messages reach the app through
 * {@link GetuiMessageHandleService}; this service itself only keeps the process alive.
 */
public class GetuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
