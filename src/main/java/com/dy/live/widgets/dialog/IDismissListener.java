/*
 * Callback run from BaseFragmentDialog.onCancel when the dialog is cancelled.
 */
package com.dy.live.widgets.dialog;

public interface IDismissListener {
    void onDismiss();
}
