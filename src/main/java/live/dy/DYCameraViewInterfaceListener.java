/*
 * Notifications from a camera view: camera opened with its id, a camera error message, and preview
 * surface ready.
 */
package live.dy;

public interface DYCameraViewInterfaceListener {
    public void onCameraOpened(int cameraId);

    public void onCameraError(String msg);

    public void onSurfaceReady();
}
