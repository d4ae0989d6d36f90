/*
 * Runnable that shows the shared indeterminate progress dialog with a fixed analysis message.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class ShowProgressRunnable implements Runnable {
    final FaceDetectActivity activity;

    ShowProgressRunnable(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped while the dialog is null, which is the case before onCreate creates it.
        if(activity.progressDialog != null) {
            activity.progressDialog.setMessage("正在分析，请稍后");
            activity.progressDialog.show();
        }
    }
}
