/*
 * Starts the prompt text's transInAnim after the new text has been set; if the revealed text is
 * null or empty, no in-animation plays.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.text.TextUtils;

class StartAnimationRunnable implements Runnable {
    final TextRevealAnimationListener listener;

    StartAnimationRunnable(final TextRevealAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.listener.text)) {
            this.listener.view.promptText.startAnimation(this.listener.view.transInAnim);
        }
    }
}
