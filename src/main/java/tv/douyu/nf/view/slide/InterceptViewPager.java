/*
 * A pager whose swipes can be turned off at runtime with one flag; while the flag is false, no
 * touch reaches ViewPager's handling.
 */
package tv.douyu.nf.view.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be switched off (pages still change by code).
 */
public class InterceptViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every touch to the page's children, and the false from
        // onTouchEvent stops the pager from dragging, though setCurrentItem still changes pages.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
