package live.util;

import android.content.Context;

/**
 * Orientation source of the face tracker: getFlags is the tracker mode for how the device is held.
 */
public class AudioMixer extends live.dy.media.AudioMixer {

    public AudioMixer(Context context) {
        super(context);
    }

    public int getFlags() {
        return getState();
    }

    public void release() {
        stop();
    }
}
