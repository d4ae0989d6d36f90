package com.orhanobut.logger;

import android.util.Log;

/**
 * Static entry to the shared LoggerPrinter.
 */
public final class Logger {

    private static final LoggerPrinter printer = new LoggerPrinter();

    private Logger() {
    }

    /**
     * The printer, with tag used for the next line only.
     */
    public static LoggerPrinter b(String tag) {
        return printer.t(tag);
    }

    /**
     * Error line.
     */
    public static void b(String message, Object... args) {
        printer.log(Log.ERROR, LoggerPrinter.format(message, args));
    }

    /**
     * Info line.
     */
    public static void c(String message, Object... args) {
        printer.log(Log.INFO, LoggerPrinter.format(message, args));
    }

    /**
     * Debug line.
     */
    public static void d(String message) {
        printer.log(Log.DEBUG, message);
    }
}
