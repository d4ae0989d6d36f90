package tv.douyu.nf.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row that slides its top (last) child to the left to uncover the action view under it (the first
 * child). A drag past half the action view's width opens the row, anything less closes it again.
 */
public class JJSwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private SimpleSwipeListener swipeListener;

    public JJSwipeLayout(Context context) {
        this(context, null);
    }

    public JJSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JJSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeBackListener(SimpleSwipeListener listener) {
        this.swipeListener = listener;
    }

    /** Slides the top view back over the action view. */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null || surface.getLeft() == 0) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Width the top view may move: that of the action view, or none when the row has one child. */
    private int getDragRange() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeListener != null) {
            swipeListener.onSwipeTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return getDragRange() > 0 || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && getDragRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-getDragRange(), Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getDragRange();
            boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > range / 2);
            dragHelper.settleCapturedViewAt(open ? -range : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(JJSwipeLayout.this);
        }
    }

    /** Told of every touch that reaches the row, before the row handles it. */
    public static class SimpleSwipeListener {
        public void onSwipeTouch(MotionEvent ev) {
        }
    }
}
