package com.evtaria.content.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {
    private static Map<String, SoftReference<Bitmap>> cache = new HashMap<>();

    /**
     * 将遮罩图片叠加在背景图上
     *
     * @param background 背景图片
     * @param overlay    遮罩图片
     * @return 叠加后的图片
     */
    public static Bitmap overlayBitmap(Bitmap background, Bitmap overlay) {
        Bitmap bmp = null;
        if (background != null) {
            int bgWidth = background.getWidth();
            int bgHeight = background.getHeight();
            // The output is ARGB_4444, which has lower colour depth than the inputs. Overlay must
            // be non-null whenever background is.
            bmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(background, 0, 0, null);
            // Centres the overlay. E.g. a 200x100 background with a 40x40 overlay draws it at (80,
            // 30).
            canvas.drawBitmap(overlay, bgWidth / 2 - overlay.getWidth() / 2, bgHeight / 2 - overlay.getHeight() / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return bmp;
    }

    /**
     * 对传进来的Bitmap按比例重置长高至符合展示
     */
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap src) {
        // Available area is the screen minus 150 dp vertically and 20 dp horizontally.
        float sH = SystemUtil.getScreenHeight(context) - Util.dpToPx(context, 150);
        float sW = SystemUtil.getScreenWidth(context) - Util.dpToPx(context, 20);
        int bH = src.getHeight();
        int bW = src.getWidth();
        if (bH > sH || bW > sW) {
            // Images larger than the area are scaled to fit within it, keeping aspect ratio.
            // E.g. a 1000-tall, 500-wide image into an area 800 tall (and at least 400 wide)
            // becomes 400x800.
            float scale = Math.min(sH / bH, sW / bW);
            int nW = (int) (bW * scale);
            int nH = (int) (bH * scale);
            return Bitmap.createScaledBitmap(src, nW, nH, false);
        } else {
            // Images that already fit still get a new same-size copy, so callers always receive a
            // fresh bitmap.
            return Bitmap.createScaledBitmap(src, bW, bH, false);
        }
    }

}
