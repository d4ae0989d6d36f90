/*
 * Replays a deferred sound: each message's obj is converted to a string and passed back to the
 * owner's playSound.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
    final MediaServiceImpl owner;

    PlaybackHandler(final MediaServiceImpl owner) {
        this.owner = owner;
    }

    public void handleMessage(final Message msg) {
        this.owner.playSound(String.valueOf(msg.obj));
    }
}
