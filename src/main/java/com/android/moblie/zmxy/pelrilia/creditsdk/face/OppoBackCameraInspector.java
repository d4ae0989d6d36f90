/*
 * Overrides the camera lookup so it returns the highest-index camera whose facing is back, or -1
 * when there is none.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

/**
 * Camera inspector for Oppo devices; picks the last camera reported as back-facing.
 */
public class OppoBackCameraInspector extends CameraInspector {

    public OppoBackCameraInspector(Context context) {
        super(context);
    }

    @Override
    protected int findFrontCameraId() {
        int cameraId = -1;
        int numberOfCameras = 0;
        try {
            // The camera count is only read above FROYO. On older releases, or if the call throws,
            // the count stays 0 and -1 is returned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                numberOfCameras = Camera.getNumberOfCameras();
            }
        } catch (Exception e) {
            Logger.get().e("OppoInspector", e.getMessage());
        }

        // The loop has no break, so the last match wins: back cameras at 0 and 2 with a front
        // camera at 1 give 2.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
            }
        }
        return cameraId;
    }
}
