/*
 * Lets a frame layout collapse and reveal a header by scrolling its own content vertically between
 * 0 and the height passed to setTopViewHeight. It takes drags directly through onTouchEvent and,
 * as a nested scrolling parent, from scrolling children through onNestedPreScroll and
 * onNestedPreFling, keeping scroll from the child while the header is not fully hidden. Flings run
 * on an OverScroller that computeScroll advances frame by frame, and every change of scroll
 * position is reported to the OnRequestLayout listener. Until setTopViewHeight gets a positive
 * value the range is empty and the content does not move.
 */
package tv.douyu.view.view.scroll;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class NestScrollFrameLayout extends FrameLayout implements NestedScrollingParent {

    /**
     * Upper bound of the scroll range; scrollTo and flings clamp to 0..this value.
     */
    private int mTopViewHeight;
    private OverScroller mScroller;
    /**
     * Obtained lazily on each touch event and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private float lastTouchY;
    private int mTouchSlop;

    private int mMaximumVelocity, mMinimumVelocity;
    /**
     * Set once a move exceeds half the touch slop; cleared on up or cancel.
     */
    private boolean isDragging;

    private OnTouchDelegate touchDelegate;
    private OnRequestLayout requestLayoutListener;


    public void setOnRequestLayout(OnRequestLayout requestLayoutListener) {
        this.requestLayoutListener = requestLayoutListener;
    }

    public void setOnTouchDelegate(OnTouchDelegate touchDelegate) {
        this.touchDelegate = touchDelegate;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.mTopViewHeight = topViewHeight;
    }

    public NestScrollFrameLayout(Context context) {
        this(context, null);
    }

    public NestScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // do nothing
    }

    @Override
    public void onStopNestedScroll(View target) {
    }


    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A finger moving up (dy > 0) collapses the header until it is fully hidden. A finger
        // moving down (dy < 0) reveals it only once the child can no longer scroll up itself.
        boolean hide = dy > 0 && getScrollY() < mTopViewHeight;
        boolean show = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hide || show) {
            scrollBy(0, dy);
            dispatchScrollChanged(getScrollY());
            // Reporting dy as consumed keeps the child from also scrolling by that amount.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once the header is fully hidden the child handles the fling; otherwise this view flings
        // and claims it.
        if (getScrollY() >= mTopViewHeight) return false;
        flingScroll((int) velocityY);
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    private void initVelocityTracker() {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void dispatchScrollChanged(int scrollY) {
        if (requestLayoutListener != null)
            requestLayoutListener.onRequestLayout(scrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the tracker so the release velocity covers the whole gesture.
        initVelocityTracker();
        mVelocityTracker.addMovement(event);
        float dy = 0;
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished())
                    mScroller.abortAnimation();
                lastTouchY = y;
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;

            case MotionEvent.ACTION_MOVE:
                dy = y - lastTouchY;
                // The check uses the distance since the previous event, because lastTouchY moves
                // each time; a slop of 16 gives a threshold of 8 px.
                if (!isDragging && Math.abs(dy) > mTouchSlop / 2)
                    isDragging = true;

                if (isDragging) {
                    // Negated so the content follows the finger: moving from y 500 to 480 gives dy
                    // -20 and scrolls by +20.
                    scrollBy(0, (int) (-dy));
                    dispatchScrollChanged(getScrollY());
                }
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at the system maximum; it is negated below
                // because a downward finger velocity means scrolling toward 0.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity)
                    flingScroll(-velocityY);
                recycleVelocityTracker();
                dispatchScrollChanged(getScrollY());
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Cancel stops any running fling and drops the tracker without starting a new
                // fling.
                recycleVelocityTracker();
                if (!mScroller.isFinished())
                    mScroller.abortAnimation();
                dispatchScrollChanged(getScrollY());
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchDelegate != null)
            touchDelegate.onDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void flingScroll(int velocityY) {
        // The fling starts at the current offset with its range bounded to 0..mTopViewHeight;
        // invalidate leads to computeScroll running the animation.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and fling steps, passes through this clamp; skipping
        // unchanged positions avoids redundant scroll callbacks.
        if (y < 0) y = 0;
        if (y > mTopViewHeight) y = mTopViewHeight;
        if (y != getScrollY())
            super.scrollTo(x, y);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void computeScroll() {
        // While the fling runs, this applies its current position, notifies the listener and
        // invalidates to get another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            dispatchScrollChanged(getScrollY());
            invalidate();
        }
    }

    public interface OnRequestLayout {
        /**
         * Receives the new vertical scroll offset after each drag, nested scroll, fling step,
         * release or cancel.
         */
        void onRequestLayout(int scrollY);
    }

    public interface OnTouchDelegate {
        void onDispatchTouchEvent(MotionEvent event);
    }
}
