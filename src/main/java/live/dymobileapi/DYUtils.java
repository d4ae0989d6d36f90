package live.dymobileapi;

import android.graphics.PointF;

/**
 * Turns tracker landmarks, found in pixels of a landscape camera frame, into 0..1 coordinates of
 * the picture turned upright (a quarter turn): frameHeight becomes the upright width.
 */
public class DYUtils {

    /** Front camera: the upright picture is mirrored. */
    public static PointF RotateDeg(PointF point, int frameHeight, int frameWidth) {
        return new PointF(point.y / frameHeight, point.x / frameWidth);
    }

    /** Back camera. */
    public static PointF RotateDegV(PointF point, int frameHeight, int frameWidth) {
        return new PointF(1f - point.y / frameHeight, point.x / frameWidth);
    }
}
