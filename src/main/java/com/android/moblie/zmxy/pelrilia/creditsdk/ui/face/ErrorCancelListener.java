/*
 * Negative-button handler for the dialog built by ErrorDialogRunnable; it only dismisses the
 * dialog and leaves the activity running, whatever the cancelable flag says.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.DialogInterface;

class ErrorCancelListener  implements DialogInterface.OnClickListener{
final ErrorDialogRunnable dialogRunnable;
    ErrorCancelListener(ErrorDialogRunnable dialogRunnable){
        this.dialogRunnable=dialogRunnable;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
