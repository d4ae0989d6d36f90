/*
 * Shows, on the UI thread, the dialog requested through onFatalError; its only button has a
 * listener that finishes the activity.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.app.AlertDialog;

class FinishDialogRunnable implements Runnable{
    final String message;
    final FaceDetectActivity activity;
    FinishDialogRunnable(FaceDetectActivity activity,String message){
          this.activity=activity;
        this.message=message;
    }
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("确定",new FinishConfirmListener(this));
        // Not cancelable, and the key listener also swallows back, so the button is the only way
        // out of the dialog.
        builder.setCancelable(false);
        builder.setOnKeyListener(new FinishKeyListener(this));
        builder.show();
    }
}
