package com.evmeto.yuba.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * Saves each crash report (app version, phone build fields, stack trace) through CrashProcess, then
 * hands the crash on to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDfltExceptionHandler;
    private Context mContext;

    /**
     * Creating the object installs it as the default handler; the earlier default is kept so each
     * crash can still be handed on.
     */
    public MyCrashHandler(Context context) {
        mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The earlier handler is restored first, so a failure while building the report is not
        // routed back into this method.
        Thread.setDefaultUncaughtExceptionHandler(mDfltExceptionHandler);

        String msg = getVersionInfo() + "\r\n" + getMobileInfo() + "\r\n" + getErrorInfo(ex) + "\r\n";
        Log.e("Crash", msg);
        CrashProcess.save(msg);
        // Handing the crash on keeps the platform's normal crash behaviour after the report is
        // saved.
        mDfltExceptionHandler.uncaughtException(thread, ex);
    }

    private String getMobileInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            // Dumps every static Build field as name=value lines; the first failure ends the loop
            // but keeps the lines gathered so far.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String getErrorInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    private String getVersionInfo() {
        // This value is kept if the package lookup throws.
        String ver = "ver:unknow";
        try {
            ver = "ver : " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ver;
    }
}
