/*
 * Key handler for the dialog built by FinishDialogRunnable; it decides on the key code alone.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FinishKeyListener implements DialogInterface.OnKeyListener{
    final FinishDialogRunnable dialogRunnable;
    FinishKeyListener(FinishDialogRunnable dialogRunnable){
        this.dialogRunnable=dialogRunnable;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming back keeps the dialog open; every other key returns false and falls through to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
