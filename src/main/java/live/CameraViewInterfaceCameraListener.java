/*
 * Callbacks for camera open, open errors, surface readiness, rounded orientation changes and a
 * changed preview size.
 */
package live;

public interface CameraViewInterfaceCameraListener {
	public void onCameraOpened(int cameraId);
	public void onError(String msg);
	public void onSurfaceReady();
	public void onOrientationChanged(int orientation);
	public void onPreviewSizeChanged(int width, int height);
}
