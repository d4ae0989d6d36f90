/*
 * Places a pinch-zoom overlay and a tap-focus overlay on a container and connects them to a camera
 * view that is supplied later. Zoom touches go through onZoomTouchEvent to the inner XCameraZoom,
 * which feeds the overlay's gesture detector; the listener it registers writes each new zoom value
 * back to the camera, while adjustZoom steps the zoom directly. Tap touches go through
 * onFocusTouchEvent to XCameraFocus, which starts camera autofocus when the finger lifts and
 * reports start, success or failure to the focus overlay's listener. Until setCameraView runs,
 * touch handling, focus and adjustZoom leave the camera alone.
 */
package com.dy.live.common;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dy.live.widgets.XWgFocusView;
import com.dy.live.widgets.XWgScaleZoomView;
import com.orhanobut.logger.MasterLog;

import live.CameraViewInterface;
import live.Constant;

/**
 * 主播端-相机的缩放\聚焦管理类
 */
public class CameraUIManager {

    private static final String LOG_TAG = "ZC_JAVA_CameraUtils";
    private static final boolean DEBUG = Constant.debugMode;
    private CameraViewInterface cameraView;
    private XWgScaleZoomView scaleZoomView;
    private XWgFocusView focusView;
    private XCameraZoom cameraZoom;
    private XCameraFocus cameraFocus;

    public CameraUIManager(Context context, FrameLayout container) {
        scaleZoomView = new XWgScaleZoomView(context);
        focusView = new XWgFocusView(context);
        focusView.setContainer(container);
        // scaleZoomView is added after focusView, so the FrameLayout draws it above the focus
        // overlay.
        container.addView(focusView);
        container.addView(scaleZoomView);

        // The helpers are built after both views because XCameraZoom's constructor registers its
        // listener on scaleZoomView and XCameraFocus's constructor reads focusView's listener.
        cameraZoom = new XCameraZoom();
        cameraFocus = new XCameraFocus();
    }

    /**
     * The camera view is stored first because initZoom reads its surface view. After that the
     * pinch gesture is switched on and the overlay is loaded with the camera's max zoom and
     * current zoom.
     */
    public void setCameraView(CameraViewInterface cameraView) {
        this.cameraView = cameraView;
        cameraZoom.setScaleEnabled(true);
        cameraZoom.initZoom(this.cameraView.getMaxZoom(), this.cameraView.getZoom());
    }

    /**
     * This only toggles the overlay's pinch gesture; adjustZoom still changes zoom while it is
     * disabled.
     */
    public void setZoomEnabled(boolean isEnable) {
        cameraZoom.setScaleEnabled(isEnable);
    }

    /**
     * Returns the overlay's intercept flag after the event is processed, or false while no camera
     * view is set.
     */
    public boolean onZoomTouchEvent(MotionEvent event) {
        return cameraZoom.handleZoomTouch(event);
    }

    /**
     * Returns true only for a finger-up event that started autofocus.
     */
    public boolean onFocusTouchEvent(MotionEvent event) {
        return cameraFocus.handleTouchEvent(event);
    }

    /**
     * Sets the flag that triggerFocus checks before calling autoFocus. The flag starts as true,
     * and the autofocus callback also sets it back to true.
     */
    public void enableAutoFocus() {
        cameraFocus.focusEnabled = true;
    }

    /**
     * Releases both overlays but does not remove them from the container passed to the
     * constructor.
     */
    public void releaseViews() {
        focusView.release();
        scaleZoomView.release();
    }

