/*
 * Key handler for the dialog built by ErrorDialogRunnable; it holds that runnable but decides on
 * the key code alone.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener implements DialogInterface.OnKeyListener{
    final ErrorDialogRunnable dialogRunnable;
    ErrorKeyListener(ErrorDialogRunnable dialogRunnable){
        this.dialogRunnable=dialogRunnable;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks back as handled so the dialog stays open; every other key returns
        // false and gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
