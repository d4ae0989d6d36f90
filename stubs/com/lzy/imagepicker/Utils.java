// Stand-in for ImagePicker's Utils (com.lzy.imagepicker), obfuscated name kept: a(Activity) = the width of one
// grid cell.
package com.lzy.imagepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {

    /** Width in px of a picture cell: at least 3 columns, about one per inch, 2dp apart. */
    public static int a(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int cols = Math.max(3, screenWidth / Math.max(1, dm.densityDpi));
        int columnSpace = (int) (2 * dm.density);
        return (screenWidth - columnSpace * (cols - 1)) / cols;
    }
}
