/*
 * Reads device facts: screen size and density from the default display, whether and how the device
 * is connected, and a random per-install UUID kept in private SharedPreferences. The UUID helpers
 * work together through getDeviceUuid, which reads the stored value and creates and saves one on
 * first use.
 */
package com.evtaria.content.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

/**
 * System工具类
 */
public class SystemUtil {

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    @NonNull
    private static DisplayMetrics getDisplayMetrics(Context context) {
        // A new DisplayMetrics is filled on every call, so each getter reflects the display at the
        // time of the call.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // A null context is reported as connected instead of failing.
        if (ctx == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // All three checks must pass; no active network gives false.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() && activeNetworkInfo.isAvailable());
    }

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE_OTHER = 2;
    public static final int NETWORK_CMNET = 3;

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context ctx) {
        // The result stays 0 when there is no active network, the type is neither mobile nor wifi,
        // or a mobile network reports no extra info. Mobile extra info equal to cmnet, in any
        // letter case, gives 3; any other value gives 2.
        int type = 0;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            int networkType = activeNetworkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // 移动数据细化
                String extra = activeNetworkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extra)) {
                    if (extra.toLowerCase().equals("cmnet")) {
                        type = NETWORK_CMNET;
                    } else {
                        type = NETWORK_MOBILE_OTHER;
                    }
                }
            } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                type = NETWORK_WIFI;
            }
        }
        return type;
    }

    private static final String PREFS_NAME = "device_info"; // 存储设备信息的文件名
    private static final String PREFS_UUID_KEY = "device_info_uuid"; // 存储uuid的Key

    public static String getStoredUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(PREFS_UUID_KEY, "");
        return uuid;
    }

    public static void storeUuid(Context context, String uuid) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is saved before the method returns.
        sp.edit().putString(PREFS_UUID_KEY, uuid).commit();
    }

    public static String getDeviceUuid(Context context) {
        String uuid = getStoredUuid(context);
        // When nothing is stored, the read returns the empty default, so the first call generates
        // a random UUID and saves it. Later calls return that stored value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            storeUuid(context, uuid);
        }
        return uuid;
    }
}
