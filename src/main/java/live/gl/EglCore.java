/*
 * Owns one EGL display connection and one GLES 2 context, both created in the constructor, plus
 * the window surfaces made on them. The constructor initialises the default display and picks an
 * RGBA8888 GLES 2 config, adding the recordable attribute when FLAG_RECORDABLE is set. It then
 * creates the context, sharing with the given one. Callers create window surfaces, make them
 * current, set presentation times and swap. release destroys the context but leaves the display
 * initialised.
 */
package live.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import live.RecordEngine;

/**
 * One EGL display and GLES 2 context, optionally sharing textures with another context (the
 * camera renderer's), with the config made recordable when FLAG_RECORDABLE is set.
 */
public class EglCore {
    private static final String TAG = "ZC_JAVA_EglCore";

    /** Makes the config usable for the input surface of a video encoder. */
    public static final int FLAG_RECORDABLE = 0x01;
    /**
     * Attribute id of the Android recordable-config EGL extension, for which EGL14 has no
     * constant.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCore(EGLContext sharedContext, int flags) {
        // Null means no sharing, which EGL expects as EGL_NO_CONTEXT rather than null.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // The major and minor versions are written to version[0] and version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Without FLAG_RECORDABLE the pair becomes EGL_NONE, 0. The list then ends at that first
        // EGL_NONE, and the trailing values are ignored.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE,
                (flags & FLAG_RECORDABLE) != 0 ? 1 : 0,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one config. Both a false return and zero matches count as failure.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, configs.length, numConfigs, 0)
                || numConfigs[0] <= 0) {
            throw new RuntimeException("unable to find a suitable EGLConfig");
        }
        config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, sharedContext, contextAttribs, 0);
        // A failed eglCreateContext is detected only through eglGetError, which logs and then
        // throws here.
        checkEglError("eglCreateContext");
    }

    public EGLSurface createWindowSurface(Surface surface) {
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    public void makeCurrent(EGLSurface eglSurface) {
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers(EGLSurface eglSurface) {
        // Reports failure by returning false rather than throwing, so callers must check the
        // result.
        return EGL14.eglSwapBuffers(display, eglSurface);
    }

    /** Timestamp of the next frame swapped to the surface, in nanoseconds. */
    public void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        // The timestamp applies to the next swap on that surface.
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs);
    }

    public void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(display, eglSurface);
    }

    public boolean isCurrent(EGLSurface eglSurface) {
        // Compares against the calling thread's current context and draw surface, so it is true
        // only on the thread where makeCurrent was called.
        return context.equals(EGL14.eglGetCurrentContext())
                && eglSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
    }

    public void release() {
        // The display is the process-wide default one that other contexts (the camera view's)
        // still use, so it is not terminated; only this context goes.
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first when this context is current on the calling thread. Otherwise EGL
            // would defer destroying it until it is no longer current.
            if (context.equals(EGL14.eglGetCurrentContext())) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroyContext(display, context);
        }
        // Reset even when there was no display, so a second release does nothing and later calls
        // see EGL_NO_DISPLAY.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    private static void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            RecordEngine.logError(TAG, msg + ": EGL error: 0x" + Integer.toHexString(error));
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
