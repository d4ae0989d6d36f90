/*
 * Reads screen density and pixel size from the DisplayMetrics of the given context's resources,
 * fetched again on each call.
 */
package com.evmeto.content.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * System工具类: screen size and density.
 */
public class SystemUtil {

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Pixels, not density-independent units; divide by getDensity to get dp.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
