/*
 * Renders camera frames for GLCameraView2 on the GL thread. onSurfaceCreated makes an external
 * texture through EglHelper, wraps it in a SurfaceTexture and posts it, with a surface-ready
 * signal, to the camera handler, which binds the camera to it. setCameraPreviewSize, reached from
 * the view, supplies the frame size and mirroring; until then frames are latched but not drawn.
 * Each onDrawFrame latches the newest image, moves a recording status toward the recording flag
 * while telling the listener, hands the texture and SurfaceTexture to the listener, and draws
 * through ExternalOesFilter.
 */
package live.gl;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.Constant;
import live.RecordEngine;
import live.gl.magic.ExternalOesFilter;

/**
 * Renderer object for our GLSurfaceView.
 */
@SuppressLint("NewApi")
public class GLRenderer implements GLSurfaceView.Renderer {
    private static final boolean verbose = false;
    private static final String TAG = "ZC_JAVA_GLRenderer";

    private GLCameraView2.CameraHandler cameraHandler;
    private RendererListener listener;

    /**
     * -1 until setCameraPreviewSize supplies a size, and again after release; onDrawFrame skips
     * drawing while either is not positive.
     */
    private int incomingWidth;
    private int incomingHeight;
    /**
     * Target state set by setRecording; onDrawFrame moves status toward it on the next frame.
     */
    private boolean recording;

    private EglHelper eglHelper;
    private ExternalOesFilter magicRenderer;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * Set when a new size arrives so the program's texture size is updated on the GL thread at the
     * next draw.
     */
    private boolean sizeChanged;
    /**
     * Reused on every frame to receive the SurfaceTexture's texture transform.
     */
    private final float[] transformMatrix = new float[16];

    /**
     * Recording status.
     * 0: IDLE
     * 1: RECORDING
     * 2: PAUSED
     */
    private int status;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_RECORDING = 1;
    private static final int STATUS_PAUSED = 2;
    /**
     * True when the camera id given to setCameraPreviewSize equals CAMERA_FACING_FRONT; passed as
     * the first flip flag to EglHelper.
     */
    private boolean flipX;

    private Handler handler;


    public GLRenderer(GLCameraView2.CameraHandler cameraHandler, RendererListener listener) {
        this.cameraHandler = cameraHandler;
        this.listener = listener;

        incomingWidth = incomingHeight = -1;
        textureId = -1;
        sizeChanged = false;

        recording = false;
        // -1 until onSurfaceCreated picks IDLE or PAUSED.
        status = -1;
        handler = new Handler();
        recording = false;

        magicRenderer = new ExternalOesFilter();
    }

    private void reset() {
    }

