/*
 * Draws a touch-to-focus marker: a square with an inscribed circle that shrinks near the touch
 * point and then disappears. Callers get the FocusListener from getListener, call onFocusStart
 * with the touch event, then call onFocusSuccess or onFocusFailed when focusing finishes. One
 * Handler drives both the shrink animation and the delayed hide, and the animating flag decides
 * which of the two queues the hide. cancelHide and release drop any pending step or hide.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.logger.MasterLog;

/**
 * 触屏对焦控件
 */
public class XWgFocusView extends View {

    private static final String TAG = "ZC_JAVA_XWgFocusView";
    private static final boolean DEBUG = true;

    private static final int MSG_HIDE = 1;
    private static final int DELAY_HIDE = 400;
    private static final int ANIMATION_DELAY = 3;
    private static final int FOCUS_WIDTH = 100;
    private static final int FOCUS_HEIGHT = 100;
    private static final int SHRINK_STEP = 2;
    private static final int MARGIN = 5;

    private Paint paint = null;
    private boolean visible = true;
    private boolean animating = false;
    private Rect focusRect;
    private FocusListener focusListener;
    private Handler handler;
    private Runnable shrinkRunnable;
    /**
     * Optional; its left and top are subtracted from touch coordinates so the marker is placed
     * relative to it.
     */
    private View container;

    public XWgFocusView(Context context) {
        super(context);
        init();
    }

    public XWgFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XWgFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);

        focusListener = new MyFocusListener();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE:
                        hide();
                        break;
                }
            }
        };

        // Runs every 3 ms while the rect is wider than 100 px. Once it is not, the animation
        // counts as finished and the hide is queued 400 ms later; this is the hide that
        // scheduleHide skips while animating is true.
        shrinkRunnable = new Runnable() {
            @Override
            public void run() {
                shrinkFocusRect();
                if (focusRect != null && focusRect.width() > FOCUS_WIDTH) {
                    handler.postDelayed(shrinkRunnable, ANIMATION_DELAY);
                } else {
                    animating = false;
                    handler.sendEmptyMessageDelayed(MSG_HIDE, DELAY_HIDE);
                }
            }
        };
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public FocusListener getListener() {
        return focusListener;
    }

    private void show() {
        visible = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusRect != null) {
            // inset changes focusRect itself, so each frame also takes 1 px off every side, on top
            // of the 2 px per side taken by each shrink step.
            focusRect.inset(1, 1);
            canvas.drawRect(focusRect, paint);
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), (focusRect.right - focusRect.left) / 2, paint);
        }
        super.onDraw(canvas);
    }

    public void shrinkFocusRect() {
        if (focusRect != null) {
            focusRect.left += SHRINK_STEP;
            focusRect.top += SHRINK_STEP;
            focusRect.right -= SHRINK_STEP;
            focusRect.bottom -= SHRINK_STEP;

            invalidate();
        }
    }


    public interface FocusListener {
        void onFocusStart(MotionEvent event);

        void onFocusSuccess();

        void onFocusFailed();
    }

    private class MyFocusListener implements XWgFocusView.FocusListener {

        @Override
        public void onFocusStart(MotionEvent event) {
            if (true)
                MasterLog.c(TAG, "[onFocusStart]");
            int left = 0, top = 0;
            if (container != null) {
                left = container.getLeft();
                top = container.getTop();
            }
            int centerX = (int) event.getX() - left;
            int centerY = (int) event.getY() - top;
            if (true)
                MasterLog.c(TAG, "[onFocusStart] centerX:" + centerX + ",centerY:" + centerY + ",getLeft:" + getLeft() + ",getTop:" + getTop());
            if (true)
                MasterLog.c(TAG, "[onFocusStart] getRawX:" + event.getRawX() + ",getRawY:" + event.getRawY() + ",getWidth:" + getWidth() + ",getHeight:" + getHeight());
            if (true)
                MasterLog.c(TAG, "[onFocusStart] getLeftPaddingOffset:" + getLeftPaddingOffset() + ",getTopPaddingOffset:" + getTopPaddingOffset());

            // Builds a 200 by 200 square whose bottom edge lies at the touch y and which is
            // centered horizontally on the touch. For a touch at (500, 400) it spans 400..600
            // across and 200..400 down.
            focusRect = new Rect(centerX - FOCUS_WIDTH, centerY - FOCUS_HEIGHT - FOCUS_HEIGHT, centerX + FOCUS_WIDTH, centerY);
            // Clearing any earlier shrink step and hide lets a new tap restart the animation from
            // full size.
            handler.removeCallbacks(shrinkRunnable);
            handler.removeMessages(MSG_HIDE);
            animating = true;
            show();
            paint.setColor(Color.GREEN);
            handler.post(shrinkRunnable);
        }

        @Override
        public void onFocusSuccess() {
            if (DEBUG)
                MasterLog.c(TAG, "[onFocusSuccess]");

            paint.setColor(Color.GREEN);
            scheduleHide();
        }

        @Override
        public void onFocusFailed() {
            if (DEBUG)
                MasterLog.c(TAG, "[onFocusFailed]");

            paint.setColor(Color.RED);
            scheduleHide();
        }
    }

    /**
     * While animating, no message is sent here because shrinkRunnable queues the hide itself when
     * it ends. Otherwise the marker hides 400 ms after this call.
     */
    public void scheduleHide() {
        visible = false;
        if (!animating) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, DELAY_HIDE);
        }
    }

    /**
     * Stops the animation and any queued hide but leaves the current visibility, so a marker
     * already shown stays on screen.
     */
    public void cancelHide() {
        animating = false;
        handler.removeCallbacks(shrinkRunnable);
        handler.removeMessages(MSG_HIDE);
    }

    public void release() {
        cancelHide();
    }
}
