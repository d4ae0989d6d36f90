/*
 * A row opens by scrolling this whole layout sideways, with scrollX from 0 up to the total width
 * of the menu children. onLayout places those children past the right edge, so they come into view
 * as scrollX grows. onInterceptTouchEvent decides whether a gesture is a horizontal swipe or a
 * tap, onTouchEvent follows the finger and settles open or closed, and a Scroller animates through
 * computeScroll. The static sOpened is shared by every instance and points to the row opened last.
 */
package com.evmeto.message.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单的行: the first child is the row content, the other children form the menu (e.g. the
 * delete button) laid out to its right. Dragging left opens the menu, dragging right or tapping the
 * open row closes it; a row that is only touched behaves like a normal clickable view. Only one row
 * is open at a time.
 */
public class SwipeMenuRootLayout extends FrameLayout {

    /**
     * Set only by smoothOpen, and cleared when that row closes or leaves the window, so it never
     * keeps a detached row.
     */
    private static SwipeMenuRootLayout sOpened;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public SwipeMenuRootLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            smoothClose();
        }
    }

    /**
     * Width of the menu children together.
     */
    private int getMenuWidth() {
        int width = 0;
        // Index 0 is the content, so menu children start at 1. A row with one child gets 0, which
        // turns swipe handling off in both touch methods.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts every child at the left edge; this moves the menus to start at the
        // row's own width, one after another. At width 1080 with two 200-wide menus, they span
        // 1080–1280 and 1280–1480, and the menu width is 400.
        int x = getMeasuredWidth();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, menu.getTop(), x + menu.getMeasuredWidth(), menu.getBottom());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || getMenuWidth() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mLastX is set here because onTouchEvent uses it as the base for the first move.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Touching any other row closes the open one before this gesture goes on.
                if (sOpened != null && sOpened != this) {
                    sOpened.smoothClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // The gesture is taken from the children only once it passes the touch slop and is
                // more horizontal than vertical. The parent list is told not to intercept, so it
                // does not scroll vertically during the swipe.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the open content closes the menu instead of clicking the row.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || getMenuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // This path runs when no child took the touch, so the drag starts here on
                // horizontal slop alone, with no vertical check.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left (lastX greater than x) raises scrollX. The result is
                    // clamped to 0..menu width.
                    int scroll = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scroll, getMenuWidth())), 0);
                    mLastX = ev.getX();
                    return true;
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The row settles on whichever side of half the menu it is on. With a 400-wide
                    // menu, scrollX 250 opens and 150 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void smoothOpen() {
        sOpened = this;
        mScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0);
        invalidate();
    }

    public void smoothClose() {
        if (sOpened == this) {
            sOpened = null;
        }
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The Scroller is advanced once per draw, and invalidate asks for the next frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sOpened == this) {
            sOpened = null;
        }
        // Resets the scroll so that a row reused after detaching is not shown open.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
