/*
 * Connects pinch zoom, button zoom and tap-to-focus to a camera view. The constructor adds a focus
 * view and a scale-zoom view to the container and builds both controllers. setCameraView must then
 * be called so the zoom view gets the camera's limits. Pinches go from onZoomTouchEvent through
 * the zoom view's gesture detector to a listener that writes the zoom back to the camera. A finger
 * lift in onFocusTouchEvent asks the camera to meter at that point.
 */
package com.dy.video.controller;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dy.live.widgets.XWgFocusView;
import com.dy.live.widgets.XWgScaleZoomView;
import com.orhanobut.logger.MasterLog;

import live.dy.DYCameraViewInterface;

/**
 * 控制camera的相关操作,如聚焦,缩放
 */

public class VODCameraUIManager {

    private static final String TAG = "ZC_JAVA_CameraUtils";
    private static final boolean logEnabled = live.Constant.debugMode;
    private XWgFocusView focusView;
    private XWgScaleZoomView zoomView;
    private DYCameraViewInterface cameraView;
    private XCameraZoom zoomController;
    private XCameraFocus focusController;

    public VODCameraUIManager(Context context, FrameLayout flContainer){
        zoomView = new XWgScaleZoomView(context);
        focusView = new XWgFocusView(context);
        focusView.setContainer(flContainer);
        // The focus view is added first, so the zoom view is drawn above it in the FrameLayout.
        flContainer.addView(focusView);
        flContainer.addView(zoomView);
        // Both views must exist before this, because the zoom controller registers a listener on
        // zoomView and the focus controller takes focusView's listener in their constructors.
        zoomController = new XCameraZoom();
        focusController = new XCameraFocus();
    }

    public void setCameraView(DYCameraViewInterface cameraView) {
        this.cameraView = cameraView;
        zoomController.setEnabled(true);
        // Enables gestures and copies the camera's max and current zoom into the zoom view, so
        // cameraView must not be null.
        zoomController.setZoomValues(this.cameraView.getMaxZoom(), this.cameraView.getZoom());
    }

    public void setZoomEnabled(boolean enabled){
        zoomController.setEnabled(enabled);
    }

    public boolean onZoomTouchEvent(MotionEvent event){
        return zoomController.onTouchEvent(event);
    }

    public boolean onFocusTouchEvent(MotionEvent event){
        return focusController.onTouchEvent(event);
    }

    public void enableAutoFocus(){
        focusController.autoFocusEnabled = true;
    }

    public void releaseViews() {
        focusView.release();
        zoomView.release();
    }

    public void adjustZoom(boolean enlarge){
        if (cameraView!=null) {
            int maxZoom = cameraView.getMaxZoom();
            // Each call moves one tenth of maxZoom, at least 1, then truncates. With maxZoom 30 the
            // step is 3, so zoom 10 becomes 13 or 7. With maxZoom 5 the step is 1, so zoom 2
            // becomes 3 going up and 1 going down.
            float step = Math.max(1.0f, maxZoom/10.0f);
            int zoom = cameraView.getZoom();
            if (enlarge){
                zoom = (int) (zoom + step);
            }else {
                zoom = (int) (zoom - step);
            }
            // Clamping keeps the result in 0..maxZoom, so at zoom 29 of 30, enlarging gives 32,
            // which becomes 30.
            if (zoom < 0) {
                zoom =0;
            }else if (zoom > maxZoom){
                zoom = maxZoom;
            }
            cameraView.setZoom(zoom);
        }
    }

    public XCameraZoom getZoomController() {
        return zoomController;
    }

    public class XCameraFocus {

        /**
         * focusAt checks this before requesting autofocus, and every autofocus result sets it back
         * to true.
         */
        public boolean autoFocusEnabled = true;
        private XWgFocusView.FocusListener focusListener;
        private MyAutoFocusCallback autoFocusCallback;

        public XCameraFocus() {
            if (focusView != null){
                focusListener = focusView.getListener();
            }
            autoFocusCallback = new MyAutoFocusCallback();
        }

        public boolean isAutoFocusSupported() {
            boolean support = false;
            if (cameraView != null){
                support = cameraView.isFocusSupported();
            }
            MasterLog.c(TAG, "[isSupportAutoFocus] support:" + support);
            return support;
        }

        public boolean onTouchEvent(MotionEvent motionEvent) {
            MasterLog.c(TAG
                    , "[onTouchEvent] event.getAction():" + motionEvent.getAction());
            switch (motionEvent.getAction()) {
                // Only the finger lift triggers metering, and returning false leaves the event
                // unconsumed.
                case MotionEvent.ACTION_UP:
                    if (cameraView != null) {
                        cameraView.setFocusMetering(motionEvent);
                    }
                    break;
            }
            return false;
        }

        /**
         * Tells the focus listener that focusing started, then requests autofocus if it is
         * enabled. The outcome comes back through MyAutoFocusCallback as onFocusSuccess or
         * onFocusFailed. Exceptions from the camera call are printed and dropped.
         */
        public void focusAt(MotionEvent motionEvent) {
            if (cameraView != null) {
                if (focusListener != null) {
                    focusListener.onFocusStart(motionEvent);
                }
                try {
                    if (autoFocusEnabled) {
                        cameraView.autoFocus(autoFocusCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class MyAutoFocusCallback implements Camera.AutoFocusCallback {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                MasterLog.c(TAG, "[onAutoFocus] success:" + success);
                autoFocusEnabled = true;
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

    public class XCameraZoom {

        public XCameraZoom() {
            zoomView.setOnZoomScaleGestureListener(new ZoomScaleListener());
        }

        public void setEnabled(boolean enable) {
            //缩放视图是否启用
            MasterLog.c(TAG, "[setEnable] enable:" + enable);
            zoomView.setEnableScaleGesture(enable);
        }

        public void setZoomValues(int maxZoom,int zoomValue) {
            MasterLog.c(TAG, "[setZoom] maxZoom:" + maxZoom + ",zoomValue:" + zoomValue);
            // Points the zoom view at the camera's surface before setting the limits, which needs
            // cameraView to be set.
            zoomView.setSurfaceView(cameraView.getSurfaceView());
            zoomView.setMaxZoom(maxZoom);
            zoomView.setZoom(zoomValue);
        }

        public boolean onTouchEvent(MotionEvent event) {
            boolean response = false;
            if (cameraView != null && zoomView != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Each new touch resets the gesture baseline and reads the camera's zoom
                    // again, so a pinch starts from the real zoom even after adjustZoom has
                    // changed it.
                    zoomView.resetScaleDiff();
                    //主动获取当前缩放值
                    setZoomValues(cameraView.getMaxZoom(),cameraView.getZoom());
                }
                zoomView.getZoomScaleGestureDetector().onTouchEvent(event);
                // Reports whether the zoom view is handling a scale gesture, which tells the
                // caller whether the touch was used for zooming.
                response = zoomView.isScaleZoom();
            }
            return response;
        }

        public XWgScaleZoomView getZoomView(){
            return zoomView;
        }

        private class ZoomScaleListener implements XWgScaleZoomView.OnZoomScaleGestureListener {

            @Override
            public void onZoomStart() {

            }

            @Override
            public void onZoomChanged(int relaZoomValue) {
                // Both a change and the end of a pinch write the value straight to the camera; the
                // start needs no action.
                if (cameraView!=null){
                    cameraView.setZoom(relaZoomValue);
                }
            }

            @Override
            public void onZoomEnd(int relaZoomValue) {
                if (cameraView!=null){
                    cameraView.setZoom(relaZoomValue);
                }
            }
        }
    }

}
