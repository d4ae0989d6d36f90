/*
 * Reads network state and screen metrics from a Context, and device facts from Build and a
 * DeviceUtils helper. Both network methods take the active network from ConnectivityManager:
 * isNetworkConnected answers yes or no, while getNetworkType sorts the network into the three
 * codes below.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device and network facts for the yuba screens and request headers.
 */
public class SystemUtil {

    /**
     * Codes returned by getNetworkType.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that exists but is not
        // connected all give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * NETWORK_WIFI, NETWORK_MOBILE, or NETWORK_NONE without a connected network.
     */
    public static int getNetworkType(Context context) {
        // The context must be non-null here, since there is no early return as in
        // isNetworkConnected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet included, counts as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's per-installation device id.
     */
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
}
