/*
 * Receives surface lifecycle events, preview frames and camera error codes from CameraSurfaceView.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.hardware.Camera;

public interface SurfaceEventListener {
    void onSurfaceCreated();

    void onSurfaceDestroyed();

    void onPreviewFrame(byte[] data, Camera camera);

    void onSurfaceChanged();

    void onError(int code);
}
