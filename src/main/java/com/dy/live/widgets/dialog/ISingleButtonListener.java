/*
 * Confirm-button callback, called by BaseFragmentDialog after it starts the dismiss.
 */
package com.dy.live.widgets.dialog;

public interface ISingleButtonListener {

    void onConfirm();
}
