/*
 * Requests into the face screen, implemented by FaceDetectActivity, which runs each one on the UI
 * thread.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

public interface FaceDetectUiCallback {

    void showToast(String toastMessage);

    void onViewReady();

    void closeActivity();

    void onDetectionDone();

    void showConfirmDialog(String message, boolean cancellable);

    void onFatalError(String message);

    void onErrorCode(int errCode);

    void stopFaceView();

    void showProgress();
    void dismissProgress();
}
