/*
 * Owns a single android.hardware.Camera for the process and walks it through INIT, OPENED and
 * PREVIEW, reporting each change to an optional CameraCallback. openCamera picks and opens a
 * device, then configure applies preview size, frame rate and focus mode and records the result in
 * a FrameInfo that the flash and facing queries read. The preview target is a SurfaceTexture that
 * may be set before or after opening, and startPreview attaches it again. Zoom, focus and metering
 * calls read and write the live camera parameters and do nothing while no camera is open.
 */
package live.dy.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import live.dy.configuration.CameraConfiguration;
import live.dy.exception.EncodeException;
import live.dy.util.Logger2;
import live.recorder.data.FrameInfo;

/**
 * The one camera of the GL camera view: opens the camera the configuration asks for, previews
 * into the view's SurfaceTexture and answers zoom, focus and flash questions. Calls are
 * synchronized, as the view and the GL thread both use it.
 */
public class CameraManager2 {
    private static final String TAG = "CameraManager2";

    /**
     * Created lazily by getInstance, with a second null check under the class lock so that two
     * threads racing on the first call build only one manager.
     */
    private static CameraManager2 instance;

    private Camera camera;
    /**
     * -1 whenever no camera is open; closeCamera resets it.
     */
    private int cameraId = -1;
    private CameraState state = CameraState.INIT;
    private CameraConfiguration configuration = CameraConfiguration.createDefault();
    private SurfaceTexture surfaceTexture;
    /**
     * Null until the first successful openCamera; closeCamera leaves it unchanged, so
     * isFrontCamera and isFlashSupported still describe the last camera that was opened.
     */
    private FrameInfo frameInfo;
    private CameraCallback stateCallback;

    public static CameraManager2 getInstance() {
        if (instance == null) {
            synchronized (CameraManager2.class) {
                if (instance == null) {
                    instance = new CameraManager2();
                }
            }
        }
        return instance;
    }

    public synchronized void setCameraStateCallback(CameraCallback callback) {
        this.stateCallback = callback;
    }

    public synchronized void setCameraConfiguration(CameraConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The texture is kept for a later startPreview, and applied at once when a camera is already
     * open; a failure to attach it is only logged.
     */
    public synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                Logger2.error(TAG, "setPreviewTexture " + e);
            }
        }
    }

    /**
     * Opens the camera facing the configured way (any other one when none does) and returns its
     * id. An open camera is returned as it is.
     */
    public synchronized int openCamera() throws EncodeException {
        if (camera != null) {
            return cameraId;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new EncodeException("no camera");
        }
        int wanted = configuration.facing == CameraConfiguration.Facing.BACK
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Stays 0 when no camera faces the wanted way, so the first camera is used instead.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            // Camera.open signals a busy or missing device with a RuntimeException, which is
            // wrapped here so that callers handle one checked type.
            throw new EncodeException("cannot open camera " + id, e);
        }
        Camera.getCameraInfo(id, info);
        // Must be set before configure, because configure copies cameraId into the FrameInfo.
        cameraId = id;
        frameInfo = configure(camera, info);
        setState(CameraState.OPENED);
        return id;
    }

    public synchronized void startPreview() {
        // Calling this twice does nothing, so a repeated request does not restart the preview.
        if (camera == null || state == CameraState.PREVIEW) {
            return;
        }
        try {
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.startPreview();
            setState(CameraState.PREVIEW);
        } catch (IOException | RuntimeException e) {
            // On failure the state stays OPENED, so a later call can retry.
            Logger2.error(TAG, "startPreview " + e);
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && state == CameraState.PREVIEW) {
            camera.stopPreview();
            setState(CameraState.OPENED);
        }
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            if (state == CameraState.PREVIEW) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            cameraId = -1;
            setState(CameraState.INIT);
        }
    }

    public synchronized CameraConfiguration getCameraConfiguration() {
        return configuration;
    }

    public synchronized CameraState getState() {
        return state;
    }

    public synchronized FrameInfo getFrameInfo() {
        return frameInfo;
    }

    /**
     * Answered from the stored FrameInfo rather than the camera, so it needs no open camera.
     */
    public synchronized boolean isFrontCamera() {
        return frameInfo != null && frameInfo.isFrontFacing();
    }

    public synchronized boolean isFlashSupported() {
        return frameInfo != null && frameInfo.isFlashSupported();
    }

    public synchronized boolean isFaceDetectionSupported() {
        return camera != null && camera.getParameters().getMaxNumDetectedFaces() > 0;
    }

    public synchronized boolean isFocusSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null && state == CameraState.PREVIEW) {
            try {
                camera.autoFocus(callback);
            } catch (RuntimeException e) {
                Logger2.error(TAG, "autoFocus " + e);
            }
        }
    }

    /**
     * Only the area kinds the camera supports are set, since a maximum of 0 means it accepts none;
     * the following autoFocus(null) runs only while previewing.
     */
    public synchronized void setFocusAreas(ArrayList<Camera.Area> areas) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        camera.setParameters(parameters);
        autoFocus(null);
    }

    public synchronized int getZoom() {
        return camera != null ? camera.getParameters().getZoom() : 0;
    }

    public synchronized int getMaxZoom() {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters parameters = camera.getParameters();
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public synchronized void setZoom(int value) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Clamps to 0..max; for example, 120 with a maximum of 99 gives 99, and -5 gives 0.
            parameters.setZoom(Math.max(0, Math.min(value, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    /**
     * Runs inside the caller's lock, so the callback is invoked while this manager is locked.
     */
    private void setState(CameraState state) {
        this.state = state;
        if (stateCallback != null) {
            stateCallback.onStateChanged(state);
        }
    }

    /**
     * Picks the supported preview size closest to the configured one and the frame rate range
     * holding the configured rate, and describes the result.
     */
    private FrameInfo configure(Camera camera, Camera.CameraInfo info) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        // The size whose pixel count is nearest the configured one wins, and ties keep the earlier
        // size; for a 1280x720 request (921600), 1920x1080 is off by 1152000, 960x540 by 403200
        // and 1280x960 by 307200, so 1280x960 is chosen.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width * size.height - configuration.width * configuration.height)
                    < Math.abs(best.width * best.height - configuration.width * configuration.height)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            // Preview fps ranges are in thousandths of a frame per second, so 30 becomes 30000 and
            // matches, for example, [15000, 30000]; the first matching range is used, and when
            // none matches the camera keeps its default.
            int fps = configuration.frameRate * 1000;
            for (int[] range : ranges) {
                if (range[0] <= fps && fps <= range[1]) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                    break;
                }
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);

        // Read back after setParameters so that the FrameInfo holds the size the camera actually
        // accepted.
        Camera.Size size = camera.getParameters().getPreviewSize();
        FrameInfo frame = new FrameInfo();
        frame.setCameraId(cameraId);
        frame.setPreviewWidth(size.width);
        frame.setPreviewHeight(size.height);
        frame.setFrameRate(configuration.frameRate);
        frame.setFrontFacing(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        frame.setOrientation(info.orientation);
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Flash counts as supported only when torch mode is offered; other flash modes are
        // ignored.
        frame.setFlashSupported(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));
        return frame;
    }
}
