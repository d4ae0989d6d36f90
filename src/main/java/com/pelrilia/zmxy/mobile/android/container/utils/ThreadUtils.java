package com.pelrilia.zmxy.mobile.android.container.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already on it, else posted.
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
