package com.evmeto.message.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

/**
 * Device and network facts for the message pages and request headers.
 */
public class SystemUtil {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's per-installation device id. */
    public static String getDeviceId(Context context) {
        return tv.douyu.misc.util.DeviceUtils.getDeviceId(context);
    }

    /** The phone model. */
    public static String getMode() {
        return Build.MODEL;
    }

    /** The Android release ("7.1.2"). */
    public static String getMobileOSVer() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Accept header naming the service and the API version it speaks:
     * "application/vnd.HOST.vVERSION+json".
     */
    public static String getAccept(String host, String version) {
        return "application/vnd." + host + ".v" + version + "+json";
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The navigation bar's height, 0 when the system doesn't say. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether a process of that name is running.
     */
    public static boolean isAppLive(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
