package live.dy.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;

import live.dy.exception.EncodeException;

/**
 * Camera checks and focus-area arithmetic for the camera view.
 */
public class CameraUtils {
    /** Side of the focus square, in the camera's -1000..1000 area space. */
    private static final int FOCUS_AREA_SIZE = 200;

    /**
     * Throws when the device has no camera or the app may not use it.
     */
    public static void checkCamera(Context context) throws EncodeException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && Camera.getNumberOfCameras() == 0) {
            throw new EncodeException("no camera");
        }
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new EncodeException("no camera permission");
        }
    }

    /**
     * Turns a touch at (x, y) on a view of width x height into one focus area centred there,
     * clamped to the camera's -1000..1000 coordinates.
     */
    public static ArrayList<Camera.Area> calculateFocusAreas(float x, float y, int width, int height) {
        ArrayList<Camera.Area> areas = new ArrayList<>();
        if (width <= 0 || height <= 0) {
            return areas;
        }
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int half = FOCUS_AREA_SIZE / 2;
        int left = clamp(centerX - half);
        int top = clamp(centerY - half);
        int right = clamp(centerX + half);
        int bottom = clamp(centerY + half);
        areas.add(new Camera.Area(new Rect(left, top, right, bottom), 1000));
        return areas;
    }

    /**
     * Mounting angle (0, 90, 180 or 270) of the camera with this id.
     */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
