/*
 * Scales the full-screen quad so a frame of one size is placed in a view of another. Callers set
 * scaleMode and then call setDimensions, which stores both sizes and runs computeVertices. That
 * method scales the four corners by per-axis factors and passes them to the base class through
 * setVertices.
 */
package live.gl.magic;

import live.Constant;
import live.RecordEngine;
import live.config.DeviceUtils2;
import live.config.FloatSize;

public class MagicDisplayFilter extends BaseDisplayFilter {

    private final static String TAG = "ZC_MagicToDisplay";

    private int scaleMode = Constant.defaultMode;
    private float[] vertices = VertexCoords.DEFAULT_COORDS;
    private float viewWidth;
    private float viewHeight;
    private float frameWidth;
    private float frameHeight;

    /**
     * Only computeVertices reads this, so a new mode takes effect on the next setDimensions or
     * computeVertices call.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setDimensions(int viewWidth, int viewHeight,
                              int frameWidth, int frameHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        computeVertices();
    }

    public void computeVertices() {

        RecordEngine.logInfo(TAG, "mSurfaceWidth:" + surfaceWidth + ",mSurfaceHeight:" + surfaceHeight + "," + frameWidth + "," + frameHeight);
        // Only negative surface sizes stop here; a zero size still goes on to scale and upload.
        if (surfaceHeight < 0 || surfaceWidth < 0) {
            return;
        }

        FloatSize frameSize = new FloatSize(frameWidth, frameHeight);
        FloatSize dimensions = new FloatSize(viewWidth, viewHeight);
        FloatSize fitSize = DeviceUtils2.fitToLandscape(frameSize, dimensions);

        float sx = 1.0f;
        float sy = 1.0f;

        // In default mode with the fitted size no taller than the view, sx is height over height
        // and sy width over width: a 1080x1920 view with fit 540x960 gives 2 and 2. Otherwise the
        // factors are fit over view, so fit 1080x2400 gives sx 1 and sy 1.25, and corners past ±1
        // fall outside clip space and are cut.
        if (scaleMode == Constant.defaultMode) {
            if (viewHeight >= fitSize.height) {
                sx = viewHeight / fitSize.height;
                sy = viewWidth / fitSize.width;
            } else {
                sx = fitSize.width / viewWidth;
                sy = fitSize.height / viewHeight;
            }
        } else {
            sx = fitSize.width / viewWidth;
            sy = fitSize.height / viewHeight;
        }

        float[] vertices =
                {
                        -1.0f, -1.0f,
                        1.0f, -1.0f,
                        -1.0f, 1.0f,
                        1.0f, 1.0f
                };

        vertices[0] *= sx;
        vertices[1] *= sy;

        vertices[2] *= sx;
        vertices[3] *= sy;

        vertices[4] *= sx;
        vertices[5] *= sy;

        vertices[6] *= sx;
        vertices[7] *= sy;
        this.vertices = vertices;
        RecordEngine.logInfo(TAG, "initialWidth:" + fitSize.width + ",initialHeight:" + fitSize.height + "," + sx + "," + sy);
        RecordEngine.logInfo(TAG, "," + vertices[0] + "," + vertices[1] +
                "," + vertices[2] + "," + vertices[3] + "," + vertices[4] +
                "," + vertices[5] + "," + vertices[6] + "," + vertices[7]);
        uploadVertices();

    }

    public void uploadVertices() {
        setVertices(vertices);
    }
}
