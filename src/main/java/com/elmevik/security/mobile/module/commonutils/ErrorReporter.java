package com.elmevik.security.mobile.module.commonutils;

import com.orhanobut.logger.MasterLog;

/**
 * Reports errors of the security SDK to the log.
 */
public final class ErrorReporter {
    private static final String TAG = "APSecuritySdk";

    private ErrorReporter() {
    }

    public static void report(Throwable t) {
        MasterLog.f(TAG, String.valueOf(t));
    }
}
