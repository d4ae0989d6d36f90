/*
 * Draws the DYLiveCore mask bitmap as a small quad in the bottom-right corner after the base
 * filter draws, adding it over that output. onSizeChanged picks a portrait or landscape rectangle
 * from the view size, copies it into a static position buffer shared by every instance, and
 * computes a scaled full-screen quad for the base class. draw loads the texture the first time it
 * runs, and onDestroy deletes it.
 */
package live.gl.magic;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import live.Constant;
import live.DYLiveCore;
import live.gl.GlBuffers;

import static android.opengl.GLES20.*;

public class MagicLogoFilter extends BaseMagicFilter {

    private final static String TAG = "ZC_MagicLogoFilter";
    /**
     * Clip-space corners in strip order (bottom-left, bottom-right, top-left, top-right); x 0.79
     * to 0.99 and y -0.99 to -0.89 cover a tenth of the width and a twentieth of the height.
     */
    private static final float LANDSCAPE_POSITIONS[] = {
            0.79f, -0.99f,
            0.99f, -0.99f,
            0.79f, -0.89f,
            0.99f, -0.89f
    };

    /**
     * For views taller than wide: x 0.49 to 0.99 covers a quarter of the width.
     */
    private static final float PORTRAIT_POSITIONS[] = {
            0.49f, -0.99f,
            0.99f, -0.99f,
            0.49f, -0.9f,
            0.99f, -0.9f
    };

    /**
     * Static, so the rectangle one instance picks in onSizeChanged applies to every instance's
     * next draw.
     */
    private static float positions[] = LANDSCAPE_POSITIONS;

    /**
     * t is 1 on the lower edge and 0 on the upper, so the first row of the uploaded image appears
     * at the top.
     */
    private static final float textureRect[] = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
    };

    private static FloatBuffer positionBuffer = GlBuffers.createFloatBuffer(positions);

    private static final FloatBuffer textureBuffer = GlBuffers.createFloatBuffer(textureRect);
    protected int viewWidth;
    protected int viewHeight;

    private int scaleMode = Constant.defaultMode;
    private int textureId = -1;
    private boolean enabled = true;
    private float[] vertices = VertexCoords.DEFAULT_COORDS;

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
    }

    private void loadTexture() {
        // -1 means not loaded; if loading yields -1 again, the next draw tries again.
        if (textureId == -1) {
            textureId = TextureLoader.loadTexture(
                    DYLiveCore.getInstance().getMaskBitmap(), -1);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void draw() {
        if (!enabled) return;
        ((Buffer) positionBuffer).position(0);
        glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 0, positionBuffer);
        glEnableVertexAttribArray(positionHandle);
        ((Buffer) textureBuffer).position(0);
        glVertexAttribPointer(textureCoordHandle, 2, GL_FLOAT, false, 0, textureBuffer);
        glEnableVertexAttribArray(textureCoordHandle);
        loadTexture();
        glEnable(GL_BLEND);
        // SRC_ALPHA with ONE adds the image, weighted by its alpha, to what is already drawn, so
        // it can only brighten.
        glBlendFunc(GL_SRC_ALPHA, GL_ONE);
        if (textureId != -1) {
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(textureTarget, textureId);
            glUniform1i(inputTextureHandle, 0);
        }
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(textureCoordHandle);
        glDisable(GL_BLEND);
    }

    @Override
    protected void onPostDraw() {
        super.onPostDraw();
        // Runs after the base post-draw, so the corner quad lands over the filtered frame.
        draw();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
            textureId = -1;
        }
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if (this.viewWidth < this.viewHeight) {
            positions = PORTRAIT_POSITIONS;
        } else {
            positions = LANDSCAPE_POSITIONS;
        }
        computeVertices();
    }

    // Scales the full-screen quad so the incoming frame keeps its aspect ratio on the surface.
    private void computeVertices() {
        float[] vertices = new float[] {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };

        float initialWidth = surfaceWidth;
        float initialHeight = surfaceHeight;

        // surfaceRatio is the view's ratio and frameRatio the surface's. A 720x1280 view on a
        // 1280x720 surface gives diff about -0.68; default mode raises initialHeight to about
        // 2276, for factors x 1.0 and y about 3.16. Other modes give initialWidth 405, for x about
        // 0.32 and y 1.0.
        double surfaceRatio = viewWidth / (double)viewHeight;
        double frameRatio = initialWidth / (double) initialHeight;
        double diff = surfaceRatio / frameRatio - 1.0d;
        if (scaleMode == Constant.defaultMode) {
            if (diff < 0) {
                initialHeight = (float)(initialWidth / surfaceRatio);
            } else {
                initialWidth = (float)(surfaceRatio * initialHeight);
            }
        } else {
            if (diff > 0) {
                initialHeight = (float)(initialWidth / surfaceRatio);
            } else {
                initialWidth = (float)(surfaceRatio * initialHeight);
            }
        }

        // While the surface size is still zero, nothing is uploaded and the earlier vertices stay.
        if (initialHeight != 0 && initialWidth != 0
                && surfaceWidth != 0 && surfaceHeight != 0) {
            float heightProportion = initialWidth / surfaceWidth;
            float widthProportion = initialHeight / surfaceHeight;

            if ((heightProportion < 1) || (widthProportion < 1)) {
                ((Buffer) positionBuffer).clear();
                ((Buffer) positionBuffer.put(positions)).position(0);
            } else {
                ((Buffer) positionBuffer).clear();
                ((Buffer) positionBuffer.put(positions)).position(0);
            }
            vertices[0] *= heightProportion;
            vertices[1] *= widthProportion;
            vertices[2] *= heightProportion;
            vertices[3] *= widthProportion;
            vertices[4] *= heightProportion;
            vertices[5] *= widthProportion;
            vertices[6] *= heightProportion;
            vertices[7] *= widthProportion;

            this.vertices = vertices;

            uploadVertices();
        }
    }

    private void uploadVertices() {
        setVertices(vertices);
    }
}
