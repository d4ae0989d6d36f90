/*
 * Records uncaught exceptions through LogManager before passing them on. install() saves the
 * current default handler and registers this singleton in its place. uncaughtException then turns
 * the throwable into text, logs it and uploads it, and finally calls the saved handler.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    /**
     * Handler that was the default when install() ran; when it is null, nothing is chained.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    private CrashHandler() {

    }

    private boolean handleException(Throwable throwable) {
        String s = formatStackTrace(throwable);
        // Type 3 makes writeLog build an error entry. The "Exception" tag stops writeLog from
        // calling submit, so syncSubmit on the next line is what sends it.
        LogManager.get().writeLog("Exception", s, 3);
        LogManager.get().syncSubmit();
        return true;

    }

    public String formatStackTrace(Throwable throwable) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(throwable.getMessage() + "\n");
            StackTraceElement[] elements = throwable.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                buffer.append(elements[i].toString() + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return buffer.toString();

    }


    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {


        if (ex != null) {
            handleException(ex);
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }


        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }
}
