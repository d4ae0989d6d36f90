/*
 * Returns the full physical screen size in pixels as a (width, height) pair, using getRealMetrics
 * on API 17 and newer and a reflective path on older versions.
 */
package live.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {

    public static Pair<Integer,Integer> getScreenSize(Context ctx) {
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1?getRealScreenSize(ctx): getRawScreenSizeLegacy(ctx);
    }

    /**
     * Calls the hidden getRawWidth and getRawHeight on the default display; if either lookup or
     * call throws, it falls back to the resource DisplayMetrics.
     */
    private static Pair<Integer,Integer> getRawScreenSizeLegacy(Context ctx) {
        Pair<Integer,Integer> screenSize=null;
        try {
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Method mGetRawH = Display.class.getMethod("getRawWidth");
            Method mGetRawW = Display.class.getMethod("getRawHeight");
            // The first value of the pair comes from getRawWidth and the second from getRawHeight,
            // whatever the variable names suggest.
            Integer realWidth = (Integer) mGetRawH.invoke(display);
            Integer realHeight = (Integer) mGetRawW.invoke(display);
            screenSize=new Pair<>(realWidth,realHeight);
        } catch (Exception ex) {
            DisplayMetrics metrics=ctx.getResources().getDisplayMetrics();
            screenSize=new Pair<>(metrics.widthPixels,metrics.heightPixels);
        }
        return screenSize;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer,Integer> getRealScreenSize(Context ctx) {
        Pair<Integer,Integer> screenSize=null;
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            screenSize=new Pair<>(metrics.widthPixels,metrics.heightPixels);
            return screenSize;
    }
}
