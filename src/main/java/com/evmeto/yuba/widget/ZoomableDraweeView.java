/*
 * Zooms by scaling the whole view with setScaleX and setScaleY about the gesture's focus point,
 * not by changing how the image is drawn. Pinch and double tap both go through setZoom, which
 * clamps the scale to MIN_SCALE..MAX_SCALE and stores it in mScale. onTouchEvent reads mScale to
 * decide whether the view keeps the touch from its parent.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view for full-screen pictures that can be zoomed with two fingers (1x to 3x);
 * a double tap switches between 1x and 2x.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private float mScale = MIN_SCALE;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so it multiplies mScale: at
                // 2.0 a factor of 1.2 gives 2.4, and a factor of 2 gives 4, which is clamped to 3.
                setZoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to 1x, so a 2.6x pinch that is double-tapped returns
                // to 1x rather than 2x.
                setZoom(mScale > MIN_SCALE ? MIN_SCALE : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void setZoom(float scale, float focusX, float focusY) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // The pivot moves to each new focus point, so every zoom step is centred where the fingers
        // are.
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed or touched with several fingers, the parent is told not to intercept and
        // the event is consumed here.
        if (mScale > MIN_SCALE || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view, which
        // the double-tap detector needs.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
