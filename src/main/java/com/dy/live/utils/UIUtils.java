package com.dy.live.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Locale;

import tv.douyu.misc.util.NumberUtils;

/**
 * Small view helpers for the live screens: dp conversion, click debouncing, and the formats of the
 * post-live summary (duration, counts).
 */
public class UIUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;
    /** Longest side of the small cover sent next to the big one. */
    private static final int SMALL_BITMAP_SIDE = 320;

    private static long lastClickTime;

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * True when the previous accepted tap was less than 500 ms ago; such a tap is not recorded.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long gap = now - lastClickTime;
        if (0 < gap && gap < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * The time between two instants as "HH:mm:ss"; a negative span counts as zero.
     */
    public static String formatDuration(long startMs, long endMs) {
        long seconds = Math.max(0, endMs - startMs) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A count as shown in the summary: below 10000 as it is, above in 万 with scale decimals.
     */
    public static String formatCount(int count, int scale) {
        return NumberUtils.formatNumber(count, scale);
    }

    /**
     * The bitmap scaled so that its longer side is at most 320 pixels (a smaller one is returned
     * as it is); null stays null.
     */
    public static Bitmap getSmallBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int longer = Math.max(width, height);
        if (longer <= SMALL_BITMAP_SIDE) {
            return source;
        }
        float scale = (float) SMALL_BITMAP_SIDE / longer;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
