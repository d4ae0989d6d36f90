// Stand-in for Megvii liveness's DetectorInitListener (com.megvii.livenessdetection): the result of
// Detector.init.
package com.megvii.livenessdetection;

public interface DetectorInitListener {

    enum InitResult {
        INIT_OK,
        NATIVE_INIT_FAILED
    }

    void result(InitResult result);
}
