/*
 * Turns the standard SeekBar into an upright bar: measure specs and sizes are swapped, the canvas
 * is rotated before drawing, and touches are read along the y axis with the bottom at 0 and the
 * top at max. Each progress change and touch step calls onSizeChanged, which passes the sizes to
 * the base class swapped so that it lays itself out for the rotated shape. In a scrolling
 * container, a press does not start tracking until the finger has moved vertically past the touch
 * slop. A tap that never moves still sets the progress when the finger lifts.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    /**
     * On touch, this offset plus the scaled value from the position of the
     * touch will form the progress value. Usually 0.
     */
    float touchOffset;
    private boolean isTracking;
    private OnTrackingTouchListener trackingListener;
    private float touchStartY;
    private int touchSlop;
    /**
     * When true, ACTION_DOWN only records the start y, so the parent can still scroll.
     */
    private boolean inScrollingContainer = false;

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor reads the touch slop, so in a scrolling container a vertical move
        // must pass it before tracking starts.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTrackingTouchListener(OnTrackingTouchListener listener) {
        this.trackingListener = listener;
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    /* onSizeChanged 更新View大小改变后的布局 */
    @Override
    protected void onSizeChanged(int w, int h, int oldh, int oldw) {
        // The height is passed as the width because the bar is drawn rotated.
        super.onSizeChanged(h, w, oldw, oldh);
    }

/* onMeasure 用于计算布局的大小 */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // Example: a parent that offers 40 wide and 300 tall gets the base bar measured as 300 by
        // 40, and the swap below reports 40 by 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

/* onLayout用于确定视图位置，在布局变化时触发。 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int mWidth = getWidth();
        int mHeight = getHeight();
        onSizeChanged(mWidth, mHeight, 0, 0);
    }

/* onDraw用于实际绘制内容 */
    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 makes the horizontal track run upward; shifting by -height within the
        // rotated frame brings it back inside the view bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Every event is consumed while enabled; a disabled bar returns false and lets the event
        // pass on.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isInScrollingContainer()) {
                        touchStartY = event.getY();
                    } else {
                        setPressed(true);
                        invalidate();
                        startTracking();
                        setProgressFromTouch(event);
                        // Stops the parent from taking the gesture away once dragging has begun.
                        disallowParentIntercept();
                        int mWidth = getWidth();
                        int mHeight = getHeight();
                        onSizeChanged(mWidth, mHeight, 0, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a press that started tracking is un-pressed here; the other branch
                    // covers a tap in a scrolling container and still reports start and stop to
                    // the listener.
                    if (isTracking) {
                        setProgressFromTouch(event);
                        stopTracking();
                        setPressed(false);
                    } else {
                        startTracking();
                        setProgressFromTouch(event);
                        stopTracking();
                    }
                    int mWidth = getWidth();
                    int mHeight = getHeight();
                    onSizeChanged(mWidth, mHeight, 0, 0);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isTracking) {
                        setProgressFromTouch(event);
                    } else if (Math.abs(event.getY() - touchStartY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startTracking();
                        setProgressFromTouch(event);
                        disallowParentIntercept();
                    }
                    int mWidth2 = getWidth();
                    int mHeight2 = getHeight();
                    onSizeChanged(mWidth2, mHeight2, 0, 0);
                    break;
                default:
                    break;
            }
            handled = true;
        }
        return handled;
    }

    private void setProgressFromTouch(MotionEvent event) {
        float scale;
        float progress = 0;
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Example: height 200 with padding 10 and 10 gives 180 usable pixels; y = 100 gives a
        // scale of (180 - 100 + 10) / 180 = 0.5, so a max of 100 sets progress to touchOffset +
        // 50.
        int available = height - paddingTop - paddingBottom;
        int y = (int) event.getY();
        // A touch below the bottom padding clamps to 0 and one above the top padding clamps to
        // max; touchOffset is added only between the paddings.
        if (y > height - paddingBottom) {
            scale = 0.0f;
        } else if (y < paddingTop) {
            scale = 1.0f;
        } else {
            scale = (float) (available - y + paddingTop) / available;
            progress = touchOffset;
        }
        progress += scale * getMax();
        setProgress((int) progress);
    }

    void startTracking() {
        isTracking = true;
        if (trackingListener != null) {
            trackingListener.onStartTrackingTouch();
        }
    }

    void stopTracking() {
        isTracking = false;
        if (trackingListener != null) {
            trackingListener.onStopTrackingTouch();
        }
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        int mWidth = getWidth();
        int mHeight = getHeight();
        onSizeChanged(mWidth, mHeight, 0, 0);
    }

    /**
     * Callback to receive notifications of tracking events.
     */
    public interface OnTrackingTouchListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }
}
