/*
 * Feeds a GL program built from a vertex shader that computes twelve offset sample coordinates
 * around each texel and a fragment shader whose source comes from DYLiveCore. onInit builds the
 * program, caches its uniform locations, creates an empty mask texture and loads eleven lookup
 * images. onPreDraw then sets the per-frame values: gauss from smooth, strength from opacity, the
 * filter index, pixel size, the mask on unit 4 and lookup images on units 5 to 7. onDestroy
 * deletes the lookup images, so onPreDraw may only run between onInit and onDestroy.
 */
package live.gl.magic;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

import live.DYLiveCore;

import static android.opengl.GLES20.*;

public class MagicBeautyFilter extends BaseMagicFilter {

    /**
     * Uniform locations filled in onInit; a location of -1, for a name the shader lacks, makes the
     * matching glUniform call in onPreDraw do nothing.
     */
    protected int gaussLocation;
    protected int widthFactorLocation;
    protected int heightFactorLocation;
    protected int imageWidthLocation;
    protected int imageHeightLocation;
    protected int filterIndexLocation;
    protected int faceCenterLocation;
    protected int faceRadiusLocation;
    protected int faceNumLocation;
    /**
     * Locations of inputImageTexture2, 3 and 4, pointed at texture units 5, 6 and 7 on every
     * onPreDraw; -1 until onInit looks them up.
     */
    protected int [] extraTextureLocations = new int[] {-1, -1, -1};

    /**
     * singleStepOffset is one pixel (the width and height factors are 1/framebuffer size) times
     * gauss, and each coordinate sits at a fixed multiple of it: eight on a ring about 9.4 steps
     * out, at (±5,±8) and (±8,±5), and four at (±4,±4). With a 720-wide framebuffer and gauss 0.5,
     * (5,-8) lands 2.5 pixels along x and 4 pixels along -y.
     */
    private static final String BLUR_VERTEX_SHADER = "" +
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
            "\ttextureCoordinate =  inputTextureCoordinate.xy;\n" +
            "\tgl_Position = position;\n" +
            "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*gauss;\n" +
            "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(5.0, -8.0);\n" +
            "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(5.0, 8.0);\n" +
            "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, 8.0);\n" +
            "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(-5.0, -8.0);\n" +
            "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(8.0, -5.0);\n" +
            "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(8.0, 5.0);\n" +
            "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, 5.0);\n" +
            "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-8.0, -5.0);\n" +
            "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, -4.0);\n" +
            "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(-4.0, 4.0);\n" +
            "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(4.0, -4.0);\n" +
            "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(4.0, 4.0);\n" +
            "}";

    private int skinLocation;
    /** 1 while the frames come with a quarter-resolution skin mask in imageData. */
    protected int frameType = 1;
    /**
     * One-element array so glGenTextures can write the handle; the texture is created once in
     * onInit and gets new pixels on each onPreDraw where frameType is 1.
     */
    private int[] skinTexture = new int[] { -1 };

    /**
     * Null until onInit and again after onDestroy; onPreDraw indexes it without a check.
     */
    protected int[] lookupTextures = null;
    protected int lookupTextureCount = 11;

    public MagicBeautyFilter() {
        super(BLUR_VERTEX_SHADER, DYLiveCore.getInstance().getShaderSource(4));
        // Runs after super has built the program; if program is not yet valid here, the returned
        // location is -1.
        textureTransformHandle = glGetUniformLocation(program,
                "textureTransform");
    }

    /**
     * onInit calls this and not super.onInit, so the program, the handles the base draw path uses
     * and the initialized flag are all set here.
     */
    protected void createProgram() {
        program = TextureLoader.createProgram(vertexShader, fragmentShader);
        positionHandle = glGetAttribLocation(program, "position");
        inputTextureHandle = glGetUniformLocation(program,
                "inputImageTexture");
        textureCoordHandle = glGetAttribLocation(program,
                "inputTextureCoordinate");
        initialized = true;
    }

