/*
 * Sets the prompt to the new text only when the animation it listens to ends, so the old text
 * stays visible while that animation runs; start and repeat callbacks do nothing.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.animation.Animation;

class TextAnimationEndListener implements Animation.AnimationListener {
    final String text;
    final FaceDetectView view;

    TextAnimationEndListener(final FaceDetectView view, final String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.view.promptText.setText(this.text);
    }
}
