package com.evmeto.dputils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Size and view helpers of the list screens.
 */
public class UIUtils {

    public static class ResUtil {

        /**
         * dp to pixels, rounded to the nearest pixel.
         */
        public static int dp2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int dpToPx(Context context, float dp) {
            return dp2px(context, dp);
        }

        public static int dip2px(Context context, float dp) {
            return dp2px(context, dp);
        }

        public static int dpToPixel(Context context, float dp) {
            return dp2px(context, dp);
        }
    }

    public static class ViewUtil {

        public static int getScreenWidth(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels;
        }

        public static int getScreenHeight(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        }

        /**
         * The system status bar's height, 0 when the system doesn't say.
         */
        public static int getStatusBarHeight(Context context) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }

        /**
         * Closes the soft keyboard of the activity behind the context; other contexts are left
         * alone.
         */
        public static void hideSoftInput(Context context) {
            if (!(context instanceof Activity)) {
                return;
            }
            View focus = ((Activity) context).getCurrentFocus();
            if (focus == null) {
                focus = ((Activity) context).getWindow().getDecorView();
            }
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
