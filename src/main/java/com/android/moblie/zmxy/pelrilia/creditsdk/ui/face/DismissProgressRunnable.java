/*
 * Runnable posted by the activity's dismissProgress to close the shared progress dialog on the UI
 * thread.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class DismissProgressRunnable implements Runnable {
    final FaceDetectActivity activity;

    DismissProgressRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is created last in onCreate, after handleIntent, so a call made during
        // handleIntent finds it null here.
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
