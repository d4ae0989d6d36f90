package com.telnenor.tunion.core.util;

import com.orhanobut.logger.MasterLog;
import com.telnenor.tunion.core.common.Constants2;

/**
 * The SDK's debug switches and its logging.
 */
public class SdkConfig {

    public static final String LOG_TAG = Constants2.LOG_TAG;
    /**
     * Build-time switch for extra diagnostic output (the final user agent); off in release.
     */
    public static final boolean DEBUG = false;
    /**
     * Runtime switch set through TUnionSDK.setEnableDebugLog; log() writes only while it is on.
     */
    public static boolean debugMode = false;

    public static void log(String msg) {
        if (debugMode) {
            MasterLog.logDebugWithTag(LOG_TAG, msg);
        }
    }

    public static void logError(String tag, String msg) {
        MasterLog.logErrorWithTag(tag, msg);
    }

    public static void logException(Throwable e, String msg) {
        MasterLog.logErrorWithTag(LOG_TAG, msg + " " + e);
    }
}
