package com.evmeto.dputils;

import android.content.Context;

/**
 * System helpers of the list screens' HTTP adapters.
 */
public class SystemUtils {

    public static class DeviceUtils {

        /**
         * The app's device id (the per-installation id the rest of the app sends too).
         */
        public static String getDeviceId(Context context) {
            return tv.douyu.misc.util.DeviceUtils.getDeviceId(context);
        }
    }
}
