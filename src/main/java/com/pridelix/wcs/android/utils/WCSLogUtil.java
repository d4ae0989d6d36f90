package com.pridelix.wcs.android.utils;

import com.orhanobut.logger.MasterLog;

/**
 * Log lines of the upload SDK, under one tag.
 */
public class WCSLogUtil {

    private static final String TAG = "WCSUpload";

    public static void log(String message) {
        MasterLog.d(TAG, message);
    }
}
