/*
 * Confirm and cancel button callbacks, each called after the dialog starts dismissing.
 */
package com.dy.live.widgets.dialog;

public interface ITwoButtonListener {

    void onPositiveClick();
    void onNegativeClick();
}
