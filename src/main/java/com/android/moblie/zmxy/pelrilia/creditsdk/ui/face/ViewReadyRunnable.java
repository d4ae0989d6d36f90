/*
 * Runnable posted by onViewReady; on the UI thread it calls show on the activity's face view.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class ViewReadyRunnable implements Runnable {
    final FaceDetectActivity activity;

    ViewReadyRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.faceView.show();
    }
}
