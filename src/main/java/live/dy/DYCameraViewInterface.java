/*
 * Declares what a camera preview view exposes: autofocus and touch metering, zoom control, the
 * backing View, and the video width, height, frame rate and rotation it reports.
 */
package live.dy;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

public interface DYCameraViewInterface {

    void autoFocus(Camera.AutoFocusCallback autoFocusHandler);

    boolean isFocusSupported();

    int getZoom();

    View getSurfaceView();

    int getMaxZoom();

    int getCameraRotation();

    int getVideoWidth();

    int getVideoHeight();

    int getPreviewFps();

    void setFocusMetering(MotionEvent event);

    void setZoom(int value);

}
