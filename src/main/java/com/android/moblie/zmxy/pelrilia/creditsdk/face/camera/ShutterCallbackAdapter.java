/*
 * Shutter callback bound to the camera manager; it stores the manager and does nothing on shutter.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.hardware.Camera;

class ShutterCallbackAdapter implements Camera.ShutterCallback {
    final CameraManager2 cameraManager;

    ShutterCallbackAdapter(CameraManager2 manager) {
        this.cameraManager = manager;
    }

    @Override
    public void onShutter() {
    }
}
