/*
 * Flips the view's soundEnabled flag on each click.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;

class SoundToggleClickListener implements View.OnClickListener {
    final FaceDetectView view;

    SoundToggleClickListener(final FaceDetectView view) {
        this.view = view;
    }

    public void onClick(final View v) {
        this.view.soundEnabled = !this.view.soundEnabled;
        // The callback receives the new value before the view applies it through setSoundEnable.
        if (this.view.listener != null) {
            this.view.listener.onSoundToggled(this.view.soundEnabled);
        }
        this.view.setSoundEnable(this.view.soundEnabled);
    }
}
