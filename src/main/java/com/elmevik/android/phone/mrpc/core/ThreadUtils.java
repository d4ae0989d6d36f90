package com.elmevik.android.phone.mrpc.core;

import android.os.Looper;

/**
 * Thread checks of the RPC layer.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
