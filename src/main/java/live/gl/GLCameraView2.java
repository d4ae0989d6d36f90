/*
 * Hosts a camera preview on a GLSurfaceView that draws only on demand, linking the
 * android.hardware.Camera API with GLRenderer. The renderer builds a SurfaceTexture on the GL
 * thread and posts it, with a surface-ready signal, to CameraHandler, which runs them on the
 * thread that built the view. setSurfaceTexture registers for frames and binds the texture to any
 * open camera, and onSurfaceReady sets mSurfaceCreated. startCamera needs that flag: it opens the
 * camera, applies parameters, binds the texture, starts preview, then schedules autofocus and a
 * size push back to the renderer. Each new frame calls requestRender, and open, close, start and
 * stop all synchronize on the view.
 */
package live.gl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import live.CameraViewInterface;
import live.CameraViewInterfaceCameraListener;
import live.Constant;
import live.DYLiveCore;
import live.InputDataInterface;
import live.RecordEngine;
import live.config.CameraHolder;

@SuppressLint("NewApi")
public class GLCameraView2 extends GLSurfaceView implements
        SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, CameraViewInterface {
    private static final String TAG = "ZC_JAVA_GLCameraView";
    private static final boolean DEBUG = DYLiveCore.enabled;
    private Context mContext;

    /**
     * Set just before startPreview in startCamera and cleared by stopPreview and closeCamera;
     * startCamera does nothing while it is true.
     */
    boolean mIsPriviewing = false;
    public Camera mCamera;
    /**
     * -1 means no camera chosen yet, in which case openCamera falls back to the first back-facing
     * camera.
     */
    private int mCameraID = -1;
    /**
     * Set by the renderer's surface-ready message and cleared when the surface is destroyed;
     * startCamera does nothing while it is false.
     */
    private boolean mSurfaceCreated = false;
    /**
     * Requested preview size and rate; applyCameraParameters overwrites them with what the device
     * actually supports.
     */
    private int mPreviewWidth = Constant.previewWidth;
    private int mPreviewHeight = Constant.previewHeight;
    private int mPreviewFps = Constant.previewFps;
    /**
     * Upper end of the chosen fps range in the camera's thousandths of a frame per second, e.g.
     * 30000 for 30 fps; stays 0 when no range matched.
     */
    private int mMaxFps;
    /**
     * Output size asked for by the caller, which can differ from the preview size (see
     * setCameraParam).
     */
    private int mVideoWidth = mPreviewWidth;
    private int mVideoHeight = mPreviewHeight;
    private CameraViewInterfaceCameraListener listener;
    /**
     * Tracks whether CameraHolder holds an open camera for this view, so openCamera opens at most
     * once until closeCamera runs.
     */
    private boolean mCameraOpened;

    private SurfaceTexture mSurfaceTexture;
    private GLRenderer mRenderer;
    private CameraHandler mCameraHandler;
    private RendererListener mListener;
    /**
     * Set in applyCameraParameters when the device lists FOCUS_MODE_AUTO; decides whether
     * startCamera schedules an autofocus.
     */
    private boolean auto_focus;

    /**
     * The renderer posts its texture and surface-ready messages to mCameraHandler, so the handler
     * is made first; RENDERMODE_WHEN_DIRTY means frames are drawn only when onFrameAvailable calls
     * requestRender.
     */
    private void initView() {
        setEGLContextClientVersion(2);
        mCameraHandler = new CameraHandler(this);
        mRenderer = new GLRenderer(mCameraHandler, mListener);
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public View getSurfaceView() {
        return getGLSurfaceView();
    }

    /**
     * A negative camera_id lets openCamera pick the first back-facing camera.
     */
    public GLCameraView2(Context context, int camera_id) {
        super(context);
        mContext = context;
        mCameraID = camera_id;
        initView();
    }

    /**
     * mCameraID stays -1 here, so the first back-facing camera is picked on the first open.
     */
    public GLCameraView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @Override
    public void setbufferListener(InputDataInterface d) {
    }

    @Override
    public void setCameraListener(CameraViewInterfaceCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCameraParam(int pWidth, int pHeight, int fps) {
        mVideoWidth = pWidth;
        mVideoHeight = pHeight;
        // A 360x640 video request is previewed at 640x480; any other size is previewed at exactly
        // the requested size. Both stay requests until applyCameraParameters negotiates with the
        // device.
        if (mVideoWidth == 360 && mVideoHeight == 640) {
            mPreviewWidth = 640;
            mPreviewHeight = 480;
        } else {
            mPreviewWidth = pWidth;
            mPreviewHeight = pHeight;
        }
        mPreviewFps = fps;
        if (DEBUG)
            RecordEngine.logInfo(TAG, "[setCameraParam] mPreviewWidth:"
                    + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight +
                    ",mPreviewFps:" + mPreviewFps);
    }

    public RendererListener getListener() {
        return mListener;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; returns null if the chain ends
     * without one.
     */
    private Activity findActivity() {
        Context c = mContext;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity)
                return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * Returns the first camera index, in device order, whose facing matches, or -1 if none does.
     */
    private int findCameraId(int facing) {
        int n = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Negotiates preview size, focus mode, frame rate and format with the open camera and commits
     * them in one setParameters call at the end; does nothing when no camera is open.
     */
    private void applyCameraParameters() {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "setCameraParameters model:" + Build.MODEL);
        }

        if (mCamera != null) {
            // The requested size is wrapped in a Camera.Size so CameraHolder can pick the closest
            // size the device supports.
            Camera.Size resSize = mCamera.new Size(mPreviewWidth, mPreviewHeight);
            Camera.Size bestSize = CameraHolder.getPreviewMatchSize(
                    mCamera, resSize);
            // When the device cannot give the exact size, the listener learns the chosen size 100
            // ms later via MSG_PREVIEW_CHANGED, with width in arg1 and height in arg2.
            if (bestSize.width != mPreviewWidth
                    || bestSize.height != mPreviewHeight) {
                if (DEBUG)
                    RecordEngine.logInfo(TAG, "[onCameraPreviewChange] mPreviewWidth:" + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight +
                            ",mPreviewFps:" + mPreviewFps);
                mCameraHandler.sendMessageDelayed(mCameraHandler.obtainMessage(
                        CameraHandler.MSG_PREVIEW_CHANGED, bestSize.width,
                        bestSize.height), 100);
            }
            // From here on the preview fields hold the size the camera will really use, which
            // later reaches the renderer through onResume2.
            mPreviewWidth = bestSize.width;
            mPreviewHeight = bestSize.height;
            if (DEBUG) {
                RecordEngine.logInfo(TAG, "[setCameraParameters] mPreviewWidth:" + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight
                        + ",mPreviewFps:" + mPreviewFps);
            }
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

            // Reset on every call so the flag reflects only the camera currently open.
            auto_focus = false;
            List<String> supported = parameters.getSupportedFocusModes();
            if (supported != null) {
                // Matching is case-insensitive, and no other focus mode is ever chosen here.
                for (String value : supported) {
                    if (value.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        auto_focus = true;
                    }
                }
            }

            // Fps ranges are in thousandths of a frame per second: for mPreviewFps 30 the loop
            // looks for a range whose upper end is 30000. The loop does not stop early, so among
            // several matches the last one listed wins.
            int[] max_fps_range = null;
            List<int[]> range_list = parameters.getSupportedPreviewFpsRange();
            for (int[] range : range_list) {
                if (range[1] == mPreviewFps * 1000)
                    max_fps_range = range;
            }
            if (max_fps_range != null) {
                mMaxFps = max_fps_range[1];
                parameters.setPreviewFpsRange(max_fps_range[0], max_fps_range[1]);
                // Converts back to whole fps, e.g. 30000 becomes 30.
                mPreviewFps = mMaxFps / 1000;
                if (DEBUG)
                    RecordEngine.logInfo(TAG, "[setCameraParameters] mMaxFps:" + mMaxFps
                            + ",mPreviewFps:" + mPreviewFps);
            } else {
                // No range ends exactly at the requested rate, so the nearest single frame rate
                // from CameraHolder is used instead.
                mPreviewFps = CameraHolder.getClosestFrameRate(
                        mCamera, mPreviewFps);
                parameters.setPreviewFrameRate(mPreviewFps);
                if (DEBUG)
                    RecordEngine.logInfo(TAG, "[setCameraParameters],mPreviewFps:"
                            + mPreviewFps);
            }
            // NV21 format and the recording hint are set every time, whatever the matches above
            // found.
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setRecordingHint(true);

            // Looks up the Activity behind the context; the display orientation is applied only
            // when one is found.
            Activity activity = findActivity();
            if (activity != null)
                CameraHolder.applyDisplayOrientation(activity, mCameraID, mCamera);
            // None of the changes above reach the camera until this single call.
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Returns true if a camera is open, including one opened earlier, and false if no camera could
     * be chosen or opening threw.
     */
    public boolean openCamera(int id) {
        boolean result = false;
        try {
            synchronized (this) {
                if (!mCameraOpened) {
                    if (DEBUG)
                        RecordEngine.logInfo(TAG, "openCamera");
                    // Only a positive id replaces mCameraID; 0 or a negative id keeps the current
                    // choice.
                    if (id > 0)
                        mCameraID = id;
                    // Falls back to the first back-facing camera, and gives up with false when the
                    // device has none.
                    if (mCameraID < 0)
                        mCameraID = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                    if (mCameraID < 0)
                        return false;
                    // Opened through the shared CameraHolder instance, which closeCamera also
                    // releases.
                    mCamera = CameraHolder.getInstance().open(mCameraID);
                    mCameraOpened = true;
                }
                result = true;
            }
        } catch (Exception e) {
            // Errors reach the camera listener as a message, and the method returns false.
            if (listener != null)
                listener.onError(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the handler's thread once the renderer has created its SurfaceTexture; only after
     * this can startCamera proceed.
     */
    private void onSurfaceReady() {
        mSurfaceCreated = true;
        if (listener != null)
            listener.onSurfaceReady();
    }

    private void onSurfaceDestroyed() {
        mSurfaceCreated = false;
    }

    /**
     * Stops preview only if it is running, then releases through CameraHolder and clears the open
     * state so openCamera can open again; failures are only logged.
     */
    private void closeCamera() {
        synchronized (this) {
            if (DEBUG)
                RecordEngine.logInfo(TAG, "closeCamera");
            try {
                if (mCamera != null) {
                    if (mIsPriviewing)
                        mCamera.stopPreview();
                    mIsPriviewing = false;
                    CameraHolder.getInstance().release();
                    mCamera = null;
                    mCameraOpened = false;
                }
            } catch (Exception e) {
                RecordEngine.logError("Camera", e.getMessage());
            }
        }
    }

    /**
     * Runs on the handler's thread with the renderer's new SurfaceTexture. Preview is stopped
     * first because the camera is about to be pointed at a different texture; it is not restarted
     * here, so a later startCamera must follow.
     */
    public void setSurfaceTexture(SurfaceTexture st) {
        mSurfaceTexture = st;
        if (mSurfaceTexture != null)
            mSurfaceTexture.setOnFrameAvailableListener(this);
        stopPreview();
        if (mCamera != null) {
            bindPreviewTexture();
        }
    }

    /**
     * An IOException from setPreviewTexture is only printed, and the caller carries on.
     */
    private void bindPreviewTexture() {
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restartPreview() {
        // stopPreview clears mIsPriviewing, which startCamera needs to be false before it runs
        // again.
        stopPreview();
        startCamera();
    }

    @Override
    public void startCamera() {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "startCamera outside. mIsPriviewing:"
                    + mIsPriviewing + ",mSurfaceCreated:" + mSurfaceCreated);
        }
        synchronized (this) {
            // Never starts twice, and never before the renderer's texture exists.
            if (!mIsPriviewing && mSurfaceCreated) {
                openCamera(this.mCameraID);
                if (mCamera != null) {
                    if (DEBUG)
                        RecordEngine.logInfo(TAG, "startCamera");
                    // Parameters go first so preview starts with the negotiated size, rate and
                    // format already applied.
                    applyCameraParameters();
                    bindPreviewTexture();
                    mIsPriviewing = true;
                    mCamera.startPreview();
                    // Autofocus runs 500 ms after preview starts, and only when the camera
                    // supports FOCUS_MODE_AUTO.
                    if (auto_focus)
                        mCameraHandler.sendEmptyMessageDelayed(CameraHandler.MSG_AUTO_FOCUS, 500);
                    // Posted after applyCameraParameters has fixed the final preview size, so
                    // onResume2 hands that size to the renderer.
                    mCameraHandler.sendEmptyMessageDelayed(CameraHandler.MSG_PREVIEW_SIZE, 10);
                    if (listener != null)
                        listener.onCameraOpened(mCameraID);
                    if (DEBUG)
                        RecordEngine.logInfo(TAG,
                                "startCamera getPreviewFormat:"
                                        + mCamera
                                        .getParameters()
                                        .getPreviewFormat());
                }
            }
        }
    }

    @Override
    public void onResume2() {
        // Reached through MSG_PREVIEW_SIZE shortly after startCamera; passes the negotiated
        // preview size and camera id to the renderer.
        if (mRenderer != null)
            mRenderer.setCameraPreviewSize(mPreviewWidth, mPreviewHeight, this.mCameraID);
    }

    boolean mirrored = false;

    @Override
    public void setMirror(boolean mirror) {
        mirrored = mirror;
    }

    @Override
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    @Override
    public int getPreviewFps() {
        return mPreviewFps;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Frees the renderer's SurfaceTexture and EGL helper before the base class pauses the GL
        // thread.
        mRenderer.release();
        super.onPause();
    }

    public void clearHandler() {
        // After this, messages still queued find no owner and are logged and ignored.
        mCameraHandler.clearOwner();
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getMaxFps() {
        return mMaxFps;
    }

    @Override
    public int getCameraRotation() {
        // Always reports 0, whatever the camera or display orientation.
        return 0;
    }

    @Override
    public void stopPreview() {
        synchronized (this) {
            if (DEBUG)
                RecordEngine.logInfo(TAG, "stopPreview mIsPriviewing:" + mIsPriviewing);
            // Does nothing when not previewing or when no camera is open; the camera stays open
            // either way.
            if (mIsPriviewing && mCamera != null) {
                mCamera.stopPreview();
                mIsPriviewing = false;
            }
        }
    }

    public GLSurfaceView getGLSurfaceView() {
        return this;
    }

    public Boolean isFrontCamera() {
        if (DEBUG)
            RecordEngine.logInfo(TAG, "isFrontCamera mCameraID:" + mCameraID);
        // A negative id is replaced by 0 here, so this query also changes mCameraID.
        if (mCameraID < 0)
            mCameraID = 0;
        if (mCameraID == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return false;
        } else {
            return true;
        }
    }

    public Boolean hasBackCamera() {
        if (findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean changeCamera() {
        if (DEBUG)
            RecordEngine.logInfo(TAG, "changeCamera");
        boolean result = false;
        int targetFacing = -1;
        // Needs an open camera and a chosen id; otherwise false is returned and nothing changes.
        if (mCamera != null && mCameraID >= 0) {
            // Facing is read from CameraHolder's info array, indexed by the current id.
            Camera.CameraInfo ci = CameraHolder.getInstance().getCameraInfos()[mCameraID];
            if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                targetFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

            } else
                targetFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            // If no camera faces the other way, the current camera stays open and false is
            // returned.
            int cameraID = findCameraId(targetFacing);
            if (cameraID >= 0) {
                closeCamera();
                mCameraID = cameraID;
                if (DEBUG)
                    RecordEngine.logInfo(TAG, "mCameraID=" + mCameraID);
                // The result reflects only the open; startCamera still does nothing if the surface
                // is not ready.
                result = openCamera(mCameraID);
                startCamera();
            }
        }
        return result;
    }

    public int getCameraFacing() {
        // -1 when no camera id has been chosen yet; otherwise the device's facing for that id.
        int facing = -1;
        if (mCameraID < 0) {
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraID, info);
            facing = info.facing;
        }
        return facing;
    }

    public int getCameraId() {
        return mCameraID;
    }

    @Override
    public boolean isPreviewing() {
        if (DEBUG)
            RecordEngine.logInfo(TAG, "mIsPriviewing:" + mIsPriviewing);
        return mIsPriviewing;
    }

    @Override
    public void release() {
        if (DEBUG)
            RecordEngine.logInfo(TAG, "[release]");
        // Closes any open camera, then detaches the handler so delayed messages such as autofocus
        // are ignored.
        if (mCamera != null)
            closeCamera();
        clearHandler();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // May arrive on any thread; requestRender only schedules a draw, which suits
        // RENDERMODE_WHEN_DIRTY.
        requestRender();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera != null) {
            try {
                // Exceptions from autoFocus are printed and swallowed.
                mCamera.autoFocus(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAutoFocusSupported() {
        return auto_focus;
    }

    @Override
    public void setZoom(int zoomTime) {
        if (mCamera != null) {
            Camera.Parameters mParameters = mCamera.getParameters();
            // Clamps to the device maximum, e.g. a maximum of 60 and a request of 80 gives 60.
            mParameters.setZoom(mParameters.getMaxZoom() < zoomTime ? mParameters.getMaxZoom() : zoomTime);
            mCamera.setParameters(mParameters);
        }
    }

    @Override
    public int getMaxZoom() {
        return mCamera == null ? 0 : mCamera.getParameters().getMaxZoom();
    }

    @Override
    public int getZoom() {
        return mCamera == null ? 0 : mCamera.getParameters().getZoom();
    }

    @Override
    public boolean isAutoFocusMode() {
        // True only if the camera is open, supports FOCUS_MODE_AUTO and is currently in that mode.
        return mCamera != null && mCamera.getParameters().getSupportedFocusModes() != null &&
                mCamera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO) && Camera.Parameters.FOCUS_MODE_AUTO.equals(mCamera.getParameters().getFocusMode());
    }

    @Override
    public void setImageFillMode(int fillMode) {
    }

    @Override
    public boolean isTorchSupported() {
        // False when no camera is open or the device lists no flash modes.
        return mCamera == null ? false :
                (mCamera.getParameters() != null && mCamera.getParameters().getSupportedFlashModes() != null ?
                        mCamera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)
                        : false);
    }

    @Override
    public boolean toggleFlash() {
        // Returns the new torch state: true only when the torch was just turned on, false when
        // turned off or with no camera.
        boolean state = false;
        if (mCamera != null) {
            Camera.Parameters mParameters = mCamera.getParameters();
            if (DEBUG)
                RecordEngine.logInfo(TAG, "[switchFlash]" + mParameters.getFlashMode());
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(mParameters.getFlashMode())) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            } else {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
                state = true;
            }
        }
        return state;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (DEBUG)
            RecordEngine.logInfo(TAG, "[surfaceCreated]");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        super.surfaceChanged(holder, format, width, height);
        if (DEBUG)
            RecordEngine.logInfo(TAG, "[surfaceChanged] w:" + width + ",h:" +
                    height);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Clearing this blocks startCamera until the renderer reports a new surface.
        mSurfaceCreated = false;
        if (DEBUG)
            RecordEngine.logInfo(TAG, "[surfaceDestroyed]");
    }

    @Override
    public void setFilter(int type) {
    }

    @Override
    public void setFlip(boolean vertical, boolean horizonal) {
    }

    @Override
    public void setFilterValues(int[] values) {
    }

    /**
     * Dispatches camera and surface events to the owning view.
     */
    static class CameraHandler extends Handler {
        /**
         * GLRenderer posts these two codes as the raw values 0 and 1, so they must keep those
         * numbers.
         */
        public static final int MSG_SET_TEXTURE = 0;
        public static final int MSG_SURFACE_READY = 1;
        public static final int MSG_SURFACE_DESTROYED = 2;
        public static final int MSG_PREVIEW_SIZE = 3;
        public static final int MSG_PREVIEW_CHANGED = 4;
        private static final int MSG_AUTO_FOCUS = 100;
        private static final int FOCUS_DELAY_MS = 500;//ms

        /**
         * Weak, so delayed messages still queued do not keep a released view alive.
         */
        private WeakReference<GLCameraView2> owner;

        public CameraHandler(GLCameraView2 cameraView) {
            owner = new WeakReference<>(cameraView);
        }

        public void clearOwner() {
            owner.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Messages arriving after clearOwner, or after the view has been collected, are
            // dropped here.
            GLCameraView2 mView = this.owner.get();
            if (mView == null) {
                RecordEngine.logError(TAG, "glcameraview is null");
                return;
            }
            if (DEBUG)
                RecordEngine.logInfo(TAG, "[handleMessage] what:" + what);
            switch (what) {
                case MSG_AUTO_FOCUS:
                    mView.autoFocus(null);
                    break;
                case MSG_SET_TEXTURE:
                    mView.setSurfaceTexture((SurfaceTexture) msg.obj);
                    break;
                case MSG_SURFACE_READY:
                    mView.onSurfaceReady();
                    break;
                case MSG_SURFACE_DESTROYED:
                    mView.onSurfaceDestroyed();
                    break;
                case MSG_PREVIEW_SIZE:
                    mView.onResume2();
                    break;
                case MSG_PREVIEW_CHANGED:
                    if (mView.listener != null) {
                        mView.listener.onPreviewSizeChanged(msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    // Unrecognised codes throw on the handler's thread rather than being ignored.
                    throw new RuntimeException("unknow msg " + what);
            }
        }
    }

}
