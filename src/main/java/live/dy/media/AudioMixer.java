package live.dy.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held while recording and reports it as the face tracker's
 * orientation mode: the quarter turn 0..3 nearest to the sensor angle, or -1 before the first
 * reading.
 */
public class AudioMixer {
    private final OrientationEventListener listener;
    private volatile int state = -1;

    public AudioMixer(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    state = ((orientation + 45) / 90) % 4;
                }
            }
        };
    }

    public void start() {
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        listener.disable();
    }

    public int getState() {
        return state;
    }
}
