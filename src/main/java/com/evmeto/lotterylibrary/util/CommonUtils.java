package com.evmeto.lotterylibrary.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Small helpers of the lottery dialogs: sizes, toasts, click throttling and formatting.
 */
public class CommonUtils {

    private static final long FAST_CLICK_MS = 500;
    private static final long REPEATED_CLICK_MS = 1000;

    private static long lastClickTime;
    private static long lastRepeatedClickTime;

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showCenterToast(Context context, String text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** True when this click comes within 500 ms of the last one (and should be ignored). */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /** True when this click comes within a second of the last one (a repeated submit). */
    public static synchronized boolean isRepeatedClick() {
        long now = System.currentTimeMillis();
        boolean repeated = now - lastRepeatedClickTime < REPEATED_CLICK_MS;
        lastRepeatedClickTime = now;
        return repeated;
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The value without trailing zeros: 1.50 gives "1.5", 2.0 gives "2". */
    public static String floatToString(float value) {
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    /** Seconds as mm:ss. */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void hideKeyboardAndClearFocus(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }
}
