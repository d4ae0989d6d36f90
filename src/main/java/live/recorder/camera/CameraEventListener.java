/*
 * Declares callbacks for camera errors, integer state changes and readiness.
 */
package live.recorder.camera;

public interface CameraEventListener
{
    void onError(String msg);

    void onStateChanged(int state);

    void onReady();
}