    /**
     * Releases the SurfaceTexture and the EGL helper.
     */
    public void release() {
        if (surfaceTexture != null) {
            if (Constant.debugMode) {
                RecordEngine.logDebug(TAG, "renderer pausing -- releasing SurfaceTexture");
            }
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (eglHelper != null) {
            eglHelper.release(false);
            eglHelper = null;
        }
        // With no size, drawing stays off until setCameraPreviewSize runs again.
        incomingWidth = incomingHeight = -1;
    }

    /**
     * Record the fact that recording has started or stopped.
     */
    public void setRecording(boolean value) {
        if (Constant.debugMode) {
            RecordEngine.logDebug(TAG,
                    "changeRecordingState: was " + recording + " now " + value);
        }
        // Only the flag changes here; the status switch and listener calls happen in the next
        // onDrawFrame.
        recording = value;
    }

    /**
     * 每次预览大小修改时，更新宽高
     *
     * @param width
     * @param height
     */
    public void setCameraPreviewSize(int width, int height, int cameraID) {
        if (Constant.debugMode) {
            RecordEngine.logInfo(TAG, "setCameraPreviewSize width:" + width
                    + ",height:" + height);
        }
        // Called from the view's thread; sizeChanged defers the program's texture-size update to
        // the GL thread's next draw.
        incomingWidth = width;
        incomingHeight = height;
        sizeChanged = true;
        // Compares the id passed in with CAMERA_FACING_FRONT (1), so id 1 mirrors and id 0 does
        // not.
        flipX = cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT;
        magicRenderer.setInputSize(incomingWidth, incomingHeight);
        if (listener != null) {
            listener.onPreviewSizeChanged(width, height, flipX);
        }
        // Before onSurfaceCreated there is no helper, and that method applies flipX itself.
        if (eglHelper != null) {
            eglHelper.setFlip(flipX, false);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        if (Constant.debugMode) {
            RecordEngine.logDebug(TAG, "onSurfaceCreated");
        }

        // Set up the GL graphics context.
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        magicRenderer.init();
        // If the listener is already recording, status starts PAUSED so the first frame reports a
        // resume rather than a start. recording is then set true in any case, so the first frame
        // reports one of the two with the current EGL context.
        recording = listener != null ? listener.isRecording() : false;
        if (recording) {
            status = STATUS_PAUSED;
        } else {
            status = STATUS_IDLE;
        }
        recording = true;

        eglHelper = new EglHelper(new TextureProgram(TextureProgram.TextureType.TEXTURE_EXT));
        eglHelper.getProgram().tag = "ZC_JAVA_GL_GLRenderer";
        textureId = eglHelper.createTexture();
        eglHelper.setFlip(flipX, false);

        // The camera handler binds the camera to this SurfaceTexture and registers the view for
        // frame callbacks.
        surfaceTexture = new SurfaceTexture(textureId);
        // 0: set texture, 1: surface ready
        cameraHandler.sendMessage(cameraHandler.obtainMessage(
                0, surfaceTexture));
        cameraHandler.sendMessage(cameraHandler.obtainMessage(
                1, 0));

    }



    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (Constant.debugMode) {
            RecordEngine.logInfo(TAG, "onSurfaceChanged " + width + "x"
                    + height);
        }
        // The viewport and both drawing paths follow the surface size.
        GLES20.glViewport(0, 0, width, height);
        magicRenderer.setDisplaySize(width, height);
        if (eglHelper != null) {
            eglHelper.getProgram().setDisplaySize(width, height);
        }
        if (listener != null) {
            listener.onSurfaceChanged(width, height);
        }
    }


    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        try {
            // Latches the newest camera image into textureId; a failure is printed and the frame
            // continues.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While recording, IDLE reports a start and PAUSED a resume, both then becoming RECORDING;
        // when not recording, RECORDING or PAUSED fall back to IDLE without telling the listener.
        if (recording) {
            switch (status) {
                case STATUS_IDLE:
                    if (Constant.debugMode) {
                        RecordEngine.logDebug(TAG, "START recording");
                    }
                    // hand the current EGL context to the listener
                    if (listener != null)
                        listener.onRecordingStarted(EGL14.eglGetCurrentContext());
                    status = STATUS_RECORDING;
                    break;
                case STATUS_PAUSED:
                    if (Constant.debugMode) {
                        RecordEngine.logDebug(TAG, "RESUME recording");
                    }
                    if (listener != null)
                        listener.onRecordingResumed(EGL14.eglGetCurrentContext());
                    status = STATUS_RECORDING;
                    break;
                case STATUS_RECORDING:
                    break;
                default:
                    throw new RuntimeException("unknown status " + status);
            }

        } else {
            switch (status) {
                case STATUS_RECORDING:
                case STATUS_PAUSED:
                    if (Constant.debugMode) {
                        RecordEngine.logDebug(TAG, "STOP recording");
                    }
                    status = STATUS_IDLE;
                    break;
                case STATUS_IDLE:
                    break;
                default:
                    throw new RuntimeException("unknown status " + status);
            }
        }
        try {
            if (listener != null)
                listener.setTextureId(textureId);
            if (listener != null)
                listener.onFrame(surfaceTexture);
            // Drawing waits until a positive size has arrived, but the listener still gets the
            // texture and SurfaceTexture on every frame.
            if (incomingWidth > 0 && incomingHeight > 0) {
                if (sizeChanged) {
                    if (Constant.debugMode) {
                        RecordEngine.logInfo(TAG, "mIncomingWidth:"
                                + incomingWidth + ",mIncomingHeight:"
                                + incomingHeight);
                    }
                    eglHelper.getProgram().setTextureSize(incomingWidth, incomingHeight);
                    sizeChanged = false;
                }
                // The transform for the latched image is fetched again on every frame and handed
                // to the filter before drawing.
                surfaceTexture.getTransformMatrix(transformMatrix);
                magicRenderer.setTransform(transformMatrix);
                magicRenderer.drawFrame(textureId);
            } else {
                // Texture size isn't set yet; skip drawing.
                if (Constant.debugMode) {
                    RecordEngine.logInfo(TAG,
                            "Drawing before incoming texture size set; skipping");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
