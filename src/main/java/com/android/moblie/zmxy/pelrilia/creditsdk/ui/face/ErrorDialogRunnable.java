/*
 * Builds and shows, on the UI thread, the two-button dialog requested through showConfirmDialog;
 * the stored cancelable flag decides whether the positive button also finishes the activity.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.app.AlertDialog;

class ErrorDialogRunnable implements Runnable {
    final FaceDetectActivity activity;
    final String message;
    final boolean cancelable;

    ErrorDialogRunnable(FaceDetectActivity activity , String message , boolean cancelable) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);

        builder.setPositiveButton("确定",new ErrorConfirmListener(this));

        // Not cancelable, and the key listener also swallows back, so the dialog closes only
        // through one of its two buttons.
        builder.setCancelable(false);

        builder.setOnKeyListener(new ErrorKeyListener(this));
        builder.setNegativeButton("取消",new ErrorCancelListener(this));
        builder.show();
    }
}
