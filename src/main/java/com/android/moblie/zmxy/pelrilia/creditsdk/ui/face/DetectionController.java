/*
 * Declares what the activity calls on its detection presenter: start, pause, release and retry of
 * detection, error-code handling, camera preview frames and recording changes. It also inherits
 * the detector's own listener callbacks.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.Intent;
import android.hardware.Camera;

import com.megvii.livenessdetection.Detector;

public interface DetectionController extends Detector.DetectionListener {

    void handleIntent(Intent intent);

    boolean isDetecting();

    void startDetection();

    void handleErrorCode(int errCode);

    void pauseDetection();

    void releaseDetector();

    void retryDetection();

    void onPreviewFrame(byte[] previewFrame, Camera camera);

    void onRecordingChanged(boolean start);

    void onFaceDetected(boolean playSound);

   boolean isFinished();
}
