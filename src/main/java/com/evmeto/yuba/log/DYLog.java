/*
 * Per-tag logger: the v, d, i, w and e methods of each instance pass a Level constant and the
 * message to one private write. The static init, flush and getFileName forward to a single
 * FileLogger shared by all instances.
 */
package com.evmeto.yuba.log;

public class DYLog {

    /**
     * Values run from 1 to 5 in rising severity and are the cases ConsoleLogger switches on.
     */
    static class Level {
        static final int verbose = 1;
        static final int debug = 2;
        static final int info = 3;
        static final int warn = 4;
        static final int error = 5;
    }

    private String tag = "default";

    public DYLog(String str) {
        tag = str;
    }

    public void i(String msg) {
        write(Level.info, msg);
    }

    public void d(String msg) {
        write(Level.debug, msg);
    }

    public void w(String msg) {
        write(Level.warn, msg);
    }

    public void e(String msg) {
        write(Level.error, msg);
    }

    public void v(String msg) {
        write(Level.verbose, msg);
    }

    private static ConsoleLogger C_LOGGER = new ConsoleLogger();
    private static FileLogger F_LOGGER = new FileLogger();

    // 当前不输出任何日志
    private void write(int level, String msg) {
    }

    public static void init() {
        F_LOGGER.init();
    }

    public static void flush() {
        F_LOGGER.flush();
    }

    public static String getFileName() {
        return F_LOGGER.getFileName();
    }
}
