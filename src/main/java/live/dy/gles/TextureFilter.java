/*
 * Common base for GL filters in a chain. It keeps the shader sources, compiles them into programId
 * on init, and holds a full-screen quad with normal texture coordinates for subclasses to feed as
 * attributes. drawFrame is the entry a chain calls: it forwards to the subclass's drawTexture only
 * while the filter is enabled and has a program. Otherwise it returns the input texture id, so the
 * frame passes through unchanged. The helpers enable attributes, draw the four-vertex strip and
 * disable attributes, used in that order.
 */
package live.dy.gles;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.utils.GlShaderSources;
import live.dy.gles.utils.GlUtils;

public abstract class TextureFilter implements GLFilter{
    private static final String LOG_TAG = "AbstractDYGLFilter";

    /**
     * Filled by init from getTextureTarget.
     */
    public int textureTarget;
    public int programId = -1;
    /** Same program id as programId, under the name some filters read. */
    public int programHandle = -1;
    public boolean enabled = true;

    public String vertexShaderSource;
    public String fragmentShaderSource;

    public int viewWidth;
    public int viewHeight;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public TextureFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;

        // Each buffer takes 4 bytes per float in native order, as GL reads direct buffers, and its
        // position is reset to 0 after filling.
        vertexBuffer = ByteBuffer.allocateDirect(GlShaderSources.FULL_QUAD_VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlShaderSources.FULL_QUAD_VERTEX_COORDS).position(0);

        textureBuffer = ByteBuffer.allocateDirect(GlShaderSources.TEXTURE_COORDS_NORMAL.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(GlShaderSources.TEXTURE_COORDS_NORMAL).position(0);
    }

    public abstract int getTextureTarget();
    public abstract int drawTexture(int texIn, float[] texMatrix);

    @Override
    public void init() {
        // destroy runs first so a repeated init starts from cleared ids; subclasses that override
        // destroy also lose their own GL state here.
        destroy();
        textureTarget = getTextureTarget();

        GlUtils.checkGlError(LOG_TAG + "-->surfaceCreate-->S");
        programId = GlUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        programHandle = programId;
        GlUtils.checkGlError("surfaceCreate E");
        enabled = true;
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo cameraInfo, VideoConfiguration configuration) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void destroy() {
        // Re-enables the filter and resets both ids to -1, so drawFrame passes input through until
        // the next init; no GL call is made here.
        enabled = true;
        if (programId != -1) {
            programId = -1;
            programHandle = -1;
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public void setPaused(boolean paused) {

    }

    @Override
    public void setExtraTextures(int[] textureIds) {

    }

    @Override
    public int[] getOutputTextures() {
        return null;
    }

    @Override
    public int drawFrame(int texIn, float[] texMatrix) {
        // Example: after setEnabled(false), drawFrame(5, m) returns 5 without drawing.
        if (enabled && programId != -1) {
            texIn = drawTexture(texIn, texMatrix);
        }
        return texIn;
    }

    public void useProgram() {
        GLES20.glUseProgram(programId);
    }

    public void enableAttributes(int positionLoc, int textureCoordLoc) {
        // Android's binding reads from the buffer's current position, so it is reset to 0 before
        // each pointer call; two floats per vertex, tightly packed with stride 0.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
    }

    /**
     * Same as above but with caller-supplied buffers, e.g. a different quad; the parameters shadow
     * the fields of the same name.
     */
    public void enableAttributes(int positionLoc, FloatBuffer vertexBuffer, int textureCoordLoc, FloatBuffer textureBuffer) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
    }

    public void drawQuad() {
        // Four vertices, matching the quad passed in by enableAttributes.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void disableAttributes(int positionLoc, int textureCoordLoc) {
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
    }

    // Other names the filters use for the calls above.
    public void enableAttribs(int positionLoc, int textureCoordLoc) { enableAttributes(positionLoc, textureCoordLoc); }
    public void enableAttribs(int positionLoc, FloatBuffer vertexBuffer, int textureCoordLoc, FloatBuffer textureBuffer) { enableAttributes(positionLoc, vertexBuffer, textureCoordLoc, textureBuffer); }
    public void disableAttribs(int positionLoc, int textureCoordLoc) { disableAttributes(positionLoc, textureCoordLoc); }
    public void enableVertexAttribs(int positionLoc, int textureCoordLoc) { enableAttributes(positionLoc, textureCoordLoc); }
    public void disableVertexAttribs(int positionLoc, int textureCoordLoc) { disableAttributes(positionLoc, textureCoordLoc); }
    public void enableVertexAttributes(int positionLoc, int textureCoordLoc) { enableAttributes(positionLoc, textureCoordLoc); }
    public void disableVertexAttributes(int positionLoc, int textureCoordLoc) { disableAttributes(positionLoc, textureCoordLoc); }
    public void onInit() { init(); }
    public void onDestroy() { destroy(); }
}
