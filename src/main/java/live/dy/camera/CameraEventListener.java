package live.dy.camera;

/**
 * What the camera view reports while it opens and closes the camera.
 */
public interface CameraEventListener {
    void onCameraOpened(int id);

    void onCameraError(String msg);

    void onCameraClosed();
}
