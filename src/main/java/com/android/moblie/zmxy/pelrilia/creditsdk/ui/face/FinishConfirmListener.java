/*
 * Single-button handler for the dialog built by FinishDialogRunnable: it dismisses the dialog and
 * then always finishes the activity, with no cancelable check.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.DialogInterface;

class FinishConfirmListener implements DialogInterface.OnClickListener {
     final FinishDialogRunnable dialogRunnable;
    FinishConfirmListener(FinishDialogRunnable dialogRunnable){
          this.dialogRunnable=dialogRunnable;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogRunnable.activity.finish();
    }
}
