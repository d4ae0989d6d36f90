/*
 * Static helpers that read screen metrics, convert dp and sp to pixels, size grid covers and cards
 * from the screen width, turn drawables into bitmaps and scale them, read and set window
 * brightness, and build the asset and download paths for faces and emoji. The size helpers, except
 * the two that go through WindowManager, read the context's current DisplayMetrics, so their
 * results follow the present orientation. Many public methods only forward to dip2px,
 * getScreenWidth, adjustImageSize, getFaceDir and the like, so a change to those reaches every
 * forwarding method.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Screen sizes, unit conversion, brightness and the folders of the chat faces and emoji.
 */
public class DisPlayUtil {

    private static final String FACE_ASSET_DIR = "face";
    /**
     * The emoji folder name is also used for the downloaded emoji folder under the root dir, so
     * renaming it moves both.
     */
    private static final String EMOJI_ASSET_DIR = "emoji";

    // ---------------------------------------------------------------- units

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 1.5 gives 15.5, cast to 15, and 3dp at density 1.33 gives 4.49, cast to 4
        // instead of being truncated to 3.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int b(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity is density times the user's font scale, so text sizes grow with the system
        // font setting, rounded as in dip2px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float a(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getDisplayScale(Context context) {
        return getDensity(context);
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    // ---------------------------------------------------------------- sizes

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so it swaps with heightPixels on rotation;
        // use getLandscapeWidth or getPortraitWidth when a fixed side is needed.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int c(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Width of the whole screen, system bars included.
     */
    public static int getFullScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    /**
     * The longer side of the screen, the width in landscape.
     */
    public static int getLandscapeWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080x1920 metrics give 1920 whether the device is upright or turned.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The shorter side of the screen, the width in portrait.
     */
    public static int getPortraitWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // reports 0 instead of throwing.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getDisplayMode(Context context) {
        // Only an explicit landscape configuration counts; any other orientation value is reported
        // as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    // ---------------------------------------------------------------- cover sizes

    /**
     * Sizes a 16:9 cover for a two-column grid whose gaps are gapDp wide.
     */
    public static void adjustImageSize(View view, int gapDp) {
        Context context = view.getContext();
        // Three gaps (left, middle, right) come off the width and the rest is halved; the height
        // is 9/16 of that with integer division. Example: width 1080, gapDp 10 at density 3 gives
        // (1080 - 90) / 2 = 495 and a height of 495 * 9 / 16 = 278.
        int width = (getScreenWidth(context) - dip2px(context, gapDp) * 3) / 2;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet in a parent may have no params, so fresh ones are built; otherwise the
        // existing params are edited in place and keep their subclass and margins.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * 9 / 16);
        } else {
            params.width = width;
            params.height = width * 9 / 16;
        }
        // Passing the params back requests a new layout; editing their fields alone would not
        // resize the view.
        view.setLayoutParams(params);
    }

    public static void adjustViewSize(View view, int gapDp) {
        adjustImageSize(view, gapDp);
    }

    public static void resizeView(View view, int gapDp) {
        adjustImageSize(view, gapDp);
    }

    /**
     * Sets the width of a two-column grid card whose gaps are gapDp wide.
     */
    public static void setItemLayoutSize(View view, int gapDp) {
        Context context = view.getContext();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Same width formula as adjustImageSize, so cards and covers line up; existing params keep
        // their height.
        int width = (getScreenWidth(context) - dip2px(context, gapDp) * 3) / 2;
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    /**
     * Rounds the corners of a drawee view by radiusDp.
     */
    public static void setRoundCorner(ImageView view, int radiusDp) {
        // Views that are not drawee views are left unchanged, without error.
        if (!(view instanceof SimpleDraweeView)) {
            return;
        }
        GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) view).getHierarchy();
        if (hierarchy != null) {
            // The radius is converted from dp to pixels and applied to all four corners.
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(dip2px(view.getContext(), radiusDp)));
        }
    }

    // ---------------------------------------------------------------- bitmaps

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the floor of 1 keeps createBitmap, which
        // rejects sizes below 1, from throwing, and yields a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This also changes the drawable's bounds for anything else that draws it.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Example: scale 0.5 turns a 200x100 bitmap into 100x50; the true flag filters for
        // smoother results.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Stretches to exactly width by height, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---------------------------------------------------------------- brightness

    /**
     * The window's brightness from 0 to 1, or the system setting when the window follows it.
     */
    public static float getBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window follows the system setting, which runs from 0
        // to 255 and is scaled down: 204 becomes 0.8.
        if (brightness < 0) {
            brightness = getSystemBrightness(activity) / 255f;
        }
        return brightness;
    }

    public static float getScreenBrightness(Activity activity) {
        return getBrightness(activity);
    }

    /**
     * Sets the window's brightness, 0 to 1.
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Example: input 0 becomes 0.01 and 1.5 becomes 1, and a negative input cannot switch the
        // window back to following the system.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(lp);
    }

    private static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // With the setting missing, getBrightness reports 128 / 255, about 0.5.
            return 128;
        }
    }

    // ---------------------------------------------------------------- faces and emoji

    /**
     * Asset folder of the faces of one size (0 small, 1 middle, 2 large).
     */
    public static String getFaceAssetDir(int size) {
        // Relative to the assets root: size 1 gives face/1 with the platform separator.
        return FACE_ASSET_DIR + File.separator + size;
    }

    public static String getFaceAssetPath(int size) {
        return getFaceAssetDir(size);
    }

    public static String getEmoticonAssetDir(int size) {
        return getFaceAssetDir(size);
    }

    /**
     * Folder of the downloaded faces of one size.
     */
    public static String getFaceDir(int size) {
        // Same size subfolder as the assets, but under the folder that FileUtil.getFaceDir
        // returns, as an absolute path.
        return new File(FileUtil.getFaceDir(), String.valueOf(size)).getAbsolutePath();
    }

    public static String getFacePath(int size) {
        return getFaceDir(size);
    }

    public static String getEmoticonDirPath(int size) {
        return getFaceDir(size);
    }

    public static String getEmojiAssetDir(int size) {
        return EMOJI_ASSET_DIR + File.separator + size;
    }

    public static String getEmojiAssetsPath(int size) {
        return getEmojiAssetDir(size);
    }

    /**
     * Folder of the downloaded emoji of one size.
     */
    public static String getEmojiLocalDir(int size) {
        return new File(new File(FileUtil.getRootDir(), EMOJI_ASSET_DIR), String.valueOf(size)).getAbsolutePath();
    }

    public static String getEmojiPath(int size) {
        return getEmojiLocalDir(size);
    }
}
