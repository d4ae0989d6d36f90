/*
 * Maps a DYLog level number to the matching android.util.Log call and writes msg under tag.
 */
package com.evmeto.yuba.log;

import android.util.Log;

class ConsoleLogger {
    public void write(int level, String tag, String msg) {
        // A level outside 1–5 matches no case and is dropped without output.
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
                Log.e(tag,msg);
                break;
        }
    }
}
