/*
 * When the animation it listens to ends, makes the prompt view visible, sets the new text, then
 * queues StartAnimationRunnable on that view to play the in-animation.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;
import android.view.animation.Animation;

class TextRevealAnimationListener implements Animation.AnimationListener {
    final String text;
    final FaceDetectView view;

    TextRevealAnimationListener(final FaceDetectView view, final String text) {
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
        this.view.promptText.setVisibility(View.VISIBLE);
        this.view.promptText.setText(this.text);
        // Posting runs the next animation after this end callback has returned, not inside it.
        this.view.promptText.post(new StartAnimationRunnable(this));
    }
}
