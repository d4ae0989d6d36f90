/*
 * Returns the display density scale factor from the given context's resource display metrics.
 */
package zxing.util;

import android.content.Context;

/**
 * 显示单位转换
 */
public class DisPlayUtil {

    public static final float getDensity(Context context) {
        float density=context.getResources().getDisplayMetrics().density;
    	return density;
    }
}
