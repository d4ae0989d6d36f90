package com.evmeto.push.utils;

import android.util.Log;

//目前先这么处理
public class LogUtil{
    //todo 这里应该改为从统一设置的地方-----------=========
    private static boolean mDebug = true;

    /**
     * Applies to all tags at once, since the flag is static.
     */
    public static void debug(boolean debug) {
        mDebug = debug;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag   Used to identify the source of a log message.  It usually identifies
     *              the class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if(mDebug){
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg){
        if(mDebug){
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if(mDebug){
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if(mDebug){
            Log.e(tag, msg);
        }
    }
}
