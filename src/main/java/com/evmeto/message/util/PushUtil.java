package com.evmeto.message.util;

import android.app.NotificationManager;
import android.content.Context;

import com.evmeto.message.MessageApplication;

/**
 * The message notifications of the logged-in user: made at login, cleared at logout.
 */
public class PushUtil {

    private static PushUtil instance;

    private PushUtil() {
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    /** Removes every notification the app shows. */
    public void clearAllNotification() {
        NotificationManager manager = (NotificationManager) MessageApplication.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Forgets this user's instance; the next login makes a new one. */
    public void clear() {
        synchronized (PushUtil.class) {
            instance = null;
        }
    }
}
