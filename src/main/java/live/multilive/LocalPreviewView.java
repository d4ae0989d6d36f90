/*
 * Configures a camera GL view as the local preview and keeps its mirroring in step with the active
 * camera. Both constructors apply the same settings and register the view as its own camera
 * listener. Once the surface is ready, the camera starts and the flip is set from cameraId.
 */
package live.multilive;

import android.content.Context;
import android.util.AttributeSet;

import live.CameraViewInterfaceCameraListener;
import live.Constant;
import live.gl.GLCameraView;

public class LocalPreviewView extends GLCameraView implements CameraViewInterfaceCameraListener {

    public LocalPreviewView(Context context) {
	super(context, 1);
	applyCameraParameters();
    }

    public LocalPreviewView(Context context, AttributeSet attrs) {
	super(context, attrs);
	applyCameraParameters();
    }

    private void applyCameraParameters() {
	// With one camera or none, cameraId is forced to 0.
	if (android.hardware.Camera.getNumberOfCameras() <= 1) {
	    cameraId = 0;
	}

	setImageFillMode(Constant.defaultMode);
	fixedPreviewWidth = 320;
	fixedPreviewHeight = 240;
	setCameraParam(368, 640, 25);
	setCameraListener(this);
	setbufferListener(null);
    }

    @Override
    public void onCameraOpened(int cameraId) {
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onSurfaceReady() {
	startCamera();
	markSurfaceCreated();
    }

    @Override
    public void onOrientationChanged(int degrees) {
    }

    @Override
    /** Same as startCamera. */
    public void startPreview() {
        startCamera();
    }

    /** Same as changeCamera. */
    public boolean switchCamera() {
        return changeCamera();
    }

    public boolean changeCamera() {
	boolean result = false;
	// super.changeCamera is tried only when there is more than one camera. On success the flip is
	// reapplied for the new cameraId.
	if (android.hardware.Camera.getNumberOfCameras() > 1 && super.changeCamera()) {
	    markSurfaceCreated();
	    result = true;
	}
	return result;
    }

    /**
     * The front camera is mirrored horizontally and the back camera is not; other ids leave the
     * flip as it was.
     */
    private void markSurfaceCreated() {
	if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK)// 返回到后置摄像头
	{
	    setFlip(false, false);
	} else if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) { // 前置摄像头
	    setFlip(true, false);

	}
    }

}
