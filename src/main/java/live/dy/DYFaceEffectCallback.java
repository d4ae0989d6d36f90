/*
 * Receives face-effect outcomes: load result, playing status and errors; onEffectStateChanged and
 * onFaceDetected only forward to onResult and onStatus.
 */
package live.dy;

public interface DYFaceEffectCallback {

    void onResult(String loadPath, String errorCode, boolean reload);

    void onStatus(boolean playing);

    void onError(Exception e, String msg);

    // Names the effect filter calls these by.
    default void onEffectStateChanged(String loadPath, String errorCode, boolean reload) { onResult(loadPath, errorCode, reload); }

    default void onFaceDetected(boolean playing) { onStatus(playing); }
}
