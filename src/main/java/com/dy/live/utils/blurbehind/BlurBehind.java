/*
 * One shared instance carries a blurred screenshot from one page to the next, so the calls come in
 * order. The listener form of execute fills blurredBitmap, and the keepCache form reads it. alpha
 * and filterColor also live on the singleton, so a value set once stays for every later call until
 * it is changed.
 */
package com.dy.live.utils.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import tv.douyu.view.view.FastBlurUtil;

/**
 * 背景模糊: execute(activity, listener) takes a picture of the current screen, blurs it in the
 * background and keeps it; execute(activity, keepCache) then lays the kept picture, with the chosen
 * alpha and filter colour, under the new page's window.
 */
public class BlurBehind {
    private static final String TAG = "BlurBehind";
    /**
     * Passed to BitmapDrawable.setAlpha, whose range is 0 to 255, so 100 draws the picture at
     * about 40 percent opacity.
     */
    private static final int CONSTANT_DEFAULT_ALPHA = 100;

    private static BlurBehind instance;

    private Bitmap blurredBitmap;
    private int alpha = CONSTANT_DEFAULT_ALPHA;
    /**
     * -1 means no filter. Because -1 is also opaque white as an ARGB int, opaque white cannot be
     * chosen as a filter colour.
     */
    private int filterColor = -1;

    private BlurBehind() {
    }

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    /**
     * 截取并模糊当前页面, 完成后回调
     */
    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        final Bitmap screen = capture(activity);
        // A failed capture still calls the listener. blurredBitmap is left as it was, which may be
        // null or a picture of an earlier screen.
        if (screen == null) {
            if (listener != null) {
                listener.onBlurComplete();
            }
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Shrinking the screenshot before blurring keeps the blur cheap. Math.max keeps
                // each side at least 1 pixel, since createScaledBitmap rejects a size of 0.
                int width = Math.max(1, screen.getWidth() / FastBlurUtil.DEFAULT_SCALE);
                int height = Math.max(1, screen.getHeight() / FastBlurUtil.DEFAULT_SCALE);
                Bitmap small = Bitmap.createScaledBitmap(screen, width, height, false);
                return FastBlurUtil.blur(small, FastBlurUtil.DEFAULT_RADIUS, true);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // This is set on the main thread in onPostExecute, before the listener runs, so
                // the listener can open the next page with the picture already stored.
                blurredBitmap = bitmap;
                if (listener != null) {
                    listener.onBlurComplete();
                }
            }
        }.execute();
    }

    /**
     * 将模糊后的截图设为页面背景
     *
     * @param keepCache false drops the kept picture once it is set
     */
    public void execute(Activity activity, boolean keepCache) {
        // Nothing is set when no blur has finished yet or the kept picture has been recycled.
        if (blurredBitmap == null || blurredBitmap.isRecycled()) {
            MasterLog.g(TAG, "no blurred picture to set");
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurredBitmap);
        drawable.setAlpha(alpha);
        if (filterColor != -1) {
            drawable.setColorFilter(new PorterDuffColorFilter(filterColor, PorterDuff.Mode.DST_ATOP));
        }
        activity.getWindow().setBackgroundDrawable(drawable);
        if (!keepCache) {
            // Only the reference is dropped; the drawable just set on the window still holds the
            // bitmap.
            blurredBitmap = null;
        }
    }

    private Bitmap capture(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            int width = view.getWidth();
            int height = view.getHeight();
            // A view that is not laid out yet has zero size, and createBitmap throws for that, so
            // null is returned instead.
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            MasterLog.f(TAG, "capture failed: " + e);
            return null;
        }
    }
}
