package com.evmeto.yuba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView of feed pictures that is as tall as all of its rows, for use inside a list item.
 */
public class GridViewNoScrollImage extends GridView {

    public GridViewNoScrollImage(Context context) {
        super(context);
    }

    public GridViewNoScrollImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
