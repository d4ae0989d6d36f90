/*
 * Passes a click on to the FaceDetectView's callback as a restart request.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;

class FaceViewClickListener implements View.OnClickListener {
    final FaceDetectView view;

    FaceViewClickListener(final FaceDetectView view) {
        this.view = view;
    }

    public void onClick(final View v) {
        // When no callback is registered, the click is ignored.
        if (this.view.listener != null) {
            this.view.listener.onRestart();
        }
    }
}
