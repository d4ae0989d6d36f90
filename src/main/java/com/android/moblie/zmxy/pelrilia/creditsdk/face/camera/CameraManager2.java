/*
 * Owns the one process-wide android.hardware.Camera. It picks a front or back camera, opens it,
 * configures picture and preview sizes, orientation and focus, starts the preview on a given
 * surface, and releases it. The intended order is openSelectedCamera, then setPreviewCallback,
 * then startPreview, then release, and CameraSurfaceView drives that order from its surface
 * callbacks. Failures to open the camera, read its parameters or start the preview are reported to
 * the registered CameraErrorListener as code 1014. The previewing flag makes repeated startPreview
 * calls do nothing until release clears it, and the callback adapters read the package-visible
 * fields.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.android.moblie.zmxy.pelrilia.creditsdk.face.DeviceModelChecker;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CameraParamHelper;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InlinedApi")
public class CameraManager2 {
    /**
     * Set in the constructor on models that DeviceModelChecker marks as legacy; openSelectedCamera
     * then opens the back camera instead of the front one.
     */
    private boolean useBackCamera = false;
    Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Becomes 2 when continuous-video focus is applied and 1 when only auto focus is supported;
     * otherwise it keeps its previous value.
     */
    private int focusMode;

    Camera.ShutterCallback shutterCallback = new ShutterCallbackAdapter(this);
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallbackAdapter(this);
    Camera.PictureCallback pictureCallback = new PictureCallbackAdapter(this);
    PictureDataListener pictureListener;
    private CameraErrorListener errorListener;
    private TimerTask timerTask;
    private Timer timer;

    private static CameraManager2 instance;

    private Camera.Parameters parameters;

    /**
     * Preview ratio recorded by startPreview; release resets it to -1.
     */
    private float aspectRatio = -1.0F;
    /**
     * Stops startPreview from reconfiguring a running preview; startPreview and the picture
     * callback set it, and release clears it.
     */
    boolean previewing = false;

    private CameraManager2() {
        super();

        if (DeviceModelChecker.getInstance().isLegacyModel()) {
            useBackCamera = true;
        }
    }

    /**
     * Lazily created singleton; synchronized so that two threads can't each build their own
     * instance.
     */
    public static synchronized CameraManager2 getInstance() {
        if (instance == null) {
            instance = new CameraManager2();
        }
        return instance;
    }

    private void openCamera(int cameraID) {
        try {
            // Camera.open throws if the camera is busy or unavailable; the exception becomes error
            // code 1014, and camera keeps its previous value.
            camera = Camera.open(cameraID);
        } catch (Exception e) {
            if (null != this.errorListener)
                errorListener.onError(1014);
        }
    }

    private int findCameraId(int facing) {
        int cameraId = -1;
        // Camera.getNumberOfCameras and CameraInfo need API level 9 or higher; on older versions
        // the lookup returns -1.
        if (Build.VERSION.SDK_INT > 8) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // The first camera with the requested facing wins; with two cameras where index 1
                // faces front, a front lookup returns 1.
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
            }
        }
        return cameraId;
    }

    /**
     * Cancels any scheduled task and its timer, and nulls both fields in the finally block even if
     * a cancel throws.
     */
    private void cancelTimers() {
        try {
            if (this.timerTask != null) {
                this.timerTask.cancel();
            }
            if (this.timer != null) {
                this.timer.cancel();
            }
        } catch (Throwable localThrowable) {
        } finally {
            this.timerTask = null;
            this.timer = null;
        }
    }

    private int findFrontCameraId() {
        int cameraId = -1;
        if (Build.VERSION.SDK_INT > 8) {
            cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        return cameraId;
    }

    private int findBackCameraId() {
        int cameraId = -1;
        if (Build.VERSION.SDK_INT > 8) {
            cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        return cameraId;
    }

    /**
     * Has no effect while no camera is open; exceptions from the camera are swallowed.
     */
    public void setPreviewCallback(Camera.PreviewCallback cb) {
        if (this.camera != null) {
            try {
                this.camera.setPreviewCallback(cb);
            } catch (Exception localException) {

            }
        }
    }

    public void startPreview(SurfaceHolder sh, float previewRatio) {
        // A second call while previewing returns at once, so the parameters from the first call
        // stay in place.
        if (previewing) {
            return;
        }
        if (this.camera != null) {
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (null != errorListener) {
                    errorListener.onError(1014);
                }
                // Without parameters nothing can be configured, so the preview isn't started and
                // previewing stays false.
                return;
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            CameraParamHelper.getInstance().initParameters(parameters);
            CameraParamHelper.getInstance().configureParameters(parameters);

            // Picture and preview sizes are chosen separately from the camera's supported lists,
            // using the screen ratio and 600 as the helper's arguments.
            Camera.Size size = CameraParamHelper.getInstance().findPictureSize(
                    parameters.getSupportedPictureSizes(), previewRatio, 600);
            parameters.setPictureSize(size.width, size.height);

            size = CameraParamHelper.getInstance().findPreviewSize(
                    parameters.getSupportedPreviewSizes(), previewRatio, 600);
            parameters.setPreviewSize(size.width, size.height);

            // The preview is rotated 270 degrees on models the checker marks special and 90
            // degrees on all others.
            if (DeviceModelChecker.getInstance().isSpecialModel()) {
                camera.setDisplayOrientation(270);
            } else {
                camera.setDisplayOrientation(90);
            }

            // Runs after sizes and orientation are set, and before the focus mode and the final
            // setParameters call.
            CameraParamHelper.getInstance().adjustParameters(parameters);

            // focus mode: 2 = continuous video, 1 = auto
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-video focus is preferred and applied; when only auto focus is listed,
            // focusMode becomes 1 and the focus parameter is not changed here.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                focusMode = 2;
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = 1;
            }
            // None of the parameter changes above reach the camera until this call.
            camera.setParameters(parameters);
            try {
                // The display must be attached before startPreview; a failure in either call is
                // logged and reported as 1014.
                camera.setPreviewDisplay(sh);
                camera.startPreview();
            } catch (Exception e) {
                Logger.get().e("CameraMgr", e.getMessage());
                if (null != errorListener) {
                    errorListener.onError(1014);
                }
            }
            previewing = true;
            this.aspectRatio = previewRatio;
            // Parameters are read again so that previewWidth and previewHeight hold the size the
            // camera accepted, not the one requested.
            this.parameters = camera.getParameters();
            previewWidth = this.parameters.getPreviewSize().width;
            previewHeight = this.parameters.getPreviewSize().height;
        }
    }

    public void setErrorListener(CameraErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * When no camera has the wanted facing, the id is -1 and nothing is opened.
     */
    public void openSelectedCamera() {
        int cameraID;
        if (useBackCamera) {
            cameraID = findBackCameraId();
        } else {
            cameraID = findFrontCameraId();
        }
        if (cameraID != -1) {
            openCamera(cameraID);
        }
    }

    /**
     * Clearing the error listener means the next camera session must register it again;
     * surfaceCreated does this before opening.
     */
    public void release() {
        cancelTimers();
        this.errorListener = null;
        if (camera != null) {
            try {
                // The preview and its callbacks are stopped before Camera.release. Nulling camera
                // afterwards lets openSelectedCamera start fresh and makes setPreviewCallback a
                // no-op.
                camera.stopPreview();
                camera.setOneShotPreviewCallback(null);
                camera.setPreviewCallback(null);
                previewing = false;
                aspectRatio = -1.0F;
                camera.release();
                camera = null;
            } catch (Exception e) {
            }
        }
    }
}
