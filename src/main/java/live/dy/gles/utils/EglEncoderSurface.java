/*
 * Binds an Android Surface to an EGL window surface with its own OpenGL ES 2 context, so GL
 * drawing on the calling thread lands in that Surface. The constructor does all EGL setup through
 * initEgl and can share objects with a caller's context. To produce a frame, call makeCurrent (or
 * an alias), draw, then call setPresentationTime and swapBuffers, or swapBuffers(long) for both.
 * release tears everything down.
 */
package live.dy.gles.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

public class EglEncoderSurface {
    /**
     * Config attribute key that initEgl sets to 1 to request a recordable config.
     */
    private static final int RECORDABLE_ANDROID = 0x3142;
    private Surface surface = null;

    private EGLDisplay display = null;
    private EGLContext context = null;
    private EGLSurface eglSurface = null;

    /**
     * Throws before any EGL work if surface is null; a null eglContext is accepted and means no
     * sharing.
     */
    public EglEncoderSurface(EGLContext eglContext, Surface surface) {
        if (surface == null) {
            throw new NullPointerException();
        }
        this.surface = surface;
        initEgl(eglContext);
    }

    /**
     * Destroys the window surface before its context, then detaches the calling thread and
     * terminates the display; afterwards the Surface is released and every field is null, so the
     * object cannot be reused.
     */
    public void release() {
        EGL14.eglDestroySurface(display, eglSurface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);

        if (null != surface) {
            surface.release();
            surface = null;
        }
        display = null;
        context = null;
        eglSurface = null;
    }

    public Surface getSurface() {
        return surface;
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * Reports failure through the return value instead of throwing, unlike makeCurrent.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, eglSurface);
    }

    /**
     * The nanosecond timestamp attaches to the frame submitted by the next swapBuffers on this
     * surface.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs);
    }

    // Names the encoders call: bind this surface before GL draws into it, and submit a frame
    // stamped with its time.
    public void releaseEgl() { makeCurrent(); }
    public void drawFrame() { makeCurrent(); }
    public boolean swapBuffers(long nsecs) {
        setPresentationTime(nsecs);
        return swapBuffers();
    }

    /**
     * Prepares EGL.
     */
    private void initEgl(EGLContext eglContext) {
        // EGL_NO_CONTEXT makes the new context share no objects with any other.
        if (eglContext == null) {
            eglContext = EGL14.EGL_NO_CONTEXT;
        }

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Requests 8-bit red, green and blue, ES2 rendering and the recordable flag; alpha, depth
        // and stencil are left unconstrained.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one matching config, and configs[0] is then used for both the context
        // and the window surface.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
        }

        int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        context = EGL14.eglCreateContext(display, configs[0], eglContext, attrib_list, 0);
        GlUtils.checkEglError("eglCreateContext");
        if (context == null) {
            throw new RuntimeException("null context");
        }

        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, surfaceAttribs, 0);
        GlUtils.checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
    }

}
