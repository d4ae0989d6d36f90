/*
 * An array of points plus the width and height of their source image.
 */
package live.recorder.data;

import android.graphics.PointF;

public class FacePoints {

    public int width;//图片宽度
    public int height;//图片高度

    public PointF[] points;

}
