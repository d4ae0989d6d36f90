/*
 * Turns a normalized point into pixels with x mirrored: (0.25, 0.5) on a 100x200 image gives (75,
 * 100).
 */
package live.gl.magic.util;

import android.graphics.PointF;

public class PointUtil {

    public static PointF mirrorPoint(PointF p, int imageWidth, int imageHeight) {
	return new PointF((1 - p.x) * imageWidth, p.y * imageHeight);
    }
}