    @Override
    protected void onInit() {
        createProgram();
        for (int i = 0; i < 3; ++i) {
            extraTextureLocations[i] = glGetUniformLocation(getProgram(), "inputImageTexture" + (i+2));
        }
        strengthHandle = glGetUniformLocation(program, "strength");
        filterIndexLocation = glGetUniformLocation(program, "filterIndex");
        gaussLocation = glGetUniformLocation(program, "gauss");
        widthFactorLocation = glGetUniformLocation(program, "imageWidthFactor");
        heightFactorLocation = glGetUniformLocation(program, "imageHeightFactor");
        imageWidthLocation = glGetUniformLocation(program, "imageWidth");
        imageHeightLocation = glGetUniformLocation(program, "imageHeight");
        faceCenterLocation = glGetUniformLocation(program, "faceCenter");
        faceRadiusLocation = glGetUniformLocation(program, "faceRadius");
        faceNumLocation = glGetUniformLocation(program, "faceNum");
        skinLocation = glGetUniformLocation(getProgram(), "skin");
        // No pixels are given here; storage comes with the first glTexImage2D in onPreDraw. Linear
        // filtering lets the quarter-size mask be sampled smoothly across the full frame, and
        // CLAMP_TO_EDGE with no mipmaps is what GLES 2.0 needs for non-power-of-two sizes.
        glGenTextures(1, skinTexture, 0);
        glBindTexture(GL_TEXTURE_2D, skinTexture[0]);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // The order fixes which image each lookupIndex selects in onPreDraw;
        // lookupTextureCount must match this length for onDestroy.
        lookupTextures = new int[11];
        lookupTextures[0] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/lookup_amatorka.png");
        lookupTextures[1] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/lookup_miss_etikate.png");
        lookupTextures[2] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/fairy_tale.png");
        lookupTextures[3] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/nashvillemap.png");
        lookupTextures[4] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/lomomap_new.png");
        lookupTextures[5] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/vignette_map.png");
        lookupTextures[6] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/overlaymap.png");
        lookupTextures[7] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/xpromap.png");
        lookupTextures[8] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/vignettemap_new.png");
        lookupTextures[9] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/sierramap.png");
        lookupTextures[10] = TextureLoader.loadTexture(DYLiveCore.getInstance().getContext(), "filter/sierravignette.png");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check turns a second onDestroy into a no-op.
        if (lookupTextures != null) {
            glDeleteTextures(lookupTextureCount, lookupTextures, 0);
            lookupTextures = null;
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // Multiplying by 1.0f first makes the division floating point, so smooth 50 gives gauss
        // 0.5.
        GLES20.glUniform1f(gaussLocation, smooth * 1.0f / 100);
        GLES20.glUniform1f(strengthHandle, opacity);
        // The shader gets the same index as a float, for example 7.0 for lookupIndex 7.
        GLES20.glUniform1f(filterIndexLocation, 1.0f * lookupIndex);
        // One pixel in texture coordinates, for example 1/720, about 0.00139.
        GLES20.glUniform1f(widthFactorLocation, 1.0f / framebufferWidth);
        GLES20.glUniform1f(heightFactorLocation, 1.0f / framebufferHeight);
        GLES20.glUniform1f(imageWidthLocation, 1.0f / framebufferWidth);
        GLES20.glUniform1f(imageHeightLocation, 1.0f / framebufferHeight);
        // The skin mask is uploaded only for frame type 1, at a quarter of the frame resolution
        // with one byte per pixel, so imageData must hold at least (cropWidth/4)*(cropHeight/4)
        // bytes.
        if (1 == frameType && null != imageData) {
            // For a 720x1280 crop the upload is a 180x320 mask, reading 57,600 bytes from
            // imageData.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, skinTexture[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, cropWidth / 4, cropHeight / 4, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(imageData));
            GLES20.glUniform1i(skinLocation, 4);
        }

        // lookupIndex picks the image for unit 5: 1→[0], 2→[1], 4→[2], 5→[3], 6→[4], 7→[7],
        // 8→[10]. For any other index, such as 0 or 3, nothing is bound and the unit keeps the
        // texture it last held.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        switch (lookupIndex) {
            case 1:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[0]);
                break;
            case 2:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[1]);
                break;
            case 4:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[2]);
                break;
            case 5:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[3]);
                break;
            case 6:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[4]);
                break;
            case 7:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[7]);
                break;
            case 8:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[10]);
                break;
        }
        // The sampler is set to unit 5 every frame, whether or not the switch bound anything.
        GLES20.glUniform1i(extraTextureLocations[0], 5);
        // Unit 6 gets a second image only for indices 6, 7 and 8 ([5], [8], [6]).
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        switch (lookupIndex) {
            case 6:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[5]);
                break;
            case 7:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[8]);
                break;
            case 8:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[6]);
                break;
        }
        GLES20.glUniform1i(extraTextureLocations[1], 6);
        // Only index 8 uses unit 7, so it draws on three images: [10], [6] and [9].
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        switch (lookupIndex) {
            case 8:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextures[9]);
                break;
        }
        GLES20.glUniform1i(extraTextureLocations[2], 7);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);
    }
}
