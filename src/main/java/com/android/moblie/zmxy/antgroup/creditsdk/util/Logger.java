package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.util.Log;

/**
 * The credit SDK's logger: one shared instance, each level written to the Android log under the
 * caller's tag.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger get() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
