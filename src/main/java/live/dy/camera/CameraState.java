package live.dy.camera;

/**
 * The camera moves INIT to OPENED to PREVIEW and back down.
 */
public enum CameraState {
    INIT, OPENED, PREVIEW
}
