/*
 * Initializes Fresco at most once per process; the synchronized flag check turns repeated or
 * concurrent init() calls into no-ops.
 */
package com.evmeto.message.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoUtil {

    private static boolean initialized;

    /**
     * Starts Fresco once for the process.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            Fresco.initialize(context);
            initialized = true;
        }
    }
}
