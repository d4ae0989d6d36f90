/*
 * Grid layout manager that refuses both vertical and horizontal scrolling, so the grid itself
 * never scrolls and scrolling is left to an enclosing view.
 */
package com.evmeto.yuba.sdk.personalspaces.zonegallerys;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {

        return false;
    }

    @Override
    public boolean canScrollHorizontally() {

        return false;
    }
}
