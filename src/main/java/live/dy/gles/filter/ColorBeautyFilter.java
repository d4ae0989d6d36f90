/*
 * Runs a skin-smoothing color pass: the vertex shader computes twelve sample coordinates around
 * each pixel, offset by the texel factors times gauss, and the fragment shader comes from
 * DYLiveCoreInstance string 4. The filter also observes FilterManager for skin data and copies it
 * into skinBuffer. onOutputSizeChanged sizes that buffer from the preview, and renderFilter
 * uploads it each frame as a luminance texture on unit 4 while skinDetectValue is exactly 1.0.
 * init creates that texture and registers the observer, and destroy frees the texture and
 * unregisters. setExtraTextures turns four integers into the blur, contrast, white and saturation
 * uniforms.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Observable;
import java.util.Observer;

import live.dy.DYLiveCoreInstance;
import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlUtils;
import live.dy.observe.FilterManager;
import live.dy.observe.FilterManager.FilterType;

public class ColorBeautyFilter extends BaseFilter implements Observer {

    public static final int DEFAULT_SIZE = 25;

    /**
     * Sample offsets, in units of singleStepOffset, are (±5,±8), (±8,±5) and (±4,±4). With gauss
     * 0.25, the vec2(5.0, -8.0) sample lands at (1.25, -2.0) times the width and height factors.
     */
    private static final String vSkinSmooth = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float imageWidthFactor;\n"
            + "uniform float imageHeightFactor;\n"
            + "uniform float gauss;\n"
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
            + "\ttextureCoordinate =  inputTextureCoordinate.xy;\n"
            + "\tgl_Position = position;\n"
            + "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*gauss;\n"
            + "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(5.0, -8.0);\n"
            + "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(5.0, 8.0);\n"
            + "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, 8.0);\n"
            + "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, -8.0);\n"
            + "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(8.0, -5.0);\n"
            + "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(8.0, 5.0);\n"
            + "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, 5.0);\n"
            + "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, -5.0);\n"
            + "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, -4.0);\n"
            + "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, 4.0);\n"
            + "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(4.0, -4.0);\n"
            + "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(4.0, 4.0);\n"
            + "}";
    /**
     * Holds one byte per pixel over a sixteenth of the preview area. update fills it and
     * renderFilter uploads it, and it stays null until a positive preview size arrives.
     */
    private byte[] skinBuffer;
    protected int positionLoc, texCoordLoc;
    protected int gaussLoc, blurLoc, whiteLoc, saturateLoc, contrastLoc, skinDetectLoc;
    protected int widthFactorLoc, heightFactorLoc, rotationLoc;
    protected int inputTextureLoc, skinLoc;
    //高斯采样偏移倍数
    public float blurStrength = 0.25f;
    //皮肤检测，为1.0时上传皮肤数据纹理
    public float skinDetectValue = 1.0f;
    //磨皮程度
    public float blurValue = 0.68f;
    //美白程度
    public float whiteValue = 0.22f;
    //饱和度
    public float saturateValue = 0.2f;
    //0.7,对比度
    public float contrastValue = 0.7f;

    /**
     * Holds the single skin texture made in createTexture; it is null before init and after
     * destroy.
     */
    private int[] textureIds2;

    public ColorBeautyFilter() {
        super(vSkinSmooth, DYLiveCoreInstance.getInstance().getString(4));
    }

    @Override
    public void init() {
        super.init();

        GlUtils.checkGlError("DYGLColorFilter-->surfaceCreate-->S");
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        widthFactorLoc = GLES20.glGetUniformLocation(programId, "imageWidthFactor");
        heightFactorLoc = GLES20.glGetUniformLocation(programId, "imageHeightFactor");
        gaussLoc = GLES20.glGetUniformLocation(programId, "gauss");
        rotationLoc = GLES20.glGetUniformLocation(programId, "rotation");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        skinLoc = GLES20.glGetUniformLocation(programId, "skin");
        blurLoc = GLES20.glGetUniformLocation(programId, "blur");
        whiteLoc = GLES20.glGetUniformLocation(programId, "white");
        saturateLoc = GLES20.glGetUniformLocation(programId, "saturate");
        contrastLoc = GLES20.glGetUniformLocation(programId, "contrast");
        skinDetectLoc = GLES20.glGetUniformLocation(programId, "skinDetect");
        GlUtils.checkGlError("DYGLColorFilter-->surfaceCreate-->E");

        createTexture();
        // The observer stays registered until destroy removes it under the same FilterType.
        FilterManager.getInstance().addObserver(this, FilterType.BEAUTYCOLOR);

    }

    @Override
    public int renderFilter(final int textureId, final float[] cameraTexture) {
        GlUtils.checkGlError("DYGLColorFilter-->onDrawToTexture-->S");
        useProgram();
        bindFrameBuffer(frameBufferIds[0]);
        enableVertexAttribs(positionLoc, texCoordLoc);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureTarget(), textureId);
            GLES20.glUniform1i(inputTextureLoc, 0);
        }
        // These uniforms are re-sent on every frame, so changes to the public fields or through
        // setExtraTextures take effect on the next render.
        GLES20.glUniform1f(gaussLoc, blurStrength);
        GLES20.glUniform1f(blurLoc, blurValue);
        GLES20.glUniform1f(whiteLoc, whiteValue);
        GLES20.glUniform1f(saturateLoc, saturateValue);
        GLES20.glUniform1f(contrastLoc, contrastValue);
        GLES20.glUniform1f(skinDetectLoc, skinDetectValue);
        GLES20.glUniform1f(widthFactorLoc, texelWidth);
        GLES20.glUniform1f(heightFactorLoc, texelHeight);
        // rotation is always sent as 0.
        GLES20.glUniform1f(rotationLoc, 0);

        // The comparison is exact, so any other skinDetectValue, such as 0.99f, skips the upload,
        // and the skin sampler keeps the unit it was last set to.
        if (skinBuffer != null && 1.0f == skinDetectValue) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds2[0]);
            // glTexImage2D reallocates the texture on each frame and reads quarterWidth times
            // quarterHeight bytes from skinBuffer, so that size must fit the buffer from
            // computeSizes. For example, 1280x720 gives 57600 bytes, a 320x180 luminance image.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, quarterWidth,
                    quarterHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(skinBuffer));
            GLES20.glUniform1i(skinLoc, 4);
        }

        drawQuad();
        GLES20.glBindTexture(getTextureTarget(), 0);
        disableVertexAttribs(positionLoc, texCoordLoc);
        unbindFrameBuffer();
        GlUtils.checkGlError("DYGLColorFilter-->onDrawToTexture-->E");
        return textureIds[0];
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height, FrameInfo cameraTexture, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraTexture, configuration);
        // computeSizes and the framebuffer step both skip null frame info, which leaves skinBuffer
        // as it was and creates no framebuffers.
        computeSizes(cameraTexture);

        // 将帧信息交给管理器
        FilterManager.getInstance().setCameraInfo(cameraTexture, FilterType.BEAUTYCOLOR);

        if (cameraTexture != null)
            createFrameBuffers(cameraTexture.getPreviewWidth(), cameraTexture.getPreviewHeight());

    }

    @Override
    public void destroy() {
        super.destroy();
        deleteTexture();
        // Nulling the buffer turns any update that arrives before removeObserver into a no-op.
        skinBuffer = null;
        FilterManager.getInstance().removeObserver(this, FilterType.BEAUTYCOLOR);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Image skin data update
        byte[] tmpBuffer = (byte[])data;
        // Data that arrives before the first valid size change is dropped. The copy uses the
        // incoming array's length and writes from index 0 over the existing buffer.
        if (tmpBuffer != null && skinBuffer != null)
            System.arraycopy(tmpBuffer, 0, skinBuffer, 0, tmpBuffer.length);
    }

    @Override
    public void setExtraTextures(final int[] textures) {
        // The base handling runs first. The method then reads the first four entries, and null
        // leaves all four values unchanged.
        super.setExtraTextures(textures);
        if (textures != null) {
            // Example input {50, 50, 22, 25}: blur 1.2*50/200 = 0.3, contrast 0.5*0.7+0.8 = 1.15,
            // white 0.22, saturate 1.6*25/200 = 0.2. An input of 0 gives contrast 0.8, not the 0.7
            // default, and each expression stays in float math.
            blurValue = 1.2f * textures[0] / 200.0f;
            contrastValue = textures[1] / 100.0f * 0.7f + 0.8f;
            whiteValue = 1.0f * textures[2] / 100.0f;
            saturateValue = 1.6f * textures[3] / 200.0f;
        }
    }

    private void computeSizes(FrameInfo info) {
        if (info != null) {
            // Allocated on the first size and again whenever the preview size changes.
            if (info.getPreviewWidth() > 0 && info.getPreviewHeight() > 0) {
                // Example 1280x720: 921600/16 = 57600. The array is replaced only when this length
                // changes, so a size change with the same area, such as 720x1280, keeps the old
                // array.
                int size = info.getPreviewWidth() * info.getPreviewHeight() / 16;
                if (skinBuffer == null || skinBuffer.length != size)
                    skinBuffer = new byte[size];
            }
        }
    }

    private void createTexture() {
        // The null guard stops a repeated init from generating a second texture; deleteTexture
        // resets the array to null so a later init can make a new one.
        if (textureIds2 == null) {
            textureIds2 = new int[1];
            textureIds2[0] = -1;
            // Unit 4 is the same unit renderFilter binds the skin texture on.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glGenTextures(1, textureIds2, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds2[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            // GLES 2.0 treats non-power-of-two textures as incomplete unless wrap is CLAMP_TO_EDGE
            // and the min filter uses no mipmaps. These LINEAR and CLAMP settings meet that for
            // sizes like 320x180.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    private void deleteTexture() {
        if (textureIds2 != null) {
            GLES20.glDeleteTextures(1, textureIds2, 0);
            textureIds2 = null;
        }
    }
}
