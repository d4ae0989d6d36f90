/*
 * Runnable posted by stopFaceView; on the UI thread it calls showCamera on the activity's face
 * view.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class StopViewRunnable implements Runnable{
     final FaceDetectActivity activity;
    StopViewRunnable(FaceDetectActivity activity){
           this.activity=activity;
    }
    @Override
    public void run() {
        activity.faceView.showCamera();
    }
}
