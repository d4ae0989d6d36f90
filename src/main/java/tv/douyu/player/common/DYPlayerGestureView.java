/*
 * Turns touches on the player into gestures: onTouchEvent feeds each event to a GestureDetector,
 * whose callback passes taps and flings to the listener and sorts each scroll into one of three
 * modes. The mode picked on the first scroll step holds until the finger lifts or the gesture is
 * cancelled. At that point onTouchEvent clears the mode and, after a horizontal scroll, reports
 * the seek offset through onSeekEnd. setSeekInfo supplies the base that showSeekPreview measures
 * from, and showSeekPreview leaves the offset that onSeekEnd later receives.
 */
package tv.douyu.player.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The touch surface of a player layer: taps, flings and scrolls go to a DYOnGestureListener, a
 * scroll split into horizontal (seek), left side (brightness) and right side (volume). A centred
 * label shows brightness, volume or the seek target while a gesture runs.
 */
public class DYPlayerGestureView extends FrameLayout {

    /**
     * SCROLL_NONE means no scroll has been sorted yet in the current gesture.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_HORIZONTAL = 1;
    private static final int SCROLL_LEFT = 2;
    private static final int SCROLL_RIGHT = 3;

    private GestureDetector detector;
    private DYOnGestureListener listener;
    private TextView indicator;
    private int scrollMode = SCROLL_NONE;
    private long duration;
    private long position;
    /**
     * Written by showSeekPreview and cleared after onSeekEnd reports it.
     */
    private int seekOffsetSeconds;

    public DYPlayerGestureView(Context context) {
        this(context, null);
    }

    public DYPlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x99000000);
        // 12 dp in pixels; the vertical padding is half of it.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad / 2, pad, pad / 2);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new touch-down clears the mode, so every gesture is sorted afresh.
                scrollMode = SCROLL_NONE;
                if (listener != null) {
                    listener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener != null && listener.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener != null && listener.onDoubleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return listener != null && listener.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Without the starting event there is no start x to pick a side from, so the
                // scroll is dropped.
                if (listener == null || e1 == null) {
                    return false;
                }
                if (scrollMode == SCROLL_NONE) {
                    // Only the first step's distances decide the mode. Ties count as horizontal:
                    // distanceX 5 and distanceY -5 gives SCROLL_HORIZONTAL.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        scrollMode = SCROLL_HORIZONTAL;
                    } else if (e1.getX() < getWidth() / 2f) {
                        scrollMode = SCROLL_LEFT;
                    } else {
                        scrollMode = SCROLL_RIGHT;
                    }
                }
                switch (scrollMode) {
                    case SCROLL_HORIZONTAL:
                        return listener.onHorizontalScroll(e1, e2, distanceX, distanceY);
                    case SCROLL_LEFT:
                        return listener.onLeftSideScroll(e1, e2, distanceX, distanceY);
                    // Only SCROLL_RIGHT can reach here, since the mode was set above.
                    default:
                        return listener.onRightSideScroll(e1, e2, distanceX, distanceY);
                }
            }
        });
    }

    public void setOnGestureListener(DYOnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a scroll step carried by this event is handled before the
        // lift check below.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a horizontal gesture reports a seek. The offset is the one from the last
        // showSeekPreview, or 0 if none ran.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollMode == SCROLL_HORIZONTAL && listener != null) {
            listener.onSeekEnd(seekOffsetSeconds);
            seekOffsetSeconds = 0;
        }
        // The mode is cleared only after the seek check, which reads it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollMode = SCROLL_NONE;
        }
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }

    /** Duration and position (ms) at the start of a gesture, the base of the seek preview. */
    public void setSeekInfo(long duration, long position) {
        this.duration = duration;
        this.position = position;
    }

    public void hide() {
        indicator.setVisibility(GONE);
    }

    public void showBrightness(int value, int max) {
        show("亮度 " + percent(value, max) + "%");
    }

    public void showVolume(int value, int max) {
        show("音量 " + percent(value, max) + "%");
    }

    /**
     * Shows where a horizontal move of dx pixels would seek: the whole width stands for the whole
     * video, at most. The offset in seconds is handed to onSeekEnd when the finger lifts.
     */
    public void showSeekPreview(int dx) {
        // At least 1 so that an unmeasured view does not divide by zero.
        int width = Math.max(1, getWidth());
        // With duration 600000 ms, width 1000 and dx 250, the offset is 150000 ms. From position
        // 100000 the target is 250000, which is 150 seconds.
        long offset = duration * dx / width;
        // The target is clamped to the video: from position 500000 the same dx reaches only
        // 600000, so the offset becomes 100 seconds.
        long target = Math.max(0, Math.min(duration, position + offset));
        // Integer division truncates toward zero, so -1500 ms becomes -1.
        seekOffsetSeconds = (int) ((target - position) / 1000);
        show(format(target) + " / " + format(duration));
    }

    private void show(String text) {
        indicator.setText(text);
        indicator.setVisibility(VISIBLE);
    }

    private static int percent(int value, int max) {
        // A max of 0 or less gives 0; value 7 with max 15 gives 46.
        return max <= 0 ? 0 : value * 100 / max;
    }

    private static String format(long ms) {
        // Minutes are not folded into hours: 3725000 ms shows as 62:05.
        long s = ms / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Gesture callbacks; the scroll hooks and onSeekEnd are added to the usual ones.
     */
    public static class DYOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Each scroll hook returns false until a subclass overrides it.
         */
        public boolean onHorizontalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onLeftSideScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onRightSideScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /** The finger lifted after a horizontal scroll; pos is the seek offset in seconds. */
        public void onSeekEnd(int pos) {
        }
    }
}
