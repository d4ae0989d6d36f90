/*
 * Handler bound to the creating thread's looper; FaceDetectView posts delayed tip-hiding tasks on
 * it.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.os.Handler;

/**
 * 动作过程中Handler
 */
class FaceDetectHandler extends Handler {
    final FaceDetectView owner;

    FaceDetectHandler(FaceDetectView owner) {
        super();
        this.owner = owner;
    }
}
