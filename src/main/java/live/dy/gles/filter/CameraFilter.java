/*
 * Draws the camera's external OES texture into this filter's own framebuffer, transforming texture
 * coordinates by the per-frame matrix passed to renderFilter. init looks up the shader locations
 * after super.init has built the program. onOutputSizeChanged allocates framebuffers at the
 * preview size. renderFilter then draws one quad and returns the texture paired with
 * frameBufferIds[0].
 */
package live.dy.gles.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlUtils;
import live.dy.media.Logger2;

public class CameraFilter extends BaseFilter {

    private static final String TAG = "DYGLCameraFilter";
    private static final String vertexShader = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "\tgl_Position = position;\n"
            + "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "}";
    /**
     * The samplerExternalOES sampler needs the GL_OES_EGL_image_external extension and a texture
     * bound to the target returned by getTextureTarget.
     */
    private static final String fragmentShader = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "\n"
            + "uniform samplerExternalOES inputTexture;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "\tgl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}";

    /**
     * These locations stay -1 until init runs against the linked program.
     */
    protected int positionLoc = -1;
    protected int texCoordLoc = -1;
    protected int transformLoc = -1;
    protected int inputTextureLoc = -1;

    public CameraFilter() {
        super(vertexShader, fragmentShader);
    }


    @Override
    public void onOutputSizeChanged(final int width, final int height, FrameInfo cameraTexture, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraTexture, configuration);
        Logger2.error(TAG, "surfaceChange start createFrameBuffer");
        // renderFilter needs the framebuffers made here, so frame info with a preview size must
        // arrive before the first render.
        if (cameraTexture != null)
            createFrameBuffers(cameraTexture.getPreviewWidth(), cameraTexture.getPreviewHeight());
    }

    @Override
    public int renderFilter(final int textureId, final float[] cameraTexture) {
        GlUtils.checkGlError(TAG + "-->onDrawToTexture-->S");

        // The glUniform calls below act on the current program, so useProgram must come first.
        useProgram();
        bindFrameBuffer(frameBufferIds[0]);
        enableVertexAttribs(positionLoc, texCoordLoc);

        // This is skipped when the shader has no transform uniform or no matrix is given, and the
        // uniform then keeps its last value.
        if ((transformLoc >= 0) && (cameraTexture != null)) {
            GLES20.glUniformMatrix4fv(transformLoc, 1, false, cameraTexture, 0);
        }

        // A textureId of -1 leaves unit 0 as it was, and the quad is still drawn.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(inputTextureLoc, 0);
        }
        drawQuad();

        GLES20.glBindTexture(getTextureTarget(), 0);
        disableVertexAttribs(positionLoc, texCoordLoc);
        unbindFrameBuffer();

        GlUtils.checkGlError(TAG + "-->onDrawToTexture-->E");

        // The caller gets this filter's output texture, not the input textureId.
        return textureIds[0];
    }

    @Override
    public void setPaused(boolean val) {
    }

    @Override
    public int getTextureTarget() {
        // Every bind and unbind in renderFilter uses this target, which matches the external
        // sampler in the fragment shader.
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void init() {
        super.init();

        GlUtils.checkGlError(TAG + "-->surfaceCreate-->S");

        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        transformLoc = GLES20.glGetUniformLocation(programId, "textureTransform");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputTexture");

        GlUtils.checkGlError(TAG + "-->surfaceCreate-->E");

    }
}
