/*
 * Reads an Activity's size in pixels, either of the whole display through the WindowManager or of
 * the window's decor view.
 */
package com.evmeto.message.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

public class DisplayScreenUtil {
    /**
     * 获取屏幕的宽度
     * @param activity
     */
    public static int getDisplayWidth(Activity activity) {
        Point outSize = new Point(0, 0);
        // getSize fills outSize in pixels for the current rotation, so the width and height swap
        // when the device rotates.
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    /**
     * 获取屏幕的高度
     * @param activity
     */
    public static int getDisplayHeight(Activity activity) {
        Point outSize = new Point(0, 0);
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.y;
    }

    /**
     * 获取activity的宽度
     * @param activity
     */
    public static int getDecorViewWidth(Activity activity) {
        Rect rect = new Rect();
        // The decor view width is 0 until the first layout pass, so calls made in onCreate return
        // 0.
        return activity.getWindow().getDecorView().getWidth();
    }

    /**
     * 获取activity的高度
     * @param activity
     */
    public static int getDecorViewHeight(Activity activity) {
        Rect rect = new Rect();
        // Same as the width: 0 before the first layout.
        return activity.getWindow().getDecorView().getHeight();
    }
}
