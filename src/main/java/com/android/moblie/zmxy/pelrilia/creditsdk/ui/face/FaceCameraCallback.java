/*
 * Passes surface events from the face view on to the activity's controller: errors go to
 * handleErrorCode and each preview frame goes to the controller's onPreviewFrame. Surface create,
 * change and destroy events are ignored.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.hardware.Camera;

import com.android.moblie.zmxy.pelrilia.creditsdk.face.camera.SurfaceEventListener;

class FaceCameraCallback implements SurfaceEventListener {
    final FaceDetectActivity activity;
    FaceCameraCallback(FaceDetectActivity activity){
          this.activity=activity;
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onError(int errorCode) {
        this.activity.controller.handleErrorCode(errorCode);
    }

    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera) {
        this.activity.controller.onPreviewFrame(frameData, camera);
    }
}
