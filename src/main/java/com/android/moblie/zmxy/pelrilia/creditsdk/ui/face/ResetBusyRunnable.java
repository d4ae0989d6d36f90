/*
 * Posted two seconds after an error prompt; clearing busy lets onErrorCode accept the next code.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class ResetBusyRunnable implements Runnable {
    final FaceDetectActivity activity;

    ResetBusyRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.busy = false;
    }
}
