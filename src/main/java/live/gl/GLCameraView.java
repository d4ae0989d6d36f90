/*
 * Drives a legacy Android camera through a GLSurfaceView whose drawing is done by a filter
 * renderer, and exposes camera control, beauty and filter settings, and remote-frame rendering
 * through one view. setCameraParam records the requested video size and picks a preview size.
 * startCamera opens the device and asks the renderer to start; startCamera(callback) then applies
 * parameters, binds the SurfaceTexture and starts preview. CameraHandler, which is shared with the
 * renderer, carries messages back onto its own thread to update surface state or notify the
 * listener. Opening, closing and starting preview all lock the view's monitor.
 */
package live.gl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceHolder;

import com.tencent.av.sdk.AVVideoCtrl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import live.CameraViewInterface;
import live.CameraViewInterfaceCameraListener;
import live.Constant;
import live.DYLiveCore;
import live.InputDataInterface;
import live.LiveContextHolder;
import live.RecordEngine;
import live.config.CameraHolder;
import live.config.DisplayUtils;
import live.gl.effectinterface.FaceEffectCallback;
import live.gl.magic.MagicCameraRenderer;
import live.gl.magic.MagicFilterParam;
import live.multilive.DeviceModelFilter;
import live.multilive.FrameListener;
import live.multilive.PcmDataListener;
import live.multilive.TextureUpdateListener;

