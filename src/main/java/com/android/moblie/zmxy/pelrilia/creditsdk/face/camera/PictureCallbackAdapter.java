/*
 * Handles captured JPEG bytes: it passes them to the manager's picture listener if one is set,
 * then restarts the preview, which taking a picture stops, and marks the manager as previewing.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.hardware.Camera;

class PictureCallbackAdapter implements Camera.PictureCallback {
    final CameraManager2 cameraManager;

    PictureCallbackAdapter(CameraManager2 manager) {
        this.cameraManager = manager;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (cameraManager.pictureListener != null) {
            cameraManager.pictureListener.onPictureData(data);
        }

        cameraManager.camera.stopPreview();
        cameraManager.camera.startPreview();

        cameraManager.previewing = true;
    }
}
