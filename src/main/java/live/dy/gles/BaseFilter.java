/*
 * Offscreen-render base for texture filters. A subclass implements renderFilter, and drawTexture
 * calls it with the viewport set to the framebuffer size. That happens only once
 * createFrameBuffers has built one framebuffer with one RGBA color texture and onOutputSizeChanged
 * has stored the camera info. onOutputSizeChanged also derives the frame, half, quarter and texel
 * sizes from the preview size for subclasses. destroy, and so the inherited init (which calls
 * destroy first), deletes the framebuffer and clears the camera info, so init must come before
 * createFrameBuffers and onOutputSizeChanged.
 */
package live.dy.gles;

import android.opengl.GLES20;

import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.gles.utils.GlUtils;

public abstract class BaseFilter extends TextureFilter {
    private static final String LOG_TAG = "AbstractDYGLFilterWithFBO";

    /**
     * Preview size copied from the camera info; fboWidth and fboHeight below hold the size passed
     * to createFrameBuffers and can differ from it.
     */
    public int frameWidth;
    public int frameHeight;
    public int fboWidth;
    public int fboHeight;

    public int halfWidth;
    public int halfHeight;
    public int quarterWidth;
    public int quarterHeight;

    public float texelWidth;
    public float texelHeight;

    /**
     * One-element arrays holding the GL framebuffer and its color texture; null means none exist,
     * and drawTexture then passes its input through.
     */
    public int[] frameBufferIds = null;
    public int[] textureIds = null;

    /**
     * Set by onOutputSizeChanged and cleared by destroyFrameBuffers; drawTexture renders only
     * while it is non-null.
     */
    public FrameInfo cameraInfo = null;

    public BaseFilter() {
        super(null, null);
    }

    public BaseFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo cameraInfo, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraInfo, configuration);
        this.cameraInfo = cameraInfo;
        computeSizes(cameraInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyFrameBuffers();
    }

    @Override
    public void setPaused(boolean isPaused) {

    }

    @Override
    public int drawTexture(int texIn, float[] texMatrix) {
        // Any missing piece (no framebuffer, no camera info, a zero size) skips rendering and
        // returns the input texture id unchanged, so a chain still works before setup; otherwise
        // renderFilter's return value becomes the output id.
        if (frameBufferIds != null && textureIds != null && cameraInfo != null && fboWidth > 0 && fboHeight > 0) {
            GLES20.glViewport(0, 0, fboWidth, fboHeight);
            texIn = renderFilter(texIn, texMatrix);
        }
        return texIn;
    }

    /**
     * Does nothing for a zero or negative size, and nothing when a framebuffer of the same size
     * already exists; a different size deletes and rebuilds it.
     */
    public void createFrameBuffers(int width, int height) {
        if (width > 0 && height > 0) {
            if (frameBufferIds != null && (fboWidth != width || fboHeight != height)) {
                // destroyFrameBuffers clears cameraInfo, so it is saved and restored around the
                // call; without this, drawTexture would stop rendering after every resize.
                FrameInfo info = cameraInfo;
                destroyFrameBuffers();
                cameraInfo = info;
            }
            GlUtils.checkGlError(LOG_TAG + "-->createFrameBuffers-->S");
            if (frameBufferIds == null) {
                fboWidth = width;
                fboHeight = height;
                frameBufferIds = new int[1];
                textureIds = new int[1];
                GLES20.glGenFramebuffers(1, frameBufferIds, 0);
                // generate texture
                GLES20.glGenTextures(1, textureIds, 0);
                // Bind the texture to be used
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
                // Null data only allocates storage of width × height RGBA bytes, e.g. 1280 × 720 ×
                // 4 = 3,686,400 bytes; the contents stay undefined until a draw fills them.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                // Linear filtering
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                // Clamp to edge
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // Attach the texture to FBO color attachment
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[0]);
                // The texture becomes color attachment 0, so anything drawn while this framebuffer
                // is bound lands in textureIds[0].
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, textureIds[0], 0);
                // unbind
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            GlUtils.checkGlError(LOG_TAG + "-->createFrameBuffers-->E");
        }
    }

    public void destroyFrameBuffers() {
        GlUtils.checkGlError(LOG_TAG + "-->destroyFrameBuffers-->S");
        if (textureIds != null) {
            // The texture is detached from the framebuffer before it is deleted.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, 0, 0);
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
            textureIds = null;
        }
        if (frameBufferIds != null) {
            GLES20.glDeleteFramebuffers(1, frameBufferIds, 0);
            frameBufferIds = null;
        }
        GlUtils.checkGlError(LOG_TAG + "-->destroyFrameBuffers-->E");
        // With camera info cleared, drawTexture passes input through until onOutputSizeChanged
        // supplies it again.
        cameraInfo = null;
    }

    public void bindFrameBuffer(int frameBufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    public void unbindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    // Other names the filters use for the calls above.
    public void updateSize(int width, int height) { createFrameBuffers(width, height); }
    public void setOutputSize(int width, int height) { createFrameBuffers(width, height); }
    public void bindFramebuffer(int frameBufferId) { bindFrameBuffer(frameBufferId); }
    public void unbindFramebuffer() { unbindFrameBuffer(); }
    public int drawToTexture(int texIn, float[] texMatrix) { return drawTexture(texIn, texMatrix); }

    /**
     * texUnit is the GL enum such as GL_TEXTURE1, while texSampler is the matching plain index 1;
     * the two must name the same unit or the sampler reads a different texture.
     */
    public void bindInputTexture(int uniformLoc, int texUnit, int textureId, int texSampler) {
        GLES20.glActiveTexture(texUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformLoc, texSampler);
    }

    public void unbindTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Draws into the framebuffer and returns the texture id to pass on; drawTexture has already
     * set the viewport to the framebuffer size.
     */
    public abstract int renderFilter(int previousTexId, float[] texMatrix);

    /**
     * Keeps the previous values when the info is null or has no positive size. For a 1280 × 720
     * preview: half 640 × 360, quarter 320 × 180, texel 1/1280 = 0.00078125 by 1/720 ≈ 0.00139.
     * Odd sizes round down, so 1281 gives a half width of 640.
     */
    private void computeSizes(FrameInfo cameraInfo) {
        if (cameraInfo != null && cameraInfo.getPreviewWidth() > 0 && cameraInfo.getPreviewHeight() > 0) {
            frameWidth = cameraInfo.getPreviewWidth();
            frameHeight = cameraInfo.getPreviewHeight();

            halfWidth = frameWidth / 2;
            halfHeight = frameHeight / 2;

            quarterWidth = frameWidth / 4;
            quarterHeight = frameHeight / 4;

            texelWidth = 1.0F / frameWidth;
            texelHeight = 1.0F / frameHeight;
        }
    }
}
