/*
 * Contract for a camera preview view: configuration, preview lifecycle, camera switching, zoom,
 * focus and torch control, frame delivery and event listener registration.
 */
package live;

import android.hardware.Camera;
import android.view.View;

public interface CameraViewInterface {
	void setCameraParam(int width, int height, int fps);
	void autoFocus(Camera.AutoFocusCallback cb);
	void setMirror(boolean mirror);
	void setFlip(boolean flip_h, boolean flip_v);

	int getCameraRotation();

	int getMaxZoom();

	int getPreviewFps();

	int getPreviewHeight();

	int getPreviewWidth();

	View getSurfaceView();

	int getVideoHeight();

	int getVideoWidth();

	int getZoom();

	boolean isAutoFocusSupported();

	boolean isPreviewing();

    void release();

    void restartPreview();
	/**
	 * Receives the preview frames when buffered callbacks are used.
	 */
	void setbufferListener(InputDataInterface inputDataInterface);

	void startCamera();

	void onResume2();

	void stopPreview();

	boolean changeCamera();

    boolean isAutoFocusMode();

    boolean isTorchSupported();

	boolean toggleFlash();

	void setCameraListener(CameraViewInterfaceCameraListener mCameraListener);
	
	void setFilter(int type);
	
	void setFilterValues(int[] values);
	
	void setImageFillMode(int fullMode);
	
	void setZoom(int value);

}
