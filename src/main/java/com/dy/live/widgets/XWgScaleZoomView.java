/*
 * Shows a pinch-to-zoom indicator over a surface view and turns pinch distance into integer zoom
 * levels from 0 to maxZoom. The owner feeds touch events to the ScaleGestureDetector from
 * getZoomScaleGestureDetector. Its listener converts span change into a level, stores it, redraws
 * two circles and reports start, change and end through OnZoomScaleGestureListener. Each change
 * makes the view visible and restarts a 500 ms timer that hides it again, and scaleDiffValue tells
 * the owner whether a pinch is under way.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.orhanobut.logger.MasterLog;

/**
 * 缩放变焦控件
 */
public class XWgScaleZoomView extends View {

    private static final String TAG = "ZC_JAVA_ScaleZoomView";
    private static final boolean DEBUG = true;
    private static final boolean VERBOSE = true;

    private static final float CIRCLE_RATIO = 5;
    private static final int MSG_HIDE = 1;
    private static final int HIDE_DELAY = 500;

    private Paint paint;
    private View surfaceView;
    /**
     * Zoom levels are integers from 0 to maxZoom. setZoom and setMaxZoom store values without
     * redrawing, so the circles change at the next invalidate.
     */
    private int currentZoom = 2;
    private int maxZoom = 3;
    private boolean scaleEnabled = false;
    private ScaleGestureDetector zoomDetector;
    /**
     * Span change seen by the last onScale. It is reset to 0 at each gesture start and by
     * resetScaleDiff, and a nonzero value means a pinch has moved the fingers.
     */
    private float scaleDiffValue;
    private int zoomAtBegin;
    private int surfaceWidth, surfaceHeight;
    private Context context;
    private float scaleStep;
    private OnZoomScaleGestureListener zoomListener;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
            }
        }
    };

    public XWgScaleZoomView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XWgScaleZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XWgScaleZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        // Starts invisible; the first onScale shows it.
        hide();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(20);

        zoomDetector = new ScaleGestureDetector(context, new ZoomScaleGestureListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (surfaceView != null && scaleEnabled) {
            surfaceWidth = surfaceView.getWidth();
            surfaceHeight = surfaceView.getHeight();
            float width = surfaceWidth, height = surfaceHeight;
            float left = surfaceView.getLeft(), top = surfaceView.getTop();
            float centerX = left + (surfaceWidth / 2), centerY = top + (surfaceHeight / 2);

            // The outer circle's radius grows from the inner one's at zoom 0 to half the shorter
            // side at maxZoom. Example: 1080 by 1920 at zoom 2 of 3 gives an inner radius of 216 /
            // 2 = 108, radius = (1080 - 216) * 2 / 3 = 576, and an outer radius of (576 + 216) / 2
            // = 396.
            float max2Radius = width > height ? height : width;
            float min2Radius = width / CIRCLE_RATIO;
            canvas.drawCircle(centerX, centerY, min2Radius / 2, paint);
            float radius = (max2Radius - min2Radius) * (currentZoom / (float) maxZoom);

            if (DEBUG)
                MasterLog.c(TAG, "width:" + width + ",height:" + height + ",max2Radius:" + max2Radius + ",min2Radius:" + min2Radius
                        + ",radius:" + radius + ",mCurrentZoomValue:" + currentZoom + ",mMaxZoomValue:" + maxZoom);

            canvas.drawCircle(centerX, centerY, (radius + min2Radius) / 2, paint);
        }

        super.onDraw(canvas);
    }

    private void show() {
        setVisibility(View.VISIBLE);
        invalidate();
        // Restarting the hide timer on every call keeps the indicator up during a pinch and hides
        // it 500 ms after the last change.
        scheduleHide();
    }

    private void scheduleHide() {
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY);
    }

    private void hide() {
        setVisibility(View.INVISIBLE);
    }

    public void setSurfaceView(View surfaceView) {
        this.surfaceView = surfaceView;

        if (this.surfaceView != null) {
            surfaceWidth = this.surfaceView.getWidth();
            surfaceHeight = this.surfaceView.getHeight();
        }
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setZoom(int zoom) {
        this.currentZoom = zoom;
    }

    public void setEnableScaleGesture(boolean enable) {
        this.scaleEnabled = enable;
    }

    public ScaleGestureDetector getZoomScaleGestureDetector() {
        return zoomDetector;
    }

    public void resetScaleDiff() {
        this.scaleDiffValue = 0;
    }

    public void resetScale() {
        resetScaleDiff();
    }

    /** While a pinch changes the zoom, the move events belong to the scale gesture. */
    public boolean isInterceptMoveAction() {
        return isScaleZoom();
    }

    /** Drops the pending hide so nothing runs on the view after it is gone. */
    public void release() {
        handler.removeMessages(MSG_HIDE);
    }

    public boolean isScaleZoom() {
        if (DEBUG)
            MasterLog.c(TAG, "[isScaleZoom] mScaleDiffValue:" + scaleDiffValue);
        return scaleDiffValue != 0;
    }

    class ZoomScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Because onScale returns false, the detector keeps its previous span at the value
            // from the start of the gesture. So dis is the total span change since the pinch
            // began, not the change since the last event.
            float dis = detector.getCurrentSpan() - detector.getPreviousSpan();
            if (DEBUG)
                MasterLog.c(TAG, "[onScale] dis:" + dis);
            scaleDiffValue = dis;

            // The cast truncates toward zero. With scaleStep 288 and zoomAtBegin 1, spreading by
            // 600 px gives czoom 2 and zoom 3, while pinching in by 100 px gives czoom 0 and
            // leaves the zoom at 1.
            int czoom = (int) (dis / scaleStep);
            int zoom = zoomAtBegin + czoom;

            if (DEBUG)
                MasterLog.c(TAG, "[onScale] zoom " + zoom + ",czoom:" + czoom + ",getScaleFactor:"
                        + detector.getScaleFactor() + ",dis:" + dis + ",mScaleStep:" + scaleStep);
            // Clamping keeps large spans inside 0..maxZoom, so onZoomChanged receives only the
            // clamped value.
            if (zoom < 0) {
                zoom = 0;
            } else if (zoom > maxZoom) {
                zoom = maxZoom;
            }

            setZoom(zoom);
            show();

            if (zoomListener != null) {
                zoomListener.onZoomChanged(zoom);
            }

            if (VERBOSE) MasterLog.c(TAG, ",getFocusX:" + detector.getFocusX() + ",getFocusY:" +
                    detector.getFocusY() + ",getCurrentSpan:" + detector.getCurrentSpan() + ",getPreviousSpan:" +
                    detector.getPreviousSpan());
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (VERBOSE) MasterLog.c(TAG, "[onScaleBegin]");
            // Returning false makes the detector ignore the rest of this gesture, so a disabled
            // view never changes the zoom.
            if (!scaleEnabled) return false;
            scaleDiffValue = 0;
            if (surfaceView != null) {
                surfaceWidth = surfaceView.getWidth();
                surfaceHeight = surfaceView.getHeight();
            }
            float screenWidth = surfaceWidth;
            // 80% of the shorter side covers the whole zoom range. Example: 1080 by 1920 with
            // maxZoom 3 gives 864 / 3 = 288 pixels per level. The sizes are re-read from the
            // surface view at the start of each gesture.
            float maxWidth = (surfaceWidth > surfaceHeight ? surfaceHeight : screenWidth) * 0.8f;
            scaleStep = maxWidth / maxZoom;

            // Each gesture measures from the level held when it started, not from the previous
            // onScale.
            zoomAtBegin = currentZoom;

            if (zoomListener != null) {
                zoomListener.onZoomStart();
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (VERBOSE) MasterLog.c(TAG, "[onScaleEnd]");

            if (zoomListener != null) {
                // Reports the last stored level, which is this gesture's final clamped value
                // unless setZoom was called in the meantime.
                zoomListener.onZoomEnd(currentZoom);
            }
        }
    }

    public void setOnZoomScaleGestureListener(OnZoomScaleGestureListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public interface OnZoomScaleGestureListener {

        void onZoomStart();

        void onZoomChanged(int zoom);

        void onZoomEnd(int zoom);
    }

    public void resetState() {

    }
}
