package com.evmeto.yuba.util;

import android.content.Context;

/**
 * The yuba pages draw under a translucent status bar and pad their top by its height.
 */
public class StatusBarImmerse {

    /**
     * The system status bar's height, 0 when the system doesn't say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
