package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.view.View;

/**
 * The face layouts are inflated from assets, where no ids exist, so views are looked up by tag.
 */
public class ViewFinder {

    /**
     * Null when the root is null or nothing carries the tag.
     */
    public static <T extends View> T findViewByTag(View root, String tag, Class<T> clazz) {
        if (root == null) {
            return null;
        }
        View view = root.findViewWithTag(tag);
        if (view == null) {
            return null;
        }
        return clazz.cast(view);
    }
}
