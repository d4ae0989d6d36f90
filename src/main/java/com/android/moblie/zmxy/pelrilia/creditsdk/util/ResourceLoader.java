package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Loads the face screen's drawables, animations and layouts from the assets folder (see
 * ResourceUtil); each answers null when the asset can't be read.
 */
public class ResourceLoader {

    public static Drawable loadDrawable(Context context, String path) {
        return ResourceUtil.extractDrawable(context, path);
    }

    public static Animation loadAnimation(Context context, String path) {
        return ResourceUtil.extractAnimation(context, path);
    }

    public static View loadLayout(Context context, String path, ViewGroup parent) {
        return ResourceUtil.extractView(context, path, parent);
    }
}
