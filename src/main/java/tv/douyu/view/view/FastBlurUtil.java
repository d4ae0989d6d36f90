/*
 * Passes the source bitmap and radius to StackBlur.a and returns what it gives back, logging the
 * elapsed milliseconds under the "BlurUtil" tag.
 */
package tv.douyu.view.view;

import android.graphics.Bitmap;

import com.orhanobut.logger.MasterLog;

import net.qiujuer.genius.blur.StackBlur;

/**
 * 图片模糊工具类
 */
public class FastBlurUtil {

    public static final int DEFAULT_SCALE = 5;
    public static final int DEFAULT_RADIUS = 30;

    /**
     * 获取模糊处理后的Bitmap
     *
     * @param sentBitmap   源图
     * @param radius       模糊半径
     * @param canReuseInBitmap 未使用
     * @return 处理后Bitmap
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        long start = System.currentTimeMillis();
        Bitmap bitmap = StackBlur.a(sentBitmap, radius, true);
        long end = System.currentTimeMillis();
        MasterLog.g("BlurUtil", (end-start) + "");
        return bitmap;
    }

}
