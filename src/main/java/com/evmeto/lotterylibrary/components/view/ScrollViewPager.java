/*
 * Switches a ViewPager's drag paging on and off at run time: while scrollEnable is false, both
 * touch hooks answer false, so swipes never move pages and are never taken away from child views.
 */
package com.evmeto.lotterylibrary.components.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages can still be changed from code.
 */
public class ScrollViewPager extends ViewPager {
    private boolean scrollEnable = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits when disabled, so ViewPager's own handling never runs and it cannot start
        // a drag.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
