package live.gl.magic;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import live.RecordEngine;

/**
 * Scales the incoming image to fill the surface at its own ratio, cropping what overflows, and
 * exposes the surface size to the shader as width and height.
 */
public class TransformsFilter extends BaseMagicFilter {

    private final static String TAG = "ZC_TransformsFilter";

    private int widthLocation;
    private int heightLocation;
    protected int incomingWidth;
    protected int incomingHeight;

    private float[] vertices = VertexCoords.DEFAULT_COORDS;
    private long lastUpdateTime = 0l;

    @Override
    protected void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.incomingWidth = width;
        this.incomingHeight = height;
        updateVertices();
        // Locations are -1 when the shader has no such uniform, so the upload is skipped.
        if (widthLocation >= 0 && heightLocation >= 0) {
            setFloat(widthLocation, (float) surfaceWidth);
            setFloat(heightLocation, (float) surfaceHeight);
        }
    }

    private void updateVertices() {
        float[] vertices = new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };

        float initialWidth = surfaceWidth;
        float initialHeight = surfaceHeight;

        // The incoming ratio is compared with the surface ratio; one side is stretched past the
        // surface so that ratio is kept, filling it and cropping the overflow (the default fill mode
        // of MagicLogoFilter and AspectFrameLayout).
        double surfaceRatio = incomingWidth / (double) incomingHeight;
        double frameRatio = initialWidth / (double) initialHeight;
        double diff = surfaceRatio / frameRatio - 1.0d;
        if (diff < 0) {
            initialHeight = (float) (initialWidth / surfaceRatio);
        } else {
            initialWidth = (float) (surfaceRatio * initialHeight);
        }
        RecordEngine.logInfo(TAG, "mWidth:" + surfaceWidth + ",mHeight:," + surfaceHeight + ",mIncomingWidth:" + incomingWidth + ",mIncomingHeight:" + incomingHeight);
        // A zero size would divide by zero, so the previous vertices are kept.
        if (initialHeight != 0 && initialWidth != 0
                && surfaceWidth != 0 && surfaceHeight != 0) {
            // For example, a 720x1280 incoming image on a 1280x720 surface gives x 1.0 and y about
            // 3.16.
            float heightProportion = initialWidth / surfaceWidth;
            float widthProportion = initialHeight / surfaceHeight;
            vertices[0] *= heightProportion;
            vertices[1] *= widthProportion;
            vertices[2] *= heightProportion;
            vertices[3] *= widthProportion;
            vertices[4] *= heightProportion;
            vertices[5] *= widthProportion;
            vertices[6] *= heightProportion;
            vertices[7] *= widthProportion;
            this.vertices = vertices;
            RecordEngine.logInfo(TAG, "initialWidth:" + initialWidth + ",initialHeight:" + initialHeight + "," + heightProportion + "," + widthProportion);
            RecordEngine.logInfo(TAG, "," + vertices[0] + "," + vertices[1] +
                    "," + vertices[2] + "," + vertices[3] + "," + vertices[4] +
                    "," + vertices[5] + "," + vertices[6] + "," + vertices[7]);
            uploadVertices();
        }
    }

    private void uploadVertices() {
        setVertices(vertices);
    }

    // Reads the current framebuffer and writes it out as a PNG file.
    public void saveImage() throws IOException {
        long s = System.currentTimeMillis();
        // glReadPixels reads from the bottom row up, so the saved image is vertically flipped
        // relative to the screen.
        Bitmap bmp = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        ByteBuffer buffer = ByteBuffer.allocate(surfaceWidth * surfaceHeight * 4);
        GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        bmp.copyPixelsFromBuffer(buffer);
        // The millisecond timestamp names the file, so two saves within the same millisecond write
        // to the same file.
        File file = new File("/sdcard/examplelive/img/" + System.currentTimeMillis() + ".png");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        long e = System.currentTimeMillis();
        RecordEngine.logInfo("ZC_", "[saveImage] file:" + file.getName() + "," + (e - s));
    }

    @Override
    protected void onPostDraw() {
        super.onPostDraw();
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
    }
}
