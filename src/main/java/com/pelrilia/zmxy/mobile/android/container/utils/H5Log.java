package com.pelrilia.zmxy.mobile.android.container.utils;

import com.orhanobut.logger.MasterLog;

/**
 * Log lines of the web container, under one tag.
 */
public class H5Log {

    private static final String TAG = "H5Container";

    public static void debug(String msg) {
        MasterLog.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        MasterLog.f(TAG, String.valueOf(msg));
    }
}
