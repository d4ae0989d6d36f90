/*
 * Passes the face view's action callbacks on to the activity's controller: restart calls
 * retryDetection, and the sound toggle's state goes to onFaceDetected.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import com.android.moblie.zmxy.pelrilia.creditsdk.face.FaceActionCallback;

class FaceDetectViewCallback implements FaceActionCallback {
    final FaceDetectActivity activity;

    FaceDetectViewCallback(FaceDetectActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRestart() {
        activity.controller.retryDetection();
    }



    @Override
    public void onSoundToggled(boolean on) {
        activity.controller.onFaceDetected(on);
    }
}
