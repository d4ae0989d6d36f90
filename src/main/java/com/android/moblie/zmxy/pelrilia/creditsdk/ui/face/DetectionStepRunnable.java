/*
 * Runnable that hands one detection step to the presenter's advanceStep, always passing true as
 * the second argument.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import com.megvii.livenessdetection.Detector;

class DetectionStepRunnable implements Runnable {
    final FaceDetectPresenter presenter;
    final Detector.DetectionType step;

    DetectionStepRunnable(FaceDetectPresenter presenter, Detector.DetectionType step) {
        this.presenter = presenter;
        this.step = step;
    }

    @Override
    public void run() {
        // DONE is filtered out, so a finished sequence never reaches advanceStep.
        if (this.step != Detector.DetectionType.DONE) {
            this.presenter.advanceStep(this.step, true);
        }

    }
}
