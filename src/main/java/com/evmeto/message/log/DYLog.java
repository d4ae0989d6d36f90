/*
 * Static logging front end. The short level methods pass a level to write, which sends each
 * message to both a console logger and a file logger. Both loggers are created once in the static
 * block. init, flush and getFileName only forward to the file logger.
 */
package com.evmeto.message.log;

import android.text.TextUtils;

import com.evmeto.message.constant.UrlConstant;

public class DYLog {

    /**
     * Levels run from verbose 1 to error 5, and ConsoleLogger switches on these values.
     */
    static class Level {
        static final int verbose = 1;
        static final int debug = 2;
        static final int info = 3;
        static final int warn = 4;
        static final int error = 5;
    }

    private static ConsoleLogger C_LOGGER;
    private static FileLogger F_LOGGER;

    static {
        C_LOGGER = new ConsoleLogger();
        F_LOGGER = new FileLogger();
    }

    /**
     * The message comes before the tag, the reverse of android.util.Log.
     */
    public static void i(String msg, String tag) {
        write(Level.info, tag, msg);
    }

    public static void d(String msg, String tag) {
        write(Level.debug, tag, msg);
    }

    public static void w(String msg, String tag) {
        write(Level.warn, tag, msg);
    }

    public static void e(String msg, String tag) {
        write(Level.error, tag, msg);
    }

    public static void v(String msg, String tag) {
        write(Level.verbose, tag, msg);
    }

    public static void init() {
        F_LOGGER.init();
    }

    public static void flush(){
        F_LOGGER.flush();
    }

    public static String getFileName(){
        return F_LOGGER.getFileName();
    }

    /**
     * Nothing is logged in release builds or for an empty message, and an empty or null tag falls
     * back to MsgLog.
     */
    private static void write(int level, String tag, String msg) {
        if (UrlConstant.IS_RELEASE) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if(TextUtils.isEmpty(tag)){
            tag = "MsgLog";
        }
        C_LOGGER.write(level, tag, msg);
        F_LOGGER.write(level, tag, msg);
    }
}
