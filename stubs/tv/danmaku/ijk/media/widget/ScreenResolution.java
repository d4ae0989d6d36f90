// Stand-in for ijkplayer's ScreenResolution (tv.danmaku.ijk.media.widget): the screen's real size in pixels.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

public class ScreenResolution {

    /** (width, height) of the whole display, system bars included. */
    public static Pair<Integer, Integer> getResolution(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
