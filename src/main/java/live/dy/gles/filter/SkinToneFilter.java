/*
 * Runs a skin-tone pass through a pass-through vertex shader and a fragment shader from
 * DYLiveCoreInstance string 2, feeding it a vec4 of tuning params and a vec2 step offset.
 * setExtraTextures maps four integers into the params. onOutputSizeChanged makes framebuffers and
 * then derives the step from the framebuffer size.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.dy.DYLiveCoreInstance;
import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.BaseFilter;

public class SkinToneFilter extends BaseFilter {
    /**
     * paramValues starts from these values and keeps them until setExtraTextures receives exactly
     * four values.
     */
    public static final float defaultParam0 = 0.81f;
    public static final float defaultParam1 = 0.59f;
    public static final float defaultParam2 = 0.56f;
    public static final float defaultParam3 = 0.16f;

    private static final String vertexShader = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + " \n"
            + "varying vec2 textureCoordinate;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    protected int positionLoc = -1;
    protected int texCoordLoc = -1;
    protected int textureLoc = -1;

    private int stepOffsetLoc;
    private int paramsLoc;

    private float[] paramValues = { defaultParam0, defaultParam1, defaultParam2, defaultParam3 };
    /**
     * Stays {0, 0} until a positive framebuffer size is seen.
     */
    private float[] stepOffset = {0, 0};

    public SkinToneFilter() {
        super(vertexShader, DYLiveCoreInstance.getInstance().getString(2));
    }

    @Override
    public void init() {
        super.init();
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(programId, "inputTexture");
        stepOffsetLoc = GLES20.glGetUniformLocation(programId, "singleStepOffset");
        paramsLoc = GLES20.glGetUniformLocation(programId, "params");
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height, final FrameInfo cameraTexture, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraTexture, configuration);
        if (cameraTexture != null)
            createFrameBuffers(cameraTexture.getPreviewWidth(), cameraTexture.getPreviewHeight());
        // Runs after createFrameBuffers, so fboWidth and fboHeight are read once the framebuffers
        // for this size are made.
        updateStepOffset(fboWidth, fboHeight);
    }

    @Override
    public int renderFilter(final int textureId, final float[] cameraTexture) {
        useProgram();
        bindFrameBuffer(frameBufferIds[0]);
        enableVertexAttribs(positionLoc, texCoordLoc);

        // Both uniforms are re-sent on every frame after useProgram, so changes to the arrays
        // apply on the next render.
        GLES20.glUniform2fv(stepOffsetLoc, 1, FloatBuffer.wrap(stepOffset));
        GLES20.glUniform4fv(paramsLoc, 1, FloatBuffer.wrap(paramValues));

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(textureLoc, 0);
        }
        drawQuad();

        GLES20.glBindTexture(getTextureTarget(), 0);
        disableVertexAttribs(positionLoc, texCoordLoc);
        unbindFrameBuffer();

        return textureIds[0];
    }

    @Override
    public void setExtraTextures(final int[] textures) {
        super.setExtraTextures(textures);

        // Null or any length other than four leaves the params unchanged, although the base call
        // has already run.
        if (textures == null || textures.length != 4) {
            return;
        }

        float change0 = textures[0] / 100.0f;
        float change1 = textures[1] / 100.0f;
        float change2 = textures[2] / 100.0f;
        float change3 = textures[3] / 100.0f;
        // Example with all inputs 50: 1-0.5*0.67 = 0.665, 1-0.5*0.37 = 0.815, 1-(0.6+0.125) =
        // 0.275, 0.5*0.2 = 0.1. All zeros give 1, 1, 0.4, 0.
        paramValues[0] = 1 - change0 * 0.67f;
        paramValues[1] = 1 - change1 * 0.37f;
        paramValues[2] = 1 - (0.6f + change2 * 0.25f);
        paramValues[3] = change3 * 0.20f;
    }

    private void updateStepOffset(final int width, final int height) {
        if (width > 0 && height > 0) {
            // Each value is 2 divided by that dimension: 720x1280 gives 2/720 ≈ 0.00278 and 2/1280
            // = 0.0015625. A zero or negative size keeps the previous values.
            stepOffset[0] = 2.0f / width;
            stepOffset[1] = 2.0f / height;
        }
    }
}
