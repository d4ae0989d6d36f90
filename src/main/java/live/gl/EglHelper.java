package live.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import live.RecordEngine;

/**
 * Draws textures of the camera renderer's context onto another surface. Used two ways: GLRenderer
 * builds one around a TextureProgram to draw its camera texture in its own context (getProgram,
 * createTexture, setFlip); the video encoder (a subclass) sets its input surface as output, and
 * the camera renderer shares its EGL context with it (setup) and hands it each finished frame
 * (drawTexture, then drawFrame with the frame's timestamp).
 */
public class EglHelper {
    private static final String TAG = "ZC_JAVA_EglHelper";

    private TextureProgram program;
    private Surface outputSurface;
    private EglCore eglCore;
    private WindowSurface windowSurface;
    private TextureProgram outputProgram;
    private int textureId = -1;
    private int outputWidth;
    private int outputHeight;
    private boolean flipX;
    private boolean flipY;

    public EglHelper() {
    }

    public EglHelper(TextureProgram program) {
        this.program = program;
    }

    public TextureProgram getProgram() {
        return program;
    }

    public int createTexture() {
        return program.createTexture();
    }

    public void setFlip(boolean flipX, boolean flipY) {
        this.flipX = flipX;
        this.flipY = flipY;
        if (program != null) {
            program.setFlip(flipX, flipY);
        }
    }

    /**
     * Sets the surface finished frames go to, and its size. Null stops the output.
     */
    protected synchronized void setOutputSurface(Surface surface, int width, int height) {
        releaseOutput();
        outputSurface = surface;
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * True while an output surface is set.
     */
    public synchronized boolean isReady() {
        return outputSurface != null;
    }

    public void setup(EGLContext sharedContext) {
        setup(sharedContext, textureId);
    }

    /**
     * Creates a context sharing textures with sharedContext (the caller's current one) and a
     * window surface on the output; the caller's context is current again afterwards. A positive
     * texture id becomes the texture drawn.
     */
    public synchronized void setup(EGLContext sharedContext, int texture) {
        if (texture > 0) {
            textureId = texture;
        }
        releaseOutput();
        if (outputSurface == null) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext current = EGL14.eglGetCurrentContext();
        try {
            eglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
            windowSurface = new WindowSurface(eglCore, outputSurface, false);
        } catch (RuntimeException e) {
            RecordEngine.logError(TAG, "setup failed: " + e.getMessage());
            releaseOutput();
        } finally {
            restore(display, draw, read, current);
        }
    }

    public synchronized void drawTexture(int texture) {
        textureId = texture;
    }

    /**
     * Draws the current texture on the output surface with the given timestamp (nanoseconds) and
     * swaps it out. The matrix is applied to external (camera) textures only; other textures are
     * drawn as they are. The caller's context is current again afterwards.
     */
    public synchronized void drawFrame(SurfaceTexture surfaceTexture, long timestamp, float[] matrix) {
        if (windowSurface == null || textureId <= 0) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext current = EGL14.eglGetCurrentContext();
        try {
            windowSurface.makeCurrent();
            if (outputProgram == null) {
                outputProgram = new TextureProgram(TextureProgram.TextureType.TEXTURE_2D);
                outputProgram.tag = TAG;
                outputProgram.setFlip(flipX, flipY);
            }
            outputProgram.setDisplaySize(outputWidth, outputHeight);
            outputProgram.draw(textureId, null);
            windowSurface.setPresentationTime(timestamp);
            windowSurface.swapBuffers();
        } catch (RuntimeException e) {
            RecordEngine.logError(TAG, "drawFrame failed: " + e.getMessage());
        } finally {
            restore(display, draw, read, current);
        }
        onFrameDrawn(timestamp);
    }

    /**
     * Called after each frame reached the output surface.
     */
    protected void onFrameDrawn(long timestamp) {
    }

    private static void restore(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (display != null && display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, draw, read, context);
        }
    }

    private void releaseOutput() {
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        outputProgram = null;
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Drops the program (deleting it when doEglCleanup, which needs its context current) and the
     * output context.
     */
    public synchronized void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
        releaseOutput();
    }
}
