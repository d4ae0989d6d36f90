/*
 * Autofocus callback bound to the camera manager; it keeps a reference to that manager and does
 * nothing when focusing completes.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.hardware.Camera;

class AutoFocusCallbackAdapter implements Camera.AutoFocusCallback {
    final CameraManager2 cameraManager;

    AutoFocusCallbackAdapter(CameraManager2 manager) {
        this.cameraManager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
