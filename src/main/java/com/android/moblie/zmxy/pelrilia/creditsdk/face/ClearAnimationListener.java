/*
 * Calls clearAnimation on its target view once the animation it listens to ends, so that view no
 * longer holds the finished animation; start and repeat events are ignored.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
    final View target;
    final FaceDetectView view;

    ClearAnimationListener(final FaceDetectView view, final View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.target.clearAnimation();
    }
}
