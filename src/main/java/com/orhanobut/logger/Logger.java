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
    public static LoggerPrinter withTag(String tag) {
        return printer.withTag(tag);
    }

    /**
     * Error line.
     */
    public static void error(String message, Object... args) {
        printer.log(Log.ERROR, LoggerPrinter.format(message, args));
    }

    /**
     * Info line.
     */
    public static void info(String message, Object... args) {
        printer.log(Log.INFO, LoggerPrinter.format(message, args));
    }

    /**
     * Debug line.
     */
    public static void debug(String message) {
        printer.log(Log.DEBUG, message);
    }
}
