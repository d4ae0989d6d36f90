/*
 * Resets the owning FaceDetectView's promptPending flag to false once the animation it listens to
 * ends; the start and repeat callbacks do nothing.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.animation.Animation;

class AnimationFlagResetListener implements Animation.AnimationListener {
    final FaceDetectView view;

    AnimationFlagResetListener(final FaceDetectView view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.view.promptPending = false;
    }
}
