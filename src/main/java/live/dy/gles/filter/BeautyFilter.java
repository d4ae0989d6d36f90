/*
 * Applies skin smoothing and colour lookup-table effects to each frame in one shader pass. The
 * vertex shader works out twelve blur sample positions around each texel. Each is offset by the
 * gauss uniform times the reciprocal frame size. The fragment program from the core instance
 * combines these with a quarter-size skin mask and up to three LUT images. init resolves the
 * uniform locations, creates the mask texture and registers with FilterManager, which then pushes
 * skin masks through update. renderFilter needs init to have run first, and after destroy it
 * passes its input through unchanged.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import live.dy.DYLiveCoreInstance;
import live.recorder.data.FrameInfo;
import live.dy.configuration.VideoConfiguration;
import live.dy.detect.FilterManager;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlUtils;

import static android.opengl.GLES20.*;

public class BeautyFilter extends BaseFilter implements Observer {

    private static final String TAG = "DYGLFilterFilter";

    protected int positionLoc;
    protected int texCoordLoc;

    protected int inputImageLoc;
    protected int imageWidthFactorLoc;
    protected int imageHeightFactorLoc;
    protected int imageWidthLoc;
    protected int imageHeightLoc;
    protected int faceCenterLoc;
    protected int faceRadiusLoc;
    protected int faceNumLoc;
    private int skinLoc;
    /**
     * Sampler locations for inputImageTexture2, inputImageTexture3 and inputImageTexture4, which
     * applyUniforms points at texture units 5, 6 and 7.
     */
    protected int[] lutSamplerLocs = {-1, -1, -1};

    /**
     * Holds one luminance byte per mask pixel, written by update and uploaded to unit 4 on every
     * render. It is null until a valid frame size arrives, and again after destroy.
     */
    private byte[] skinMask;

    /**
     * Single texture name, created in init, that receives the skin mask on each frame.
     */
    private int[] lutTexture = { -1 };
    /**
     * Caches loaded LUT textures by asset index, with -1 marking an image not yet loaded. It is
     * null before init and after destroy, which renderFilter treats as pass-through.
     */
    protected int[] lutTextures = null;
    protected int LUT_COUNT = 12;
    private String[] LUT_ASSETS =
            {"filter/lookup_amatorka.png",
                    "filter/lookup_miss_etikate.png",
                    "filter/fairy_tale.png",
                    "filter/nashvillemap.png",
                    "filter/lomomap_new.png",
                    "filter/vignette_map.png",
                    "filter/overlaymap.png",
                    "filter/xpromap.png",
                    "filter/vignettemap_new.png",
                    "filter/sierramap.png",
                    "filter/sierravignette.png"
            };

    /**
     * Default blur scale, sent to the shader as 25/100 = 0.25. On a 640x480 frame the (5, -8)
     * offset therefore lands 1.25 texels along x and 2 texels along y.
     */
    public static final int DEFAULT_GAUSS = 25;
    public static final float DEFAULT_STRENGTH = 0.5f;
    protected int gaussRadius = DEFAULT_GAUSS;
    protected float strength = DEFAULT_STRENGTH;
    protected int filterIndex = 0;
    protected int gaussLoc;
    protected int strengthLoc;
    protected int filterIndexLoc;

    public BeautyFilter() {
        // The twelve offsets are (±5, ±8) and (±8, ±5) in two rings of four, plus four diagonals
        // at (±4, ±4), each multiplied by singleStepOffset.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform float imageWidthFactor;\n" +
                        "uniform float imageHeightFactor;\n" +
                        "uniform float gauss;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 blurCoordinates0;\n" +
                        "varying vec2 blurCoordinates1;\n" +
                        "varying vec2 blurCoordinates2;\n" +
                        "varying vec2 blurCoordinates3;\n" +
                        "varying vec2 blurCoordinates4;\n" +
                        "varying vec2 blurCoordinates5;\n" +
                        "varying vec2 blurCoordinates6;\n" +
                        "varying vec2 blurCoordinates7;\n" +
                        "varying vec2 blurCoordinates8;\n" +
                        "varying vec2 blurCoordinates9;\n" +
                        "varying vec2 blurCoordinates10;\n" +
                        "varying vec2 blurCoordinates11;\n" +
                        "void main()\n" +
                        "{\n" +
                        "	textureCoordinate =  inputTextureCoordinate.xy;\n" +
                        "	gl_Position = position;\n" +
                        "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*gauss;\n" +
                        "	blurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(5.0, -8.0);\n" +
                        "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(5.0, 8.0);\n" +

                        "	blurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, 8.0);\n" +
                        "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, -8.0);\n" +

                        "	blurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(8.0, -5.0);\n" +
                        "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(8.0, 5.0);\n" +

                        "	blurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, 5.0);\n" +
                        "	blurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, -5.0);\n" +

                        "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, -4.0);\n" +
                        "	blurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, 4.0);\n" +
                        "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(4.0, -4.0);\n" +
                        "	blurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(4.0, 4.0);\n" +
                        "}",
                DYLiveCoreInstance.getInstance().getString(7)
        );
    }

    @Override
    public void init() {
        super.init();

        // Resets the tuning values so a re-initialised filter starts from the defaults rather than
        // from the last values given to setExtraTextures.
        gaussRadius = DEFAULT_GAUSS;
        strength = DEFAULT_STRENGTH;
        filterIndex = 0;

        positionLoc = glGetAttribLocation(programHandle, "position");
        inputImageLoc = glGetUniformLocation(programHandle, "inputImageTexture");
        texCoordLoc = glGetAttribLocation(programHandle, "inputTextureCoordinate");

        for (int i=0; i<3; i++) {
            lutSamplerLocs[i] = glGetUniformLocation(programHandle, "inputImageTexture"+(i+2));
        }

        strengthLoc = glGetUniformLocation(programHandle, "strength");
        filterIndexLoc = glGetUniformLocation(programHandle, "filterIndex");
        gaussLoc = glGetUniformLocation(programHandle, "gauss");
        imageWidthFactorLoc = glGetUniformLocation(programHandle, "imageWidthFactor");
        imageHeightFactorLoc = glGetUniformLocation(programHandle, "imageHeightFactor");
        imageWidthLoc = glGetUniformLocation(programHandle, "imageWidth");
        imageHeightLoc = glGetUniformLocation(programHandle, "imageHeight");

        faceCenterLoc = glGetUniformLocation(programHandle, "faceCenter");
        faceRadiusLoc = glGetUniformLocation(programHandle, "faceRadius");
        faceNumLoc = glGetUniformLocation(programHandle, "faceNum");
        skinLoc = glGetUniformLocation(programHandle, "skin");

        // Linear filtering and edge clamping apply when the shader samples the quarter-size mask.
        glGenTextures(1, lutTexture, 0);
        glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture[0]);
        glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20. GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        // Every slot starts at -1, so getLutTexture loads each image only the first time it is
        // asked for.
        lutTextures = new int[LUT_COUNT];
        Arrays.fill(lutTextures, -1);

        FilterManager.getInstance().register(this, FilterManager.FilterType.BEAUTYCOLOR);
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo frame, VideoConfiguration config) {
        super.onOutputSizeChanged(width, height, frame, config);

        // The mask is resized before FilterManager gets the frame info. A null frame keeps the
        // current mask and size, but the null is still handed to FilterManager.
        allocateMask(frame);

        FilterManager.getInstance().setFrameInfo(frame, FilterManager.FilterType.BEAUTYCOLOR);

        if (null != frame) {
            updateSize(frame.getWidth(), frame.getHeight());
        }
    }

    /**
     * The mask is a quarter of the width by a quarter of the height, one byte per pixel; 640x480
     * gives 19200 bytes. It is allocated again whenever the frame size changes.
     */
    private void allocateMask(FrameInfo frame) {

        // Null or non-positive sizes leave the existing mask as it was.
        if (frame == null || frame.getWidth()<=0 || frame.getHeight() <=0) {
            return;
        }

        int maskSize = frame.getWidth() * frame.getHeight() / 16;
        // A new buffer is made only when the size changes, so the same array is reused between
        // frames; a fresh buffer starts all zero.
        if (skinMask == null || skinMask.length != maskSize) {
            skinMask = new byte[maskSize];
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // With the mask gone, applyUniforms skips the mask upload and update ignores new masks.
        skinMask = null;

        if (lutTextures != null) {
            glDeleteTextures(LUT_COUNT, lutTextures, 0);
            lutTextures = null;
        }

        FilterManager.getInstance().unregister(this, FilterManager.FilterType.BEAUTYCOLOR);
    }

    @Override
    public void setExtraTextures(int[] params) {
        // Always call the base setExtraTextures first;
        super.setExtraTextures(params);

        // Fix parameters
        if (params != null) {
            // A non-null params must hold at least two entries: the filter index, then a strength
            // percentage, so 50 gives 0.5.
            filterIndex = params[0]; //param is the index set outside
            strength = params[1]/100.f; //param is the strength arg set outside
        }
    }

    @Override
    public int renderFilter(int textureId, float []cubeBuffer) {
        // Without LUT storage (before init or after destroy), the input texture id is returned
        // untouched.
        if (lutTextures != null) {

            useProgram();
            bindFramebuffer(frameBufferIds[0]);
            enableAttribs(positionLoc, texCoordLoc);

            // Apply the image texture
            if (textureId != -1) {
                glActiveTexture(GLES20.GL_TEXTURE0);
                glBindTexture(getTextureTarget(), textureId);
                glUniform1i(inputImageLoc, 0);
            }

            // Uniforms are set after useProgram because glUniform writes to the program currently
            // in use.
            applyUniforms();

            drawQuad();

            glBindTexture(getTextureTarget(), 0);

            disableAttribs(positionLoc, texCoordLoc);

            unbindFramebuffer();

            // From here the caller receives this filter's framebuffer texture instead of its
            // input.
            textureId = textureIds[0];
        }

        return textureId;
    }

    /**
     * Sets all per-frame uniforms and texture units, and must run while this filter's program is
     * in use. The blur factors and imageWidth/imageHeight all receive reciprocals of the
     * framebuffer size, for example 1/640 for a 640-wide output.
     */
    private void applyUniforms() {

        // Apply the gauss
        glUniform1f(gaussLoc, gaussRadius * 1.f / 100.f);

        // Apply the strength
        glUniform1f(strengthLoc, strength);
        // Apply the filter index
        glUniform1f(filterIndexLoc, filterIndex * 1.f);
        glUniform1f(imageWidthFactorLoc, 1.0f / fboWidth);
        glUniform1f(imageHeightFactorLoc, 1.0f / fboHeight);
        glUniform1f(imageWidthLoc, 1.0f / fboWidth);
        glUniform1f(imageHeightLoc, 1.0f / fboHeight);

        // faceNum is set to zero on every frame.
        glUniform1f(faceNumLoc, 0);
        if (skinMask != null) {
            glActiveTexture(GLES20.GL_TEXTURE4);
            glBindTexture(GL_TEXTURE_2D, lutTexture[0]);
            // The dimensions come from fboWidth and fboHeight divided by 4, but the buffer was
            // sized from the frame, so the two must agree.
            glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GL_LUMINANCE, fboWidth / 4, fboHeight / 4, 0,
                    GL_LUMINANCE, GL_UNSIGNED_BYTE, ByteBuffer.wrap(skinMask));
            // The shader's skin sampler reads texture unit 4.
            glUniform1i(skinLoc, 4);
        }

        // Apply LUT textures
        glActiveTexture(GLES20.GL_TEXTURE5);
        // Unit 5 holds the primary LUT. Indices 1, 2, 4, 5, 6, 7 and 8 map to assets 0, 1, 2, 3,
        // 4, 7 and 10. Any other index binds nothing, leaving the unit's previous binding in
        // place.
        switch (filterIndex) {
            case 1:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(0));
                break;
            case 2:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(1));
                break;
            case 4:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(2));
                break;
            case 5:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(3));
                break;
            case 6:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(4));
                break;
            case 7:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(7));
                break;
            case 8:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(10));
                break;
        }
        glUniform1i(lutSamplerLocs[0], 5);

        glActiveTexture(GLES20.GL_TEXTURE6);
        // Only indices 6, 7 and 8 bind a second LUT on unit 6, using assets 5, 8 and 6
        // respectively.
        switch (filterIndex) {
            case 6:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(5));
                break;
            case 7:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(8));
                break;
            case 8:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(6));
                break;
        }
        glUniform1i(lutSamplerLocs[1], 6);

        glActiveTexture(GLES20.GL_TEXTURE7);
        // Only index 8 binds a third LUT, asset 9, on unit 7.
        switch (filterIndex) {
            case 8:
                glBindTexture(GL_TEXTURE_2D, getLutTexture(9));
                break;
        }
        glUniform1i(lutSamplerLocs[2], 7);
    }

    /**
     * Loads the asset on its first request and caches the texture name, so later frames reuse it.
     * lutTextures must be non-null, which renderFilter checks before applyUniforms runs.
     */
    private int getLutTexture(int lutIndex) {
        if (lutTextures[lutIndex] == -1) {
            lutTextures[lutIndex] = GlUtils.loadTexture(DYLiveCoreInstance.getInstance().
                    getContext(), LUT_ASSETS[lutIndex]);
        }
        return lutTextures[lutIndex];
    }

    @Override
    public void update(Observable observable, Object o) {
        // The observed object must be a byte array. Only mask.length bytes are copied: a mask
        // longer than skinMask makes arraycopy throw, and a shorter one leaves bytes from earlier
        // frames at the end.
        byte [] mask = (byte[])o;
        if (null != mask && skinMask != null) {
            System.arraycopy(mask, 0, skinMask, 0, mask.length);
        }
    }
}
