/*
 * Maps a DYLog level number to the matching android.util.Log call, so each message reaches logcat
 * with its tag and priority.
 */
package com.evmeto.message.log;

import android.util.Log;

/**
 * 打印到控制台
 */
public class ConsoleLogger {
    /**
     * A level outside 1 to 5 matches no case and is dropped without output.
     */
    public void write(int level, String tag, String msg) {
        switch (level) {
            case DYLog.Level.verbose:
                Log.v(tag, msg);
                break;
            case DYLog.Level.debug:
                Log.d(tag, msg);
                break;
            case DYLog.Level.info:
                Log.i(tag, msg);
                break;
            case DYLog.Level.warn:
                Log.w(tag, msg);
                break;
            case DYLog.Level.error:
                Log.e(tag, msg);
                break;
        }
    }
}
