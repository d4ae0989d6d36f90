/*
 * Shows an error message as the face view's action prompt; code holds the looked-up message text,
 * not the numeric code.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class ShowErrorCodeRunnable implements Runnable {
    final String code;
    final FaceDetectActivity activity;

    ShowErrorCodeRunnable(FaceDetectActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.faceView.showActionPrompt(0, code);
    }
}