    /**
     * Steps zoom by a tenth of the max zoom, clamped to 0..maxZoom. With maxZoom 30 and zoom 12,
     * zoom in gives 15 and zoom out gives 9; the float step is cut back to int by the compound
     * assignment, so the step is at least 1 for a maxZoom under 10. Does nothing until
     * setCameraView has run.
     */
    public void adjustZoom(boolean isZoomIn) {
        if (cameraView != null) {
            int maxZoom = cameraView.getMaxZoom();
            float zoomPart = Math.max(1.0f, (float) maxZoom / 10);
            int currentZoom = cameraView.getZoom();
            // The compound assignment truncates toward zero. With maxZoom 15 the step is 1.5, so
            // from zoom 12 a zoom in gives 13 (from 13.5) and a zoom out gives 10 (from 10.5).
            if (isZoomIn) {
                currentZoom += zoomPart;
            } else {
                currentZoom -= zoomPart;
            }
            // Clamping keeps the value in 0..maxZoom; with a step of 3 from zoom 1, the result -2
            // becomes 0.
            if (currentZoom < 0) {
                currentZoom = 0;
            } else if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
            }
            cameraView.setZoom(currentZoom);
        }
    }

    public XCameraZoom getCameraZoom() {
        return cameraZoom;
    }

    /**
     * Zoom焦距Helper
     */
    public class XCameraZoom {

        /**
         * This is an inner class that works directly on the outer scaleZoomView and cameraView.
         * Because the listener is registered here, gesture zoom values reach the camera as soon as
         * a camera view is set.
         */
        public XCameraZoom() {
            scaleZoomView.setOnZoomScaleGestureListener(new ZoomScaleListener());
        }

        public void setScaleEnabled(boolean enable) {
            MasterLog.c(LOG_TAG, "[setEnable] enable:" + enable);
            scaleZoomView.setEnableScaleGesture(enable);
        }

        /**
         * Syncs the overlay's surface view, max zoom and current zoom with the camera. It reads
         * cameraView without a null check, so a camera view must be set before it is called.
         */
        public void initZoom(int maxZoom, int zoomValue) {
            MasterLog.c(LOG_TAG, "[setZoom] maxZoom:" + maxZoom + ",zoomValue:" + zoomValue);
            scaleZoomView.setSurfaceView(cameraView.getSurfaceView());
            scaleZoomView.setMaxZoom(maxZoom);
            scaleZoomView.setZoom(zoomValue);
        }

        public boolean handleZoomTouch(MotionEvent event) {
            boolean isInterceptMoveAction = false;
            if (cameraView != null && scaleZoomView != null) {
                // At the start of each gesture the overlay's scale is reset and reloaded from the
                // camera, so a pinch starts from the camera's present zoom even after adjustZoom
                // changed it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scaleZoomView.resetScale();
                    initZoom(cameraView.getMaxZoom(), cameraView.getZoom());
                }

                // 将触摸事件交给缩放手势检测器处理
                scaleZoomView.getZoomScaleGestureDetector().onTouchEvent(event);
                isInterceptMoveAction = scaleZoomView.isInterceptMoveAction();
            }
            return isInterceptMoveAction;
        }

        public XWgScaleZoomView getScaleZoomView() {
            return scaleZoomView;
        }

        /**
         * Both the change and end callbacks push the zoom value straight to the camera, skipping
         * it while no camera view is set; the start callback needs no action.
         */
        private class ZoomScaleListener implements XWgScaleZoomView.OnZoomScaleGestureListener {
            @Override
            public void onZoomStart() {
            }

            @Override
            public void onZoomChanged(int zoom) {
                if (cameraView != null) {
                    cameraView.setZoom(zoom);
                }
            }

            @Override
            public void onZoomEnd(int zoom) {
                if (cameraView != null) {
                    cameraView.setZoom(zoom);
                }
            }
        }
    }

    /**
     * 自动聚焦
     */
    public class XCameraFocus {
        /**
         * While this public flag is false, triggerFocus still notifies onFocusStart but skips
         * autoFocus.
         */
        public boolean focusEnabled = true;
        private XWgFocusView.FocusListener focusListener;
        private MyAutoFocusCallback autoFocusCallback;
        /**
         * Takes focusView's listener once at construction; the same callback object is reused for
         * every autofocus request.
         */
        public XCameraFocus() {
            if (focusView != null) {
                focusListener = focusView.getListener();
            }
            autoFocusCallback = new MyAutoFocusCallback();
        }

        /**
         * Returns false until a camera view is set; after that the camera view's autofocus mode
         * gives the answer.
         */
        public boolean isAutoFocusSupported() {
            boolean support = false;
            if (cameraView != null) {
                support = cameraView.isAutoFocusMode();
            }
            MasterLog.c(LOG_TAG, "[isSupportAutoFocus] support:" + support);
            return support;
        }

        /**
         * Only ACTION_UP starts focus, so a tap focuses when the finger lifts, and down and move
         * events return false.
         */
        public boolean handleTouchEvent(MotionEvent event) {
            MasterLog.c(LOG_TAG, "[onTouchEvent] event.getAction():" + event.getAction());
            boolean ret = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (isAutoFocusSupported()) {
                        triggerFocus(event);
                        ret = true;
                    }
                    break;
            }
            return ret;
        }

        /**
         * onFocusStart fires before autoFocus is tried, even when focusEnabled is false or
         * autoFocus throws. In those cases no success or failure call follows for that request.
         * Any exception is caught and printed.
         */
        public void triggerFocus(MotionEvent event) {
            if (cameraView != null) {
                if (focusListener != null) {
                    focusListener.onFocusStart(event);
                }
                try {
                    if (focusEnabled)
                        cameraView.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs when the camera finishes a focus attempt. It first sets focusEnabled back to true,
         * then reports the result to the overlay's listener.
         */
        private class MyAutoFocusCallback implements Camera.AutoFocusCallback {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                MasterLog.c(LOG_TAG, "[onAutoFocus] success:" + success);
                focusEnabled = true;
                if (focusListener != null) {
                    if (success) {
                        focusListener.onFocusSuccess();
                    } else {
                        focusListener.onFocusFailed();
                    }
                }
            }
        }
    }
}
