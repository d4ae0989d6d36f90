package com.evmeto.localbridge.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Device facts for the bridge's request headers, emoticon decoding and process checks.
 */
public class SystemUtil {

    /** The name of the process this runs in, "" when the system doesn't list it. */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The Accept header naming the service and the API version it speaks:
     * "application/vnd.HOST.vVERSION+json".
     */
    public static String getAccept(String host, String version) {
        return "application/vnd." + host + ".v" + version + "+json";
    }

    /** The phone model. */
    public static String getMode() {
        return Build.MODEL;
    }

    /** The Android release ("7.1.2"). */
    public static String getMobileOSVer() {
        return Build.VERSION.RELEASE;
    }
}
