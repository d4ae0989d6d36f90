/*
 * Builds FrameInfo records for the device's cameras and applies capture settings to an opened
 * Camera through its Parameters object. getCameraInfos orders cameras so the wanted facing comes
 * first. configureCamera reads the parameters once, changes size, frame-rate range, format and
 * focus, records the choices and flash support in the FrameInfo, and applies everything with one
 * setParameters call. The zoom and focus helpers read fresh parameters on every call, so they
 * reflect whatever was last applied.
 */
package live.recorder.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import live.dy.configuration.CameraConfiguration;
import live.dy.media.Logger2;
import live.recorder.data.FrameInfo;

/**
 * Lists the device's cameras and sets a camera up for the configured capture.
 */
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * One FrameInfo per camera, the wanted facing first. The list is modifiable: AndroidCamera
     * reorders it to switch cameras.
     */
    public static List<FrameInfo> getCameraInfos(boolean useBackCamera) {
        ArrayList<FrameInfo> preferred = new ArrayList<>();
        ArrayList<FrameInfo> others = new ArrayList<>();
        // With no cameras the loop does not run and an empty list is returned.
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);
            FrameInfo info = new FrameInfo();
            info.setCameraId(id);
            info.setFrontFacing(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            info.setOrientation(cameraInfo.orientation);
            // Matches when the facing differs from the back flag: with useBackCamera true a back
            // camera gives false != true, so it is preferred; with useBackCamera false a front
            // camera gives true != false, so it is preferred.
            if (info.isFrontFacing() != useBackCamera) {
                preferred.add(info);
            } else {
                others.add(info);
            }
        }
        // Each group keeps ascending id order, so ids 0 (back) and 1 (front) with useBackCamera
        // false give the order 1, 0.
        preferred.addAll(others);
        return preferred;
    }

    /**
     * Sets the preview size nearest to the configured one, the frame-rate range that holds the
     * configured rate, NV21 frames and continuous focus where offered, and writes what was chosen
     * back into info.
     */
    public static void configureCamera(Camera camera, FrameInfo info, CameraConfiguration configuration) {
        Camera.Parameters params = camera.getParameters();

        // The configuration gives width and height for portrait; camera sizes are landscape.
        int wantWidth = Math.max(configuration.width, configuration.height);
        // wantWidth is the longer side and wantHeight the shorter, whatever order the
        // configuration gives them in.
        int wantHeight = Math.min(configuration.width, configuration.height);
        Camera.Size best = null;
        // The starting value guarantees that the first listed size is taken unless a later one
        // scores lower.
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            // The score is the area difference plus the width and height differences, computed in
            // long so the products cannot overflow. For a wanted 1280x720, 1280x720 scores 0,
            // 960x720 scores 230400+320+0=230720, and 1920x1080 scores 1152000+640+360=1153000.
            long diff = Math.abs((long) size.width * size.height - (long) wantWidth * wantHeight)
                    + Math.abs(size.width - wantWidth) + Math.abs(size.height - wantHeight);
            // The strict comparison keeps the earlier of two sizes with equal scores.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        // With no listed sizes the preview size and the size in info stay unchanged.
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
            info.setPreviewWidth(best.width);
            info.setPreviewHeight(best.height);
        }

        // Camera frame-rate ranges are in frames per second times 1000, so 25 becomes 25000.
        int wantFps = configuration.frameRate * 1000;
        int[] range = null;
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] r : ranges) {
                // Picks the range that contains the wanted rate and has the highest minimum. For
                // 25000 with ranges [15000,30000], [25000,25000] and [7000,30000], [25000,25000]
                // wins.
                if (r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= wantFps && wantFps <= r[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                        && (range == null || r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] > range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
                    range = r;
                }
            }
        }
        if (range != null) {
            params.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            info.setFrameRate(configuration.frameRate);
        } else {
            // Without a matching range the camera keeps its current range, and info gets the rate
            // the camera reports.
            info.setFrameRate(params.getPreviewFrameRate());
        }

        params.setPreviewFormat(android.graphics.ImageFormat.NV21);

        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous video focus is preferred. Auto focus is the fallback, and if neither is
        // offered the focus mode is left alone.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        List<String> flashModes = params.getSupportedFlashModes();
        // Flash counts as supported only when torch mode is listed.
        info.setFlashSupported(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));

        // None of the changes above reach the device until this call.
        camera.setParameters(params);
        Logger2.info(TAG, "camera " + info.getCameraId() + " configured " + info);
    }

    public static boolean isZoomSupported(Camera camera) {
        return camera.getParameters().isZoomSupported();
    }

    public static boolean isAutoFocusSupported(Camera camera) {
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        // Only FOCUS_MODE_AUTO counts here; a camera offering only continuous modes reports false.
        return focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static int getMaxZoom(Camera camera) {
        return camera.getParameters().getMaxZoom();
    }

    public static int getZoom(Camera camera) {
        return camera.getParameters().getZoom();
    }

    /**
     * The camera accepts zoom values from 0 to its maximum only; others are held to that range.
     */
    public static void setZoom(Camera camera, int zoom) {
        Camera.Parameters params = camera.getParameters();
        // A camera without zoom ignores the request silently.
        if (!params.isZoomSupported()) {
            return;
        }
        // With a maximum of 30, a request of 45 becomes 30 and a request of -3 becomes 0.
        params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
        camera.setParameters(params);
    }
}
