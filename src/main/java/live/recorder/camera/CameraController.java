package live.recorder.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Observer;

import live.dy.configuration.CameraConfiguration;
import live.dy.exception.EncodeException;
import live.recorder.data.FrameInfo;

/**
 * Operations on one camera device: open and preview it, zoom, focus and flash, and hand preview
 * frames to observers.
 */
public interface CameraController {
    void setConfiguration(CameraConfiguration configuration);

    /** Opens the camera and returns its id. */
    int open() throws EncodeException;

    void close();

    void startPreview();

    void stopPreview();

    void setPreviewTexture(SurfaceTexture previewTexture);

    boolean switchCamera();

    boolean isZoomSupported();

    boolean isAutoFocusSupported();

    int getMaxZoom();

    int getZoom();

    void setZoom(int level);

    void setFocusAreas(ArrayList<Camera.Area> area);

    void autoFocus(Camera.AutoFocusCallback callback);

    boolean toggleFlash();

    FrameInfo getCameraInfo();

    CameraState getState();

    void registerObserver(Observer observer);

    void unregisterObserver(Observer observer);
}
