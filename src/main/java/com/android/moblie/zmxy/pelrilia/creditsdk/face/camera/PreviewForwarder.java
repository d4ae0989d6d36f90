/*
 * Relays each preview frame and its camera to the view's surface listener, looked up per frame,
 * and skips the frame when none is set.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.hardware.Camera;

class PreviewForwarder implements Camera.PreviewCallback {
    final CameraSurfaceView view;

    PreviewForwarder(CameraSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (view.surfaceListener != null)
            view.surfaceListener.onPreviewFrame(data, camera);
    }
}