@SuppressLint("NewApi")
public class GLCameraView extends GLSurfaceView implements
        SurfaceHolder.Callback, CameraViewInterface {
    private static final String ZC = "ZC_JAVA_GLCameraView";
    private static final boolean DEBUG = DYLiveCore.enabled;

    private Context context;
    private CameraHandler cameraHandler;
    private GLRenderer renderer;
    /**
     * Set by openCamera and reset to null by closeCamera, so every camera operation below checks
     * it first.
     */
    public Camera camera;
    private VideoEncoder videoEncoder;

    private CameraViewInterfaceCameraListener cameraListener;
    private SurfaceTexture surfaceTexture;
    /**
     * True from the moment startCamera(callback) starts preview until closeCamera; stopPreview
     * only closes the camera while this is set.
     */
    boolean previewing = false;
    boolean mirrored = false;
    /**
     * Starts as the front-facing constant. openCamera treats a negative id as a request for the
     * first back-facing camera.
     */
    protected int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set through MSG_SURFACE_CREATED and cleared on surface destruction; onRemoteFrame drops
     * frames while it is false.
     */
    private boolean surfaceCreated = false;
    /**
     * Sensor orientation read from CameraInfo at the end of applyCameraParameters; it stays 0
     * until then.
     */
    private int orientation = 0;
    /**
     * First holds the size chosen by setCameraParam, then is overwritten with the size the camera
     * actually accepted in applyCameraParameters.
     */
    private int previewWidth = Constant.previewWidth;
    private int previewHeight = Constant.previewHeight;
    private int previewFps = Constant.previewFps;
    private int videoWidth = previewWidth;
    private int videoHeight = previewHeight;

    /**
     * When both are positive, these override every other preview-size rule in setCameraParam.
     */
    protected int fixedPreviewWidth = 0;
    protected int fixedPreviewHeight = 0;
    protected boolean fixPreviewResolution = false;

    /**
     * Recomputed on each parameter pass; when true, startCamera(callback) schedules one delayed
     * autofocus.
     */
    private boolean autoFocusSupported;
    private int maxFps;
    private MagicCameraRenderer magicCameraRenderer;
    /**
     * Guards openCamera so that a second call while a camera is held neither reopens it nor
     * changes cameraId.
     */
    private boolean isCameraOpened;


    @Override
    public void setbufferListener(InputDataInterface inputDataInterface) {
    }


    public void setFilterEnabled(boolean enable) {
        if (magicCameraRenderer != null) {
            // Forwards the flag to the renderer's rotation-flip setting rather than to a filter
            // on/off switch.
            magicCameraRenderer.setRotationFlip(enable);
        }
    }

    public GLCameraView(Context context, int cameraId) {
        super(context);
        this.context = context;
        this.cameraId = cameraId;
        initView();
    }

    public GLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The GLES version must be set before setRenderer, which starts the GL thread.
        setEGLContextClientVersion(2);

        cameraHandler = new CameraHandler(this);
        videoEncoder = new VideoEncoder();

        // The renderer receives the handler, this view and the encoder, so those must be built
        // first.
        magicCameraRenderer = new MagicCameraRenderer(context, cameraHandler, this, videoEncoder);
        setRenderer(magicCameraRenderer);
        // Frames are drawn only when a render is requested, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void setCameraListener(CameraViewInterfaceCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * 是否使用固定的预览分辨率
     */
    public void setFixPreviewResolution(boolean fix) {
        // Acts only when face mode is off, high resolution is enabled and the flag actually
        // changes; otherwise the call does nothing.
        if (!isFaceModeEnabled()) {
            if (MagicFilterParam.isHighResolutionEnabled()) {
                if (fix != fixPreviewResolution) {
                    fixPreviewResolution = fix;
                    // Resets the request to 368x640 at 20 fps. Trace: with fix true,
                    // setCameraParam picks 640x480; with fix false and high resolution enabled, it
                    // picks 1280x720. The preview is then restarted so the new size takes effect.
                    setCameraParam(368, 640, 20);
                    restartPreview();
                }
            }
        }
    }


    /**
     * 设置摄像头参数
     */
    @Override
    public void setCameraParam(int videoWidth, int videoHeight, int videoFps) {

        // Only portrait requests (width below height) look up the screen size, and only for
        // logging.
        if (context != null && videoWidth < videoHeight) {
            Pair<Integer, Integer> sizePair = DisplayUtils.getScreenSize(context);
            if (sizePair.first * sizePair.second > 2073600) {
            }
            if (DEBUG)
                RecordEngine.logInfo(ZC, "ww:" + sizePair.first + ",wh:" + sizePair.second);
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        // Precedence runs from fixed size, to the fixed-resolution flag, to known portrait sizes,
        // to passing the request through. Example: 368x640 with high resolution on gives 1280x720,
        // and with it off gives 640x480.
        if (fixedPreviewWidth > 0 && fixedPreviewHeight > 0) {
            previewWidth = fixedPreviewWidth;
            previewHeight = fixedPreviewHeight;
        } else if (fixPreviewResolution) {
            previewWidth = 640;
            previewHeight = 480;
        } else if ((this.videoWidth == 360 || this.videoWidth == 368 || this.videoWidth == 480) && this.videoHeight == 640) {
            if (MagicFilterParam.isHighResolutionEnabled()) {
                previewWidth = 1280;
                previewHeight = 720;
            } else {
                previewWidth = 640;
                previewHeight = 480;
            }
        } else if (this.videoWidth == 720 && this.videoHeight == 1280) {
            previewWidth = 1280;
            previewHeight = 720;
        } else {
            // Any other size, including landscape ones, is used unchanged as the preview size.
            previewWidth = videoWidth;
            previewHeight = videoHeight;
        }

        // The fps is stored but only used elsewhere, as the background-frame rate in onPause.
        previewFps = videoFps;
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[setCameraParam] mPreviewWidth:" + previewWidth + ",mPreviewHeight:" + previewHeight + ",mPreviewFps:" + previewFps + "," + this.videoWidth + "," + this.videoHeight);
    }

    /**
     * Starts the camera preview; same as startCamera.
     */
    public void startPreview() {
        startCamera();
    }

    public VideoEncoder getVideoEncoder() {
        return videoEncoder;
    }

    /**
     * 是否竖直显示
     */
    public boolean isPortrait() {
        if (context == null)
            return false;
        // Casts the context to Activity, so a non-Activity context would throw here. Rotations of
        // 0 or 180 count as portrait, while 90 or 270 do not.
        int rotation = CameraHolder.getDisplayRotation((Activity) context);
        return (rotation == 0 || rotation == 180);
    }

    public boolean isFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the lowest index whose facing matches, or -1 when no camera has that facing.
     */
    private int findCameraId(int facing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs inside startCamera(callback) while the view's monitor is held; it returns without
     * changes when no camera is open.
     */
    private void applyCameraParameters() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "setCameraParameters model:" + Build.MODEL);
        if (camera == null)
            return;
        Camera.Size des = camera.new Size(previewWidth, previewHeight);
        // Asks CameraHolder for a supported preview size that fits the requested one.
        Camera.Size equal = CameraHolder.getPreviewSizeWithOverride(camera, des);
        if (DEBUG)
            RecordEngine.logError(ZC, "" + equal.width + "x" + equal.height);

        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(equal.width, equal.height);
        params.setPreviewFormat(ImageFormat.NV21);
        // Reads the size back from the parameters so later code and listeners see what was
        // actually set rather than what was requested.
        previewWidth = params.getPreviewSize().width;
        previewHeight = params.getPreviewSize().height;
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[setCameraParameters] mPreviewWidth:" + previewWidth + ",mPreviewHeight:" + previewHeight + ",mPreviewFps:" + previewFps);
        // Reports the final preview size to the listener 100 ms later, through the handler's
        // onPreviewSizeChanged path.
        cameraHandler.sendMessageDelayed(cameraHandler.obtainMessage(CameraHandler.MSG_CAMERA_PARAMS, previewWidth, previewHeight), 100);

        // 对焦设置
        autoFocusSupported = false;
        {
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null) {
                for (String mode : focusModes) {
                    // Autofocus is used only if the device lists FOCUS_MODE_AUTO; the loop keeps
                    // scanning after a match, which is harmless.
                    if (mode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        autoFocusSupported = true;
                    }
                }

                // On one specific model string, a single tiny focus area at the origin with weight
                // 200 is set, and only if the device accepts focus areas.
                if (autoFocusSupported && Build.MODEL.equalsIgnoreCase("Meitu m4")) {
                    int max = params.getMaxNumFocusAreas();
                    if (max > 0) {
                        List<Camera.Area> areas = new ArrayList<>();
                        areas.add(new Camera.Area(new Rect(0, 0, 1, 1), 200));
                        params.setFocusAreas(areas);
                    }
                }
            }

            //美图（非m4）前置摄像头改用人脸连续对焦，不做自动对焦
            if (isFrontCamera() && Build.BRAND.equals("Meitu") &&
                    !Build.MODEL.equalsIgnoreCase("Meitu m4")) {
                // For front cameras of one brand (excluding the model above), face-continuous
                // focus replaces auto mode when listed, and clearing autoFocusSupported stops the
                // delayed autofocus from being scheduled.
                if (focusModes != null && focusModes.contains("continuous-picture-face")) {
                    params.setFocusMode("continuous-picture-face");
                    autoFocusSupported = false;
                }

            }

        }

        List<int[]> fpsRange = params.getSupportedPreviewFpsRange();
        for (int[] range : fpsRange) {
            if (range[1] == previewFps * 1000) {
            }
        }

        // 抗频闪设置
        {
            // Prefers automatic antibanding and falls back to 50 Hz only when auto is not offered;
            // if neither is offered, the device default is kept.
            List<String> abandingModes = params.getSupportedAntibanding();
            if (abandingModes != null && abandingModes.size() > 0) {
                boolean has_auto = false;
                boolean has_50hz = false;
                for (String mode : abandingModes) {
                    if (mode.equals(Camera.Parameters.ANTIBANDING_AUTO)) {
                        params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
                        has_auto = true;
                    }

                    if (mode.equals(Camera.Parameters.ANTIBANDING_50HZ)) {
                        has_50hz = true;
                    }
                }

                if (!has_auto && has_50hz) {
                    params.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
                }
            }
        }
        // Display orientation is applied before the parameter block is committed; nothing set on
        // params takes effect until setParameters.
        CameraHolder.applyDisplayOrientation((Activity) context, cameraId, camera);
        camera.setParameters(params);

        //美图（非m4）前置摄像头取消自动对焦
        if (isFrontCamera() && Build.BRAND.equals("Meitu") &&
                !Build.MODEL.equalsIgnoreCase("Meitu m4")) {
            // Cancels any running focus for the same brand and camera case that switched to
            // face-continuous focus above.
            camera.cancelAutoFocus();
        }

        // Reads the sensor orientation for the current id so getOrientation reflects the camera
        // just configured.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        orientation = cameraInfo.orientation;
    }

    /**
     * Returns true when a camera is already open or opens now. It returns false when no camera id
     * can be found or opening throws; in that case the error message also goes to the listener.
     */
    public boolean openCamera(int usrCameraId) {
        try {
            synchronized (GLCameraView.this) {
                if (!isCameraOpened) {
                    if (DEBUG)
                        RecordEngine.logInfo(ZC, "openCamera");
                    // Only positive ids replace cameraId, so passing 0 keeps the current id.
                    // Example: openCamera(0) with cameraId 1 opens camera 1.
                    if (usrCameraId > 0)
                        cameraId = usrCameraId;

                    // A negative id falls back to the first back-facing camera; if none exists, it
                    // returns false without opening anything.
                    if (cameraId < 0)
                        cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                    if (cameraId < 0)
                        return false;

                    camera = CameraHolder.getInstance().open(cameraId);
                    isCameraOpened = true;
                }
            }
            return true;
        } catch (Exception e) {
            if (cameraListener != null)
                cameraListener.onError(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void markSurfaceCreated() {
        this.surfaceCreated = true;
        if (cameraListener != null) {
            cameraListener.onSurfaceReady();
        }
    }

    private void markSurfaceDestroyed() {
        this.surfaceCreated = false;
    }

    /**
     * Clears the preview callback and stops preview before releasing the device through
     * CameraHolder. Failures are logged, and then the held camera fields may stay set.
     */
    private void closeCamera() {
        synchronized (GLCameraView.this) {
            if (DEBUG)
                RecordEngine.logInfo(ZC, "closeCamera");
            try {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    if (previewing)
                        camera.stopPreview();
                    previewing = false;
                    CameraHolder.getInstance().release();
                    camera = null;
                    isCameraOpened = false;
                }
            } catch (Exception e) {
                RecordEngine.logError("Camera", e.getMessage());
            }
        }
    }

    /**
     * Storing a new texture closes the camera if preview is running, so preview has to be started
     * again to bind the new texture.
     */
    public void setSufaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        stopPreview();

    }

    private void bindPreviewTexture() {
        try {
            // Uses whatever texture is stored; an IOException is only printed, and preview still
            // starts afterwards.
            camera.setPreviewTexture(this.surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restartPreview() {
        // Closes the camera only if preview was running, then reopens it and hands control to the
        // renderer.
        stopPreview();
        startCamera();
    }

    public boolean isNotGoogleDevice() {
        // Returns true unless the brand string contains "google".
        return !Build.BRAND.contains("google") && !Build.BRAND.contains("google-Nexus");
    }

    @Override
    public void setImageFillMode(int mode) {
        // The fill mode is passed to the renderer as a filter index.
        magicCameraRenderer.setFilterIndex(mode);
    }

    /**
     * 启动摄像头
     */
    @Override
    public void startCamera() {
        // Opens the current camera (a no-op if already open) and lets the renderer start. Preview
        // itself begins when startCamera(callback) is called.
        openCamera(cameraId);
        if (magicCameraRenderer != null) {
            magicCameraRenderer.startCamera();
        }
    }

    /**
     * Starts preview only when none is running and a camera is open, so repeated calls are
     * ignored.
     */
    public void startCamera(Camera.PreviewCallback callback) {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "startCamera outside. mIsPriviewing:" + previewing + ",mSurfaceCreated:" + surfaceCreated);
        synchronized (GLCameraView.this) {
            if (!previewing && camera != null) {
                if (DEBUG)
                    RecordEngine.logInfo(ZC, "startCamera");
                // Parameters are committed before the callback and texture are attached, and the
                // texture is bound before startPreview.
                applyCameraParameters();
                camera.setPreviewCallback(callback);

                bindPreviewTexture();
                // Marked before startPreview, so if startPreview throws, the flag is already true.
                previewing = true;

                camera.startPreview();
                // Schedules a single autofocus 1500 ms after preview starts; it does not repeat.
                if (autoFocusSupported)
                    cameraHandler.sendEmptyMessageDelayed(CameraHandler.MSG_AUTO_FOCUS, CameraHandler.AUTO_FOCUS_DELAY);

                if (cameraListener != null)
                    cameraListener.onCameraOpened(cameraId);

                if (DEBUG)
                    RecordEngine.logInfo(ZC, "startCamera getPreviewFormat:" + camera.getParameters().getPreviewFormat());
            }
        }
    }

    @Override
    public void onResume2() {
        // Runs for MSG_NOTIFY_FRAME and forwards the current preview size and camera id only when
        // a GLRenderer is attached.
        if (renderer != null) {
            renderer.setCameraPreviewSize(previewWidth, previewHeight, cameraId);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirrored = mirror;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public int getPreviewFps() {
        return previewFps;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void onResume() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[onResume]");
        // GL resumes first, then the renderer stops producing its background frames.
        super.onResume();
        if (magicCameraRenderer != null) {
            magicCameraRenderer.stopBackgroundFrame();
        }
    }

    @Override
    public void onPause() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[onPause]");
        // Releases the camera while paused, then has the renderer produce background frames at the
        // preview fps before GL is paused.
        if (camera != null)
            closeCamera();
        if (magicCameraRenderer != null) {
            magicCameraRenderer.startBackgroundFrame(previewFps);
            magicCameraRenderer.onPause();
        }

        super.onPause();
    }

    public void releaseResources() {
        // Clearing the handler's reference makes any later queued messages no-ops.
        cameraHandler.clearView();
        if (magicCameraRenderer != null)
            magicCameraRenderer.release();
    }

    /**
     * Requests a single config matching the listed attributes and returns it, or null when none
     * matches.
     */
    class ConfigChooser implements EGLConfigChooser {

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // level 0, ES2, RGB buffer, RGB888, depth 16, 4x multisampling
            final int[] attribList = new int[]{12329, 0, 12352, 4, 12351, 12430, 12324, 8, 12323, 8, 12322, 8,
                    12325, 16, 12338, 1, 12337, 4, 12344};

            EGLConfig[] configs = new EGLConfig[1];
            int[] configCounts = new int[1];
            egl.eglChooseConfig(display, attribList, configs, 1, configCounts);

            if (configCounts[0] == 0) {
                return null;
            } else {
                return configs[0];
            }
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getMaxFps() {
        return maxFps;
    }

    @Override
    public int getCameraRotation() {
        return 0;
    }

    @Override
    public void stopPreview() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "stopPreview mIsPriviewing:" + previewing);
        // Does nothing unless preview is running; when it is, the camera is fully closed, not just
        // stopped.
        if (previewing)
            closeCamera();
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return this;
    }

    /**
     * Reports whether the current camera id is back-facing. A negative id is normalised to 0 first.
     */
    public boolean isBackCamera() {
        // A negative id is saved back as 0 before the lookup, so this call can change cameraId.
        if (cameraId < 0)
            cameraId = 0;
        return getCameraFacting() == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public Boolean hasFrontCamera() {
        int frontCameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        return frontCameraId >= 0;
    }

    @Override
    public boolean changeCamera() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "changeCamera");
        if (camera == null)
            return false;
        if (cameraId < 0)
            return false;

        // Looks up the current camera's facing in CameraHolder's info array, indexed by cameraId,
        // and searches for the opposite facing. If none exists, nothing is closed and false is
        // returned.
        Camera.CameraInfo[] cameraInfos = CameraHolder.getInstance().getCameraInfos();
        int foundId = findCameraId(cameraInfos[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        if (foundId < 0)
            return false;

        // The old camera must be released before the new id is opened.
        closeCamera();
        cameraId = foundId;
        if (DEBUG)
            RecordEngine.logInfo(ZC, "mCameraID=" + cameraId);

        // Example: switching from front id 1 to back id 0, openCamera(0) keeps cameraId 0 because
        // it was already assigned above. startCamera then finds the camera already open. The
        // return value reflects only this first open.
        boolean opened = openCamera(cameraId);
        startCamera();

        return opened;
    }

    public int getCameraFacting() {
        // Returns -1 for a negative id instead of querying CameraInfo.
        if (cameraId < 0)
            return -1;

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        return info.facing;
    }

    public int getCameraId() {
        return cameraId;
    }

    @Override
    public boolean isPreviewing() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "mIsPriviewing:" + previewing);
        return previewing;
    }


    @Override
    public void release() {
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[release]");
        // Closes the camera, then releases the renderer and the handler link. The shared context
        // initialised in surfaceCreated is released last.
        if (camera != null)
            closeCamera();
        releaseResources();
        LiveContextHolder.getInstance().release();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            try {
                // Errors from autofocus, such as calling it while preview is stopped, are printed
                // and swallowed.
                camera.autoFocus(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    @Override
    public void setZoom(int zoom) {
        if (camera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "setZoom failure:" + e.toString());
            }
            if (parameters != null) {
                int max = parameters.getMaxZoom();
                // Only the upper bound is clamped. Example: a request of 50 with a maximum of 30
                // sets 30.
                if (max < zoom)
                    zoom = max;
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public int getMaxZoom() {
        // Returns 0 when no camera is open or the parameters cannot be read.
        int max = 0;
        if (camera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "getMaxZoom failure:" + e.toString());
            }
            if (parameters != null) {
                max = parameters.getMaxZoom();
            }
        }
        return max;
    }

    @Override
    public int getZoom() {
        int zoom = 0;
        if (camera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "getZoom failure:" + e.toString());
            }
            if (parameters != null) {
                zoom = parameters.getZoom();
            }
        }
        return zoom;
    }

    @Override
    public boolean isAutoFocusMode() {
        boolean result = false;
        if (camera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "isSupprotAutoFocus failure:" + e.toString());
            }
            try {
                // True only when auto mode is both supported and currently selected, so the
                // face-continuous case above reports false.
                if (parameters != null && parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    if (DEBUG)
                        RecordEngine.logInfo("ZC_", "focus:" + parameters.getFocusMode());
                    if (Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "isSupprotAutoFocus:" + e.toString());
            }
        }
        return result;
    }

    @Override
    public boolean isTorchSupported() {
        boolean result = false;
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[isSupportFlashTorch]1 " + cameraId);
        if (camera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "isSupprotAutoFocus failure:" + e.toString());
            }
            if (parameters != null) {
                if (DEBUG)
                    RecordEngine.logInfo(ZC, "[isSupportFlashTorch]2" + parameters);
                // Lists the flash modes to the log and reports true only when torch is among them.
                if (parameters.getSupportedFlashModes() != null) {
                    List<String> flashModes = parameters.getSupportedFlashModes();
                    if (DEBUG)
                        RecordEngine.logInfo(ZC, "[isSupportFlashTorch]");
                    for (String focus : flashModes) {
                        if (DEBUG)
                            RecordEngine.logInfo(ZC, "focus:" + focus);
                    }
                    if (parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean toggleFlash() {
        boolean isOpen = false;
        if (camera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "switchFlash failure:" + e.toString());
            }
            if (parameters != null) {
                if (DEBUG)
                    RecordEngine.logInfo(ZC, "[switchFlash]" + parameters.getFlashMode());
                // Turns torch off if it is on, otherwise turns it on. The result is true only when
                // this call switched torch on, and false when no camera or parameters are
                // available.
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    isOpen = true;
                }
            }
        }
        return isOpen;
    }


    @Override
    public void setFilter(int filterIndex) {
        if (magicCameraRenderer != null)
            magicCameraRenderer.setFilter(filterIndex);
    }

    public void setFilterParams(String filterParams) {
        // The string "basic", in any case, selects filter 1. Any other string selects filter 4 and
        // is passed to the renderer as its parameters.
        if (filterParams.equalsIgnoreCase("basic")) {
            setFilter(1);
        } else {
            setFilter(4);
            if (null != magicCameraRenderer)
                magicCameraRenderer.setFilterParams(filterParams);
        }
    }

    public void setStrengthParam(int strength) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setStrength(strength);
    }


    public void setFaceEffect(String name, String type, long id, long priority, FaceEffectCallback clearCallback) {
        if (null != magicCameraRenderer) {
            magicCameraRenderer.setFaceEffect(name, type, id, priority, clearCallback);
        }
    }

    public void clearFilter() {
        if (magicCameraRenderer != null)
            magicCameraRenderer.clearFilter();
    }

    public void setFilterWithValues(int filterIndex, final int[] values, Handler handler) {
        if (magicCameraRenderer != null) {
            // Index 2 applies the values at once; any index other than 1 or 2 ignores them.
            if (filterIndex == 2) {
                magicCameraRenderer.setFilter(filterIndex);
                magicCameraRenderer.setFilterValues(values);
            } else if (filterIndex == 1) {
                magicCameraRenderer.setFilter(filterIndex);
                // For index 1, the values are applied 500 ms later on the supplied handler, after
                // the filter switch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFilterValues(values);
                    }
                }, 500);
            } else {
                magicCameraRenderer.setFilter(filterIndex);
            }
        }
    }

    @Override
    public void setFilterValues(int[] values) {
        if (magicCameraRenderer != null)
            magicCameraRenderer.setFilterValues(values);
    }

    @Override
    public void setFlip(boolean x, boolean y) {
        if (magicCameraRenderer != null)
            magicCameraRenderer.setFlip(x, y);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[surfaceCreated]");

        // Initialises the shared context holder each time a surface is created; release() is where
        // it is released.
        LiveContextHolder.getInstance().init(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
        super.surfaceChanged(h, format, width, height);
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[surfaceChanged] w:" + width + ",h:" + height);

        // Without an open camera or a context, only the GLSurfaceView handling runs.
        if (camera == null || context == null)
            return;

        // Orientation is re-applied on every surface change, and any failure is ignored.
        try {
            CameraHolder.applyDisplayOrientation((Activity) context, cameraId, camera);
        } catch (Exception e) {
        }

        // While previewing, the unchanged preview size is re-reported to the listener 100 ms
        // later.
        if (previewing) {
            cameraHandler.sendMessageDelayed(cameraHandler.obtainMessage(CameraHandler.MSG_CAMERA_PARAMS, previewWidth, previewHeight), 100);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        super.surfaceDestroyed(h);
        // Clearing this flag makes onRemoteFrame drop frames until a new surface is reported.
        this.surfaceCreated = false;
        if (DEBUG)
            RecordEngine.logInfo(ZC, "[surfaceDestroyed]");
    }


    public boolean isFaceModeEnabled() {
        // Face mode counts as enabled only when the renderer has it on and the device model is not
        // in DeviceModelFilter's list.
        return magicCameraRenderer.isFaceModeEnabled() && !DeviceModelFilter.isModelListed(Build.MODEL);
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the view.
     */
    public static class CameraHandler extends Handler {
        public static final int MSG_SET_SURFACE_TEXTURE = 0;
        public final static int MSG_SURFACE_CREATED = 1;
        public final static int MSG_SURFACE_DESTROYED = 2;
        public final static int MSG_NOTIFY_FRAME = 3;
        public final static int MSG_CAMERA_PARAMS = 4;
        /**
         * MSG_AUTO_FOCUS is private, so it is posted only from this class; AUTO_FOCUS_DELAY is in
         * milliseconds.
         */
        private final static int MSG_AUTO_FOCUS = 100;
        private final static int AUTO_FOCUS_DELAY = 1500;

        /**
         * A weak reference lets the view be collected while messages are still queued.
         */
        private WeakReference<GLCameraView> mGLCameraViewRef;

        public CameraHandler(GLCameraView glCameraView) {
            mGLCameraViewRef = new WeakReference<GLCameraView>(glCameraView);
        }

        public void clearView() {
            mGLCameraViewRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Messages that arrive after the view is collected or clearView is called are logged
            // and dropped.
            GLCameraView glCameraView = mGLCameraViewRef.get();
            if (glCameraView == null) {
                if (DEBUG)
                    RecordEngine.logError(ZC, "glcameraview is null");
                return;
            }
            if (DEBUG)
                RecordEngine.logInfo(ZC, "[handleMessage] what:" + what);
            switch (what) {
                default:
                    // Any message code not handled below throws, so senders must use only the
                    // listed codes.
                    throw new RuntimeException("unknow msg " + what);
                case MSG_SET_SURFACE_TEXTURE:
                    glCameraView.setSufaceTexture((SurfaceTexture) msg.obj);
                    break;
                case MSG_SURFACE_CREATED:
                    glCameraView.markSurfaceCreated();
                    break;
                case MSG_SURFACE_DESTROYED:
                    glCameraView.markSurfaceDestroyed();
                    break;
                case MSG_NOTIFY_FRAME:
                    glCameraView.onResume2();
                    break;
                case MSG_CAMERA_PARAMS:
                    if (glCameraView.cameraListener != null)
                        glCameraView.cameraListener.onPreviewSizeChanged(msg.arg1, msg.arg2);
                    break;
                case MSG_AUTO_FOCUS:
                    // Focus is started with no callback, so its result is not observed.
                    glCameraView.autoFocus(null);
                    break;
            }
        }
    }

    public float getBlurParam() {
        // Each getter returns 0 when no renderer exists.
        return magicCameraRenderer != null ? magicCameraRenderer.getBlurParam() : 0f;
    }

    public float getWhiteParam() {
        return magicCameraRenderer != null ? magicCameraRenderer.getWhiteParam() : 0f;
    }

    public float getSaturateParam() {
        return magicCameraRenderer != null ? magicCameraRenderer.getSaturateParam() : 0f;
    }

    public float getContrastParam() {
        return magicCameraRenderer != null ? magicCameraRenderer.getContrastParam() : 0f;
    }

    public void setBlurParam(int level) {
        if (magicCameraRenderer != null) {
            magicCameraRenderer.setBlurParam(level);
        }
    }

    public void setWhiteParam(int level) {
        if (magicCameraRenderer != null) {
            magicCameraRenderer.setWhiteParam(level);
        }
    }

    public void setSaturateParam(int level) {
        if (magicCameraRenderer != null) {
            magicCameraRenderer.setSaturateParam(level);
        }
    }

    public void setContrastParam(int level) {
        if (magicCameraRenderer != null) {
            magicCameraRenderer.setContrastParam(level);
        }
    }

    public void setBeautyParam(int level) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setBeautyParam(level);
    }

    public void setGaussParam(int level) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setGaussParam(level);
    }

    public void setSkinParam(int level) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setSkinParam(level);
    }

    public void setBlurParamParam(int level) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setBlurParamParam(level);
    }

    public void setBlurRadiusParam(int radius) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setBlurRadiusParam(radius);
    }

    public void setFaceParam(int level) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setFaceParam(level);
    }

    public void setEyeParam(int level) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setEyeParam(level);
    }

    public void setSwitchFaceParam(boolean isOpened) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setSwitchFaceParam(isOpened);
    }

    public void setSetEnableFaceEyeParam(boolean isOpened) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setEnableFaceEyeParam(isOpened);
    }

    public void setRawCameraPreviewCallback(FrameListener callback) {
        if (null != magicCameraRenderer)
            magicCameraRenderer.setRawCameraPreviewCallback(callback);
    }

    public void setPBOCallback(final PcmDataListener callback) {
        // The callback is set on the GL thread through queueEvent, not on the caller's thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (null != magicCameraRenderer)
                    magicCameraRenderer.setPBOCallback(callback);
            }
        });
    }

    /**
     * These fields form a one-frame gate: a frame is accepted only when no earlier frame is still
     * waiting to render.
     */
    private boolean remoteFrameBusy = false;
    private AVVideoCtrl.VideoFrameWithByteBuffer pendingFrame;
    private TextureUpdateListener remoteTextureListener;

    public boolean isRemoteFrameBusy() {
        return remoteFrameBusy;
    }

    public void onRemoteFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        // Frames are dropped while the surface is absent or a frame is still pending. The busy
        // flag is set on the caller's thread and cleared on the GL thread.
        if (surfaceCreated && !remoteFrameBusy) {
            remoteFrameBusy = true;
            pendingFrame = frame;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // pendingFrame is read when the event runs, not when it is queued.
                    renderRemoteFrame(pendingFrame);
                }
            });
        }
    }

    public void setRemoteTextureListener(TextureUpdateListener listener) {
        remoteTextureListener = listener;
    }

    /**
     * Runs on the GL thread: it uploads the frame and then reports the remote texture id and size
     * to the listener.
     */
    private void renderRemoteFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        magicCameraRenderer.updateRemoteFrame(frame);
        if (remoteTextureListener != null) {
            remoteTextureListener.onTextureUpdate(magicCameraRenderer.getRemoteTextureId(),
                    magicCameraRenderer.getRemoteTextureWidth(), magicCameraRenderer.getRemoteTextureHeight());
        }
        // Cleared only after upload and notification, which lets the next remote frame in.
        remoteFrameBusy = false;
    }


    public void setMagicEnabled(final boolean enable) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Queued so that the renderer's state changes on the GL thread.
                magicCameraRenderer.setMagicEnabled(enable);
            }
        });
    }

    public void setBeautyParams(float brightness, float smooth,
                                float sharpen, float whitening, int style) {
        // Unlike the queued setters, these values go to the renderer directly on the caller's
        // thread.
        magicCameraRenderer.setBeautyParams(brightness, smooth,
                sharpen, whitening, style);
    }

    public void setColorParams(float saturation, float highlight,
                               float shadow, float temperature) {
        magicCameraRenderer.setColorParams(saturation, highlight,
                shadow, temperature);
    }

    public void enableHandFilter() {
        // Hand-filter toggles, reset and type changes are all queued to run on the GL thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                magicCameraRenderer.enableHandFilter();
            }
        });
    }

    public void disableHandFilter() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                magicCameraRenderer.disableHandFilter();
            }
        });
    }

    public void resetFilter() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                magicCameraRenderer.resetFilter();
            }
        });
    }

    public void setFilterType(final int type) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                magicCameraRenderer.setFilterType(type);
            }
        });
    }
}
