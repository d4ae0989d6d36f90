/*
 * Positive-button handler for the dialog built by ErrorDialogRunnable.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.DialogInterface;

class ErrorConfirmListener implements DialogInterface.OnClickListener {
     final ErrorDialogRunnable dialogRunnable;
     ErrorConfirmListener(ErrorDialogRunnable dialogRunnable){
         this.dialogRunnable=dialogRunnable;
     }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is finished only when the dialog was requested as cancelable; otherwise
        // confirming just closes the dialog.
        if (dialogRunnable.cancelable) {
            dialogRunnable.activity.finish();
        }
    }
}
