package com.evmeto.push.utils;

import android.os.Build;

/**
 * Facts about the phone's system build that decide which vendor push channel is used.
 */
public class RomUtil {

    /** The manufacturer as the system reports it ("HUAWEI", "Xiaomi", "Meizu", ...). */
    public static String getDeviceBrand() {
        return Build.MANUFACTURER;
    }
}
