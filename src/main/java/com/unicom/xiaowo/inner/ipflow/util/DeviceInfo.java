/*
 * Reads device and network facts and computes an MD5 hex digest for signing requests. Each
 * telephony read catches its exception and falls back to "", so callers never see null. The
 * network type depends on getNetworkInfo, which returns only a connected active network.
 */
package com.unicom.xiaowo.inner.ipflow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device and network facts the flow requests carry, and the request signature digest.
 */
public class DeviceInfo {

    public static String getOsType() {
        // Appends the release string as it stands, so a release of "9" gives "android9".
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * "3/4G" on a mobile connection, "wifi" on any other, "" with no connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null) {
            return "";
        }
        // Any connected non-mobile type, ethernet included, counts as "wifi".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "3/4G" : "wifi";
    }

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active but unconnected network is treated the same as no network.
        return info != null && info.isConnected() ? info : null;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A denied permission or other failure lands in the catch and yields "", the same as a
            // null id.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String currentTimestamp() {
        // Fourteen digits, year through second, in the device's default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" when the digest fails.
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from printing as eight hex digits, so
                // byte -1 becomes "ff" and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
