/*
 * Compiles a vertex shader and one of two fragment shaders at construction, picked by TextureType,
 * and caches their locations, so the constructor needs a current GL context. setDisplaySize and
 * setFlip only store state. draw reads that state, combines the caller's texture matrix with the
 * flip matrix, draws a four-vertex strip and then unbinds what it bound. release deletes the
 * program.
 */
package live.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import live.RecordEngine;
import live.gl.magic.FlipTransform;
import live.gl.magic.TextureLoader;

/**
 * GL program that draws one texture (a camera's external texture or a 2D texture) over the whole
 * viewport, with the SurfaceTexture transform and an optional mirror. It needs a current context.
 */
public class TextureProgram {

    /**
     * TEXTURE_EXT selects GL_TEXTURE_EXTERNAL_OES and the samplerExternalOES shader, TEXTURE_2D
     * the ordinary target and sampler2D.
     */
    public enum TextureType {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * aTextureCoord is fed two floats per vertex, so GL fills z with 0 and w with 1 before
     * uTexMatrix is applied; only xy of the product reach the fragment shader.
     */
    private static final String VERTEX_SHADER = "" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_2D = "" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * The extension line is required before a samplerExternalOES uniform can be declared.
     */
    private static final String FRAGMENT_SHADER_EXT = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /** Names this program in log lines. */
    public String tag = "ZC_JAVA_TextureProgram";

    private final TextureType type;
    private final int textureTarget;
    private int program;
    private int positionLocation;
    private int textureCoordLocation;
    private int texMatrixLocation;
    /**
     * Full-screen quad in clip space; the texture buffer pairs its bottom vertices with t=1 and
     * its top ones with t=0.
     */
    private final FloatBuffer vertexBuffer = GlBuffers.createFloatBuffer(FlipTransform.VERTICES);
    private final FloatBuffer textureBuffer = GlBuffers.createFloatBuffer(FlipTransform.TEXTURE_NO_ROTATION);
    /**
     * Used in place of the texture matrix when draw gets null.
     */
    private final float[] identity = new float[16];
    /**
     * Identity until setFlip rebuilds it.
     */
    private final float[] flipMatrix = new float[16];

    /**
     * Zero until setDisplaySize; while either is not positive, draw leaves the current viewport as
     * it is.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Stored, logged and returned by the getters; draw does not read them.
     */
    private int textureWidth;
    private int textureHeight;

    public TextureProgram(TextureType type) {
        this.type = type;
        this.textureTarget = type == TextureType.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        program = TextureLoader.createProgram(VERTEX_SHADER,
                type == TextureType.TEXTURE_EXT ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_2D);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        Matrix.setIdentityM(identity, 0);
        Matrix.setIdentityM(flipMatrix, 0);
    }

    public TextureType getType() {
        return type;
    }

    /**
     * Size of the surface drawn on; the viewport is set to it before each draw.
     */
    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * Size of the incoming camera image.
     */
    public void setTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        RecordEngine.logInfo(tag, "texture size " + width + "x" + height);
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    /**
     * Mirrors the picture horizontally and/or vertically.
     */
    public void setFlip(boolean flipX, boolean flipY) {
        // Starting from identity keeps repeated calls from stacking. Matrix post-multiplies, so a
        // coordinate is shifted by -0.5, scaled, then shifted back, which mirrors it about the
        // texture centre: with flipX, s=0.2 becomes -0.3, then 0.3, then 0.8.
        Matrix.setIdentityM(flipMatrix, 0);
        Matrix.translateM(flipMatrix, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(flipMatrix, 0, flipX ? -1f : 1f, flipY ? -1f : 1f, 1f);
        Matrix.translateM(flipMatrix, 0, -0.5f, -0.5f, 0f);
    }

    /**
     * A texture of this program's type with linear filtering and clamped edges.
     */
    public int createTexture() {
        // External textures come from TextureLoader; only 2D textures are set up here.
        if (type == TextureType.TEXTURE_EXT) {
            return TextureLoader.createTexture();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding keeps later texture calls on this target from changing the new texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Draws the texture; texMatrix is the SurfaceTexture transform, or null for none.
     */
    public void draw(int textureId, float[] texMatrix) {
        float[] matrix = new float[16];
        // texMatrix is the left operand, so the flip acts on the coordinate first and the
        // SurfaceTexture transform second.
        Matrix.multiplyMM(matrix, 0, texMatrix != null ? texMatrix : identity, 0, flipMatrix, 0);
        if (displayWidth > 0 && displayHeight > 0) {
            GLES20.glViewport(0, 0, displayWidth, displayHeight);
        }
        GLES20.glUseProgram(program);
        // sTexture is never set, so it keeps its default of 0 and samples unit 0, the unit bound
        // here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // Android's Matrix arrays are column-major as GL expects, hence no transpose.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, matrix, 0);
        // glVertexAttribPointer reads from the buffer's current position, so each buffer is
        // rewound before its pointer is set.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        // Two floats per vertex and four vertices: the strip forms the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Arrays, texture and program are reset so later drawing by other code does not inherit
        // them.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        // program is -1 after release, so a second call deletes nothing.
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
        program = -1;
    }
}
