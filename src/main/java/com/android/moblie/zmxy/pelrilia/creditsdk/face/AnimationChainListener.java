/*
 * Chains two view animations: when the animation it listens to ends, the first view's animation is
 * cleared and the owning FaceDetectView's nextAnim starts on the second view.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

class AnimationChainListener implements Animation.AnimationListener {
    final View fromView;
    final View toView;
    final FaceDetectView view;

    AnimationChainListener(final FaceDetectView view, final View fromView, final View toView) {
        this.view = view;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.fromView.clearAnimation();
        // nextAnim is read when the animation ends, not when this listener is built.
        this.toView.startAnimation(this.view.nextAnim);
    }
}
