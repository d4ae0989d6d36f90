package live.dy.camera;

import live.dy.util.Logger2;

/**
 * Told by CameraManager2 each time the camera changes state.
 */
public class CameraCallback {
    private static final String TAG = "CameraCallback";

    public void onStateChanged(CameraState state) {
        Logger2.d(TAG, "camera state " + state);
    }
}
