/*
 * Static wrappers over MasterLog for the free-data SDK: debug, info and log all go to MasterLog.d,
 * warn goes to MasterLog.g, and error and exception go to MasterLog.f. The private constructor
 * stops instances.
 */
package com.tm.core.base;

import com.orhanobut.logger.MasterLog;

/**
 * Log lines of the free-data SDK; exception and logException log a throwable under a tag.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String msg) {
        MasterLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        MasterLog.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        MasterLog.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        MasterLog.g(tag, msg);
    }

    public static void error(String tag, String msg) {
        MasterLog.f(tag, msg);
    }

    /**
     * String.valueOf writes a null throwable as "null" instead of throwing; only the throwable's
     * text is logged, not its stack trace.
     */
    public static void exception(Throwable t, String tag) {
        MasterLog.f(tag, String.valueOf(t));
    }

    /**
     * Delegates to exception, so both names log the same line.
     */
    public static void logException(Throwable t, String tag) {
        exception(t, tag);
    }
}
