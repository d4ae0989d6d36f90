package live.dy.gles.filter.util;

import android.graphics.PointF;

/**
 * Landmark helpers for the face effect filters.
 */
public class PointUtils {

    /**
     * Scales a landmark given in 0..1 texture space to pixels of a frame texWidth x texHeight.
     */
    public static PointF toFrameCoords(PointF point, int texHeight, int texWidth) {
        return new PointF(point.x * texWidth, point.y * texHeight);
    }
}
