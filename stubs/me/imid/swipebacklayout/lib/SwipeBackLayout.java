// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): wraps an activity's content; dragging from
// the left edge slides the content right, and letting go past a third of the width finishes the activity.
// a() is the obfuscated name of scrollToFinishActivity().
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private boolean finishing;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return enableGesture && child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(getWidth(), left));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // The library uses a 0.3 scroll threshold and finishes on any rightward fling;
                // this stub needs more than a third of the width or a fling above 1000 px/s.
                boolean close = child.getLeft() > getWidth() / 3 || xvel > 0 && child.getLeft() > 0 && xvel > 1000;
                finishing = close;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                invalidate();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        // The library sets this background from the theme's windowBackground; this stub only fills
        // in white when none is set.
        if (decorChild.getBackground() == null) {
            decorChild.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    /** Slides the content out and finishes the activity. */
    public void scrollToFinishActivity() {
        if (content == null || activity == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        finishing = true;
        dragHelper.smoothSlideViewTo(content, getWidth(), 0);
        invalidate();
    }

    public void a() {
        scrollToFinishActivity();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (finishing && activity != null && !activity.isFinishing()) {
            // The library finishes from onViewPositionChanged once the drag reaches full width;
            // here it waits until settling ends.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
