package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Screen height over width (long side over short side), used to pick a camera preview size.
     */
    public static float getScreenRatio(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0f : (float) longSide / shortSide;
    }
}
