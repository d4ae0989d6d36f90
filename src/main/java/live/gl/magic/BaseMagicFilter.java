/*
 * Adds offscreen rendering to the quad filter. It owns one framebuffer whose RGBA texture receives
 * the drawn quad, and it returns that texture's id so its output can feed the next filter. The
 * order it needs is init, which through destroy frees any framebuffer, then onSizeChanged or
 * initFramebuffers, plus setViewSize so the viewport can be restored. Each pass sets the viewport
 * to the output size, draws into the framebuffer, then returns to the default framebuffer and the
 * surface viewport. A bypassed, unsized or uninitialized filter hands its input id back, and -1
 * comes back while no framebuffer exists. It also holds beauty settings with scaled setters, a 4x4
 * texture transform, and a beauty pass that reads an external OES texture.
 */
package live.gl.magic;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class BaseMagicFilter extends BaseFilter {
    /**
     * Set to 1 by both constructors.
     */
    protected final int framebufferCount;
    /**
     * When true, the render passes draw nothing and return their input id unchanged.
     */
    protected boolean bypass;
    protected float[] transformMatrix;
    protected int textureTransformHandle;
    protected int blurFactorHandle;
    protected int radiusFactorHandle;
    protected int beautyHandle;
    /**
     * Target that the input texture is bound to in drawWithBuffers and renderToFramebuffer; both
     * constructors set GL_TEXTURE_2D.
     */
    protected int textureTarget;
    protected int imageWidthFactorHandle;
    protected int imageHeightFactorHandle;
    /**
     * Index into framebuffers and textures; with a single framebuffer it always ends up 0.
     */
    protected int currentIndex;
    protected int[] framebuffers;
    protected int[] textures;
    /**
     * These are -1 until initFramebuffers allocates, and again after releaseFramebuffers; the
     * render passes need both above 0.
     */
    protected int framebufferWidth;
    protected int framebufferHeight;
    protected int cropWidth;
    protected int cropHeight;
    public int ruddy;
    public int faceWidth;
    public int faceHeight;
    public float blurSize;
    public float whitenLevel;
    public float smoothLevel;
    public float contrastLevel;
    public int smooth;
    public boolean enabled;
    public float alpha;
    public float opacity;
    public int whitening;
    public byte[] imageData;
    public PointF[] facePoints;
    public int lookupIndex;
    public boolean needsUpdate;
    /**
     * True after initFramebuffers and false after releaseFramebuffers.
     */
    private boolean framebufferReady;

    public BaseMagicFilter() {
        this.textureTarget = 3553;
        this.textureTransformHandle = -1;
        this.framebufferCount = 1;
        this.currentIndex = 0;
        this.framebuffers = null;
        this.textures = null;
        this.framebufferWidth = -1;
        this.framebufferHeight = -1;
        this.cropWidth = -1;
        this.cropHeight = -1;
        this.blurSize = 0.25f;
        this.whitenLevel = 1.0f;
        this.smoothLevel = 0.18f;
        this.contrastLevel = 1.0f;
        this.alpha = 0.0f;
        this.imageData = null;
        this.lookupIndex = 0;
    }

    /**
     * Sets the same defaults as the no-argument constructor, which uses the base class's default
     * shaders instead.
     */
    public BaseMagicFilter(final String s, final String s2) {
        super(s, s2);

        this.textureTarget = 3553;
        this.textureTransformHandle = -1;
        this.framebufferCount = 1;
        this.currentIndex = 0;
        this.framebuffers = null;
        this.textures = null;
        this.framebufferWidth = -1;
        this.framebufferHeight = -1;
        this.cropWidth = -1;
        this.cropHeight = -1;
        this.blurSize = 0.25f;
        this.whitenLevel = 1.0f;
        this.smoothLevel = 0.18f;
        this.contrastLevel = 1.0f;
        this.alpha = 0.0f;
        this.imageData = null;
        this.lookupIndex = 0;
    }

    /**
     * Alternative to init: builds the program from the given shaders and also looks up the beauty
     * uniforms. It sets initialized directly, so it neither calls destroy nor onInitialized, which
     * means no strength value is queued. The textureTransform handle keeps its previous value.
     */
    protected void initWithShaders(final String s, final String s2) {
        this.program = TextureLoader.createProgram(s, s2);
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.blurFactorHandle = GLES20.glGetUniformLocation(this.program, "blurFactor");
        this.radiusFactorHandle = GLES20.glGetUniformLocation(this.program, "radiusFactor");
        this.beautyHandle = GLES20.glGetUniformLocation(this.program, "beauty");
        this.imageWidthFactorHandle = GLES20.glGetUniformLocation(this.program, "imageWidthFactor");
        this.imageHeightFactorHandle = GLES20.glGetUniformLocation(this.program, "imageHeightFactor");
        this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.strengthHandle = GLES20.glGetUniformLocation(this.program, "strength");
        this.initialized = true;
        this.lookupIndex = 0;
        this.opacity = 0.5f;
        this.needsUpdate = false;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Stays -1 when the shader has no such uniform, and the draws then skip the matrix upload.
        this.textureTransformHandle = GLES20.glGetUniformLocation(this.program, "textureTransform");
    }

    public void setTransform(final float[] transformMatrix) {
        setTransformMatrix(transformMatrix);
    }

    public void setTransformMatrix(final float[] transformMatrix) {
        // Stored by reference and read on every draw. It must hold at least 16 floats, in
        // column-major order because transpose is false.
        this.transformMatrix = transformMatrix;
    }

    @Override
    public int drawFrame(final int n) {
        // Draws into whatever framebuffer is bound, not this filter's own, and returns 1 or -1.
        return this.drawWithBuffers(n, this.vertexBuffer, this.textureBuffer);
    }

    public void setAlpha(final float alpha) {
        this.alpha = alpha;
    }

    @Override
    public int drawWithBuffers(final int n, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        // The program is made current and queued tasks run before the initialized check, so queued
        // uniform updates are consumed even when -1 is returned.
        GLES20.glUseProgram(this.program);
        this.runPendingTasks();
        if (!this.isInitialized()) {
            return -1;
        }
        floatBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        floatBuffer2.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, 5126, false, 0, floatBuffer2);
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
        // Uploaded on every draw, so changes the caller makes to the array show up in the next
        // frame.
        if (this.textureTransformHandle >= 0 && this.transformMatrix != null) {
            GLES20.glUniformMatrix4fv(this.textureTransformHandle, 1, false, this.transformMatrix, 0);
        }
        if (n != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(this.textureTarget, 0);
            GLES20.glBindTexture(this.textureTarget, n);
            GLES20.glUniform1i(this.inputTextureHandle, 0);
        }
        this.onPreDraw();
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
        this.onPostDraw();
        GLES20.glBindTexture(this.textureTarget, 0);
        return 1;
    }

    public int drawFrame(final int n, final int n2, final int n3, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        return drawBeautyPass(n, n2, n3, floatBuffer, floatBuffer2);
    }

    public int drawFrame(final int n, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        return renderToFramebuffer(n, floatBuffer, floatBuffer2);
    }

    /**
     * n is a blur level and n2 a radius level, both divided by 10 for their uniforms. n3 is bound
     * as an external OES texture rather than textureTarget. The result is this filter's
     * framebuffer texture, n3 unchanged when the pass is skipped, or -1 without framebuffers.
     */
    public int drawBeautyPass(final int n, final int n2, int n3, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        if (this.framebuffers == null) {
            n3 = -1;
        } else if (!this.bypass && this.framebufferWidth > 0 && this.framebufferHeight > 0 && this.isInitialized()) {
            // Worked example: from 0 the increment gives 1, which is above 0 and resets to 0, so
            // the single framebuffer is always reused.
            ++this.currentIndex;
            if (this.currentIndex > 0) {
                this.currentIndex = 0;
            }
            // Offscreen drawing uses the output size; the surface viewport is put back at the end,
            // which is why setViewSize must have been called.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GLES20.glBindFramebuffer(36160, this.framebuffers[this.currentIndex]);
            GLES20.glUseProgram(this.program);
            this.runPendingTasks();
            floatBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, floatBuffer);
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            floatBuffer2.position(0);
            GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, 5126, false, 0, floatBuffer2);
            GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
            if (this.textureTransformHandle >= 0 && this.transformMatrix != null) {
                GLES20.glUniformMatrix4fv(this.textureTransformHandle, 1, false, this.transformMatrix, 0);
            }
            // 36197 is the external (OES) texture target
            if (n3 != -1) {
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(36197, 0);
                GLES20.glBindTexture(36197, n3);
                GLES20.glUniform1i(this.inputTextureHandle, 0);
            }
            // Set directly rather than queued, since the program is already current. For example,
            // n = 5 gives blurFactor 0.5 and n2 = 3 gives radiusFactor 0.3.
            GLES20.glUniform1f(this.beautyHandle, 1.0f);
            GLES20.glUniform1f(this.blurFactorHandle, 1.0f * n / 10.0f);
            GLES20.glUniform1f(this.radiusFactorHandle, 1.0f * n2 / 10.0f);
            // These are reciprocals of the output size, such as 1/1280 ≈ 0.00078; a zero output
            // size makes them Infinity.
            GLES20.glUniform1f(this.imageWidthFactorHandle, 1.0f / this.outputHeight);
            GLES20.glUniform1f(this.imageHeightFactorHandle, 1.0f / this.outputWidth);
            this.onPreDraw();
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionHandle);
            GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
            this.onPostDraw();
            GLES20.glBindTexture(36197, 0);
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
            // The framebuffer's texture now holds the result and becomes the return value.
            n3 = this.textures[this.currentIndex];
        }
        return n3;
    }

    /**
     * Cloned so the caller can reuse its array. A null argument keeps the previously stored copy.
     * The render pass itself does not read the bytes.
     */
    public int processImage(final byte[] imageData, final int n) {
        if (imageData != null) {
            this.imageData = imageData.clone();
        }
        return this.drawFrameToTexture(n);
    }

    public int processFace(final byte[] imageData, final PointF[] facePoints, final int faceWidth, final int faceHeight, final int n) {
        if (imageData != null) {
            this.imageData = imageData.clone();
        }
        // The points array is stored by reference, not copied.
        this.facePoints = facePoints;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
        return this.drawFrameToTexture(n);
    }

    public int applyFilter(final byte[] imageData, final int n) {
        return processImage(imageData, n);
    }

    public int applyFilter(final byte[] imageData, final PointF[] facePoints, final int faceWidth, final int faceHeight, final int n) {
        return processFace(imageData, facePoints, faceWidth, faceHeight, n);
    }

    public int applyFilter(final int n) {
        return drawFrameToTexture(n);
    }

    public int applyTransform(final int n) {
        return drawFrameToTexture(n);
    }

    public int drawFrameToTexture(final int n) {
        return this.renderToFramebuffer(n, this.vertexBuffer, this.textureBuffer);
    }

    /**
     * Returns textures[0] after a draw. It returns the input id when bypassed, unsized, not
     * initialized, or when no program has been built, and -1 when no framebuffer exists.
     */
    public int renderToFramebuffer(int n, final FloatBuffer floatBuffer, final FloatBuffer floatBuffer2) {
        if (this.framebuffers == null) {
            n = -1;
        } else if (!this.bypass && this.framebufferWidth > 0 && this.framebufferHeight > 0 && this.isInitialized()) {
            ++this.currentIndex;
            if (this.currentIndex > 0) {
                this.currentIndex = 0;
            }
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            if (this.framebuffers != null) {
                GLES20.glBindFramebuffer(36160, this.framebuffers[this.currentIndex]);
                // A program id of 0 means createProgram produced no program, so nothing is drawn.
                if (this.program > 0) {
                    GLES20.glUseProgram(this.program);
                    this.runPendingTasks();
                    floatBuffer.position(0);
                    GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, floatBuffer);
                    GLES20.glEnableVertexAttribArray(this.positionHandle);
                    floatBuffer2.position(0);
                    GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, 5126, false, 0, floatBuffer2);
                    GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
                    if (this.textureTransformHandle >= 0 && this.transformMatrix != null) {
                        GLES20.glUniformMatrix4fv(this.textureTransformHandle, 1, false, this.transformMatrix, 0);
                    }
                    if (n != -1) {
                        GLES20.glActiveTexture(33984);
                        GLES20.glBindTexture(this.textureTarget, 0);
                        GLES20.glBindTexture(this.textureTarget, n);
                        GLES20.glUniform1i(this.inputTextureHandle, 0);
                    }
                    this.onPreDraw();
                    GLES20.glDrawArrays(5, 0, 4);
                    GLES20.glDisableVertexAttribArray(this.positionHandle);
                    GLES20.glDisableVertexAttribArray(this.textureCoordHandle);
                    this.onPostDraw();
                    GLES20.glBindTexture(this.textureTarget, 0);
                    GLES20.glBindFramebuffer(36160, 0);
                    GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
                    if (this.textures != null) {
                        n = this.textures[this.currentIndex];
                    }
                }
            }
        }
        return n;
    }

    /**
     * These return -1 before allocation and after release; otherwise they return the current
     * index's id.
     */
    public int getCurrentFramebuffer() {
        if (this.framebuffers == null) {
            return -1;
        }
        return this.framebuffers[this.currentIndex];
    }

    /**
     * Draws the texture into this filter's framebuffer and returns the framebuffer texture (the
     * input when the pass is skipped).
     */
    public int getOutputTexture(final int n) {
        return drawFrameToTexture(n);
    }

    public int getOutputTexture() {
        return getCurrentTexture();
    }

    public int getCurrentTexture() {
        if (this.textures == null) {
            return -1;
        }
        return this.textures[this.currentIndex];
    }

    public void resize(final int width, final int height) {
        initFramebuffers(width, height);
    }

    /**
     * Reallocates only when the size differs from the current one; the same size keeps the
     * existing framebuffer and texture. Needs a current GL context.
     */
    public void initFramebuffers(final int framebufferWidth, final int framebufferHeight) {
        if (this.framebuffers != null && (this.framebufferWidth != framebufferWidth || this.framebufferHeight != framebufferHeight)) {
            this.releaseFramebuffers();
        }
        if (this.framebuffers == null) {
            this.framebufferWidth = framebufferWidth;
            this.framebufferHeight = framebufferHeight;
            this.framebuffers = new int[1];
            this.textures = new int[1];
            GLES20.glGenFramebuffers(1, this.framebuffers, 0);
            GLES20.glGenTextures(1, this.textures, 0);
            // The texture is GL_RGBA unsigned bytes with no initial data, linear min and mag
            // filtering and clamp-to-edge wrapping, attached as color attachment 0 of the
            // framebuffer.
            for (int i = 0; i < 1; ++i) {
                GLES20.glBindTexture(3553, this.textures[i]);
                GLES20.glTexImage2D(3553, 0, 6408, framebufferWidth, framebufferHeight, 0, 6408, 5121, null);
                GLES20.glTexParameterf(3553, 10240, 9729.0f);
                GLES20.glTexParameterf(3553, 10241, 9729.0f);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLES20.glBindFramebuffer(36160, this.framebuffers[i]);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[i], 0);
            }
            // Unbinding makes later drawing go to the default framebuffer.
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindFramebuffer(36160, 0);
        }
        // Set even when the existing framebuffer was kept.
        this.framebufferReady = true;
    }

    public void releaseFramebuffers() {
        if (this.textures != null) {
            for (int i = 0; i < 1; ++i) {
                // The texture is detached from the framebuffer before both are deleted.
                GLES20.glBindFramebuffer(36160, this.framebuffers[i]);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
            }
            GLES20.glDeleteTextures(1, this.textures, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffers, 0);
            this.framebuffers = null;
        }
        // Resetting the sizes to -1 makes the next initFramebuffers allocate even at the same
        // size.
        this.framebufferWidth = -1;
        this.framebufferHeight = -1;
        this.framebufferReady = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // init calls destroy first, so a re-init frees the framebuffer here; initFramebuffers must
        // run again before the passes produce output.
        this.releaseFramebuffers();
    }

    /**
     * Applies a new input size: the output takes that size and the framebuffer is (re)allocated to
     * it. Needs a current GL context.
     */
    public void onSizeChanged(final int width, final int height) {
        setOutputSize(width, height);
        initFramebuffers(width, height);
    }

    /**
     * Builds the program again (see init); subclasses look their extra uniforms up afterwards.
     */
    public void restart() {
        init();
    }

    /**
     * Drops the GL state of this filter (see destroy).
     */
    public void stop() {
        destroy();
    }

    /**
     * Hooks for filters that bind extra uniforms and textures: draw runs with the program current
     * just before the quad is drawn, releaseGl right after it.
     */
    public void draw() {
    }

    public void releaseGl() {
    }

    /**
     * Hooks for filters that keep timers or extra textures of their own; nothing to do here.
     */
    public void startScheduler() {
    }

    public void setTextures(final int[] textureIds) {
    }

    public void prepareDraw() {
    }

    /**
     * Stores the surface size that each offscreen pass restores the viewport to.
     */
    public void onSurfaceChanged(final int width, final int height) {
        setViewSize(width, height);
    }

    public boolean isFramebufferReady() {
        return this.framebufferReady;
    }

    public void setBlurSize(final int n) {
        // Worked example: 50 gives 0.25, the default, and getBlurSize multiplies by 200 to give
        // back 50.
        this.blurSize = n / 200.0f;
    }

    public void setWhitenLevel(final int n) {
        // Worked example: 10 gives 1.0, the default.
        this.whitenLevel = n / 10.0f;
    }

    public void setSmoothLevel(final int n) {
        // Worked example: 36 gives 0.18, the default, and getSmoothLevel returns 36 again.
        this.smoothLevel = n / 200.0f;
    }

    public void setContrastLevel(final int n) {
        // Worked example: 0 gives 0.8 and 100 gives 1.5.
        this.contrastLevel = 0.8f + 0.7f * (n / 100.0f);
    }

    public void setWhitening(final int whitening) {
        this.whitening = whitening;
    }

    public void setSmooth(final int smooth) {
        this.smooth = smooth;
    }

    public void setRuddy(final int ruddy) {
        this.ruddy = ruddy;
    }

    public float getWhitenLevel() {
        return this.whitenLevel;
    }

    public float getBlurSize() {
        return this.blurSize * 200.0f;
    }

    public float getSmoothLevel() {
        return this.smoothLevel * 200.0f;
    }

    public float getContrastLevel() {
        // Inverse of setContrastLevel: 1.5 reads back as 100, and the default 1.0 reads as about
        // 28.6.
        return (this.contrastLevel - 0.8f) / 0.7f * 100.0f;
    }

    public void setInputSize(final int width, final int height) {
        setCropSize(width, height);
    }

    public void setCropSize(final int cropWidth, final int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public void setLookupName(final String s) {
        final int filterIndex = MagicFilterType.INSTANCE.getFilterIndex(s);
        // Negative results are ignored, keeping the previous index.
        if (filterIndex >= 0) {
            this.lookupIndex = filterIndex;
        }
    }

    public void setOpacity(final int n) {
        // Worked example: 50 gives 0.5, the value initWithShaders sets.
        this.opacity = n * 0.01f;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
