/*
 * Runnable that the activity posts to the UI thread once detection is done; it hides the camera on
 * the face view.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class DetectionDoneRunnable implements Runnable {
    final FaceDetectActivity activity;
    DetectionDoneRunnable(FaceDetectActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.faceView.hideCamera();
    }
}
