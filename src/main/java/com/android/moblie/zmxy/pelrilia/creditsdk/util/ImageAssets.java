package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ImageAssets {

    /**
     * An image from the assets folder, or null when it can't be read.
     */
    public static Drawable loadDrawable(Context context, String path) {
        return ResourceUtil.extractDrawable(context, path);
    }
}
