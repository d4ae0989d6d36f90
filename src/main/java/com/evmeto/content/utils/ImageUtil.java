/*
 * Bitmap helpers. overlayBitmap centres one bitmap on a copy of another. scaleBitmapToScreen
 * shrinks a bitmap to fit the screen minus fixed margins, using SystemUtil for the screen size and
 * Util.dpToPx for the margins.
 */
package com.evmeto.content.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

// 图片相关

public class ImageUtil {

    /**
     * Soft references let the held bitmaps be reclaimed when memory runs low.
     */
    private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    // 覆盖图片
    public static Bitmap overlayBitmap(Bitmap bg, Bitmap fg) {
        // A null background gives null. Otherwise the output has the background's size in
        // ARGB_4444, and fg must be non-null.
        Bitmap bmp = null;
        if (bg != null) {
            int bg_width = bg.getWidth();
            int bg_height = bg.getHeight();
            bmp = Bitmap.createBitmap(bg_width, bg_height, Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);

            Paint paint = null;
            // 画背景
            canvas.drawBitmap(bg, 0, 0, paint);
            // 画前景
            canvas.drawBitmap(fg, bg_width / 2 - fg.getWidth() / 2,
                    bg_height / 2 - fg.getHeight() / 2, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            // 存储新合成的位图
            canvas.restore();
        }
        return bmp;
    }


    // 缩放图片至屏幕高度(竖图) 或屏幕宽度(横图)
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap bitmap) {
        float screenHeight = SystemUtil.getScreenHeight(context);
        float screenWidth = SystemUtil.getScreenWidth(context);
        float emptyHeight = Util.dpToPx(context, 150);
        float emptyWidth = Util.dpToPx(context, 20);

        int newWidth = 0;
        int newHeight = 0;

        int srcHeight = bitmap.getHeight();
        int srcWidth = bitmap.getWidth();
        int mHeight = srcHeight;
        int mWidth = srcWidth;

        // Tall or square images are fitted to the height and wide ones to the width, each keeping
        // its aspect ratio. With a screen height of 1920 and density 3, the margin is 450.5 px, so
        // a 1000x2000 bitmap becomes 734x1469. Images already within bounds keep their size.
        if (mHeight >= mWidth && mHeight > screenHeight - emptyHeight) {
            mWidth = (int) ((screenHeight - emptyHeight) / mHeight * mWidth);
            mHeight = (int) (screenHeight - emptyHeight);
        } else if (mHeight <= mWidth && mWidth > screenWidth - emptyWidth) {
            mHeight = (int) (mHeight * ((screenWidth - emptyWidth) / mWidth));
            mWidth = (int) (screenWidth - emptyWidth);
        }

        newWidth = mWidth;
        newHeight = mHeight;

        // Passing false scales without bilinear filtering.
        Bitmap newbm = Bitmap.createScaledBitmap(bitmap, newWidth,
                newHeight, false);

        return newbm;
    }

}
