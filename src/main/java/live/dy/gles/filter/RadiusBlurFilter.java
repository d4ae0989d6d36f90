/*
 * Blurs the input into this filter's framebuffer using twelve sample coordinates computed in the
 * vertex shader and a fragment shader taken from DYLiveCoreInstance string 3. The sample spread is
 * imageWidthFactor and imageHeightFactor, fed from texelWidth and texelHeight, times radiusFactor.
 * blurFactor and radius are private and fixed at 4.0 and 1.5. As in the other passes, init looks
 * up locations, onOutputSizeChanged makes preview-sized framebuffers, and renderFilter draws and
 * returns textureIds[0].
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import live.dy.DYLiveCoreInstance;
import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.BaseFilter;

public class RadiusBlurFilter extends BaseFilter {

    /**
     * Offsets, in steps, are four diagonals at ±4, four diagonals at ±2 and four axis points at
     * distance 4. With radiusFactor 1.5 one step is 1.5 factors, so the (4.,4.) sample sits 6
     * factors away on each axis and (-2.,-2.) sits 3 away.
     */
    private static final String vertexShader = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float imageWidthFactor;\n"
            + "uniform float imageHeightFactor;\n"
            + "uniform float radiusFactor;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 blurCoordinates0;\n"
            + "varying vec2 blurCoordinates1;\n"
            + "varying vec2 blurCoordinates2;\n"
            + "varying vec2 blurCoordinates3;\n"
            + "varying vec2 blurCoordinates4;\n"
            + "varying vec2 blurCoordinates5;\n"
            + "varying vec2 blurCoordinates6;\n"
            + "varying vec2 blurCoordinates7;\n"
            + "varying vec2 blurCoordinates8;\n"
            + "varying vec2 blurCoordinates9;\n"
            + "varying vec2 blurCoordinates10;\n"
            + "varying vec2 blurCoordinates11;\n"
            + "void main()\n"
            + "{\n"
            + "\ttextureCoordinate = (inputTextureCoordinate).xy;\n"
            + "\tgl_Position = position;\n"
            + "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*radiusFactor;\n"
            + "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(-4.,-4.);\n"
            + "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(4.,-4.);\n"
            + "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-4.,4.);\n"
            + "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(4.,4.);\n"
            + "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(-2.,-2.);\n"
            + "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(2.,-2.);\n"
            + "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(2.,2.);\n"
            + "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-2.,2.);\n"
            + "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(0.,-4.);\n"
            + "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(4.,0.);\n"
            + "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(-4.,0);\n"
            + "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(0.,4.);\n"
            + "}";

    protected int positionLoc, texCoordLoc;
    protected int widthFactorLoc, heightFactorLoc, radiusLoc, blurFactorLoc;
    protected int inputTextureLoc;

    /**
     * Neither value is reassigned in this class, so every frame uses radius 1.5 and blurFactor
     * 4.0.
     */
    private float blurFactor = 4.0f, radius = 1.5f;


    public RadiusBlurFilter() {
        super(vertexShader, DYLiveCoreInstance.getInstance().getString(3));
    }

    @Override
    public void init() {
        super.init();
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        widthFactorLoc = GLES20.glGetUniformLocation(programId, "imageWidthFactor");
        heightFactorLoc = GLES20.glGetUniformLocation(programId, "imageHeightFactor");
        radiusLoc = GLES20.glGetUniformLocation(programId, "radiusFactor");
        // blurFactor does not appear in the vertex shader, so its location comes from the fragment
        // shader. If that shader lacks the name, the location is -1 and GL ignores the upload.
        blurFactorLoc = GLES20.glGetUniformLocation(programId, "blurFactor");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height, final FrameInfo cameraTexture, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraTexture, configuration);
        // Null frame info creates no framebuffers, and renderFilter reads frameBufferIds[0].
        if (cameraTexture != null)
            createFrameBuffers(cameraTexture.getPreviewWidth(), cameraTexture.getPreviewHeight());
    }

    @Override
    public int renderFilter(final int textureId, final float[] cameraTexture) {
        // useProgram comes first because the glUniform calls below target the current program.
        useProgram();
        bindFrameBuffer(frameBufferIds[0]);
        enableVertexAttribs(positionLoc, texCoordLoc);
        // With -1 no input is bound on unit 0, and the quad is still drawn.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(inputTextureLoc, 0);
        }
        GLES20.glUniform1f(blurFactorLoc, blurFactor);
        GLES20.glUniform1f(radiusLoc, radius);
        // The texel factors set the unit step that radiusFactor scales in the vertex shader.
        GLES20.glUniform1f(widthFactorLoc, texelWidth);
        GLES20.glUniform1f(heightFactorLoc, texelHeight);
        drawQuad();
        GLES20.glBindTexture(getTextureTarget(), 0);
        disableVertexAttribs(positionLoc, texCoordLoc);
        unbindFrameBuffer();
        // Returns the framebuffer's texture, not the input id.
        return textureIds[0];
    }
}
