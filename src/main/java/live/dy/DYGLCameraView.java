/*
 * Shows the camera preview through a GLRenderer on a GLSurfaceView and drives the shared
 * CameraManager2 singleton. The constructor links the renderer and a MessageHandler to each other.
 * When the handler delivers the renderer's SurfaceTexture, startPreview or resetView opens the
 * camera on it and asks the handler to refresh filters. Filter, watermark, mirror and effect calls
 * go to the renderer, with addFilter and removeFilter queued onto the GL thread. Camera opens and
 * errors pass through this view as CameraEventListener on to the caller's
 * DYCameraViewInterfaceListener. surfaceDestroyed stops and closes the camera, and release frees
 * GL resources, pending messages and the resource and filter singletons.
 */
package live.dy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;

import live.RecordEngine;
import live.dy.camera.CameraCallback;
import live.dy.camera.CameraEventListener;
import live.dy.camera.CameraManager2;
import live.dy.camera.CameraState;
import live.dy.camera.CameraUtils;
import live.dy.configuration.CameraConfiguration;
import live.dy.configuration.VideoConfiguration;
import live.dy.exception.EncodeException;
import live.dy.observe.FilterManager;
import live.dy.gles.GLFilter;
import live.dy.gles.GLRenderer;
import live.dy.util.Logger2;
import live.dy.util.ResourceManager;
import live.recorder.data.EventCallback;
import live.gl.magic.MagicFilterType;

public class DYGLCameraView extends GLSurfaceView implements DYCameraViewInterface, CameraEventListener {
    private static final String TAG = "GLCameraView";
    private Context context;
    private GLRenderer renderer;
    /**
     * Always this view once constructed; errors raised in prepareCamera and restartCamera pass
     * through it to onCameraError and on to cameraListener.
     */
    private CameraEventListener cameraEventListener;
    private DYCameraViewInterfaceListener cameraListener;

    private VideoConfiguration videoConfiguration;

    private boolean textureReady = false;
    private SurfaceTexture surfaceTexture;

    private MessageHandler handler;
    /**
     * Last surface size from surfaceChanged, used to map touch points to focus areas; both stay 0
     * until the first surfaceChanged.
     */
    private int previewWidth;
    private int previewHeight;

    public DYGLCameraView(Context context) {
        this(context, null);
    }

    public DYGLCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The renderer is built first because the handler takes it, then the renderer is given the
        // handler back, so each can reach the other.
        renderer = new GLRenderer(context, this);
        handler = new MessageHandler(this, renderer);
        renderer.setMessageHandler(handler);
        cameraEventListener = this;
        // Each constructed view installs a new CameraCallback on the shared camera manager.
        CameraManager2.getInstance().setCameraStateCallback(new CameraCallback());
    }

    public void setWatermark(Bitmap bmp) {
        // A null bitmap leaves the current watermark as it is.
        if (bmp != null) {
            setWaterMark(new EventCallback(bmp, 90, 30, 4, 4, 4));
        }
    }

    public void setCameraConfiguration(CameraConfiguration configuration) {
        CameraManager2.getInstance().setCameraConfiguration(configuration);
    }

    public void applyVideoConfiguration(VideoConfiguration configuration, boolean portrait) {
        this.videoConfiguration = configuration;
        // Camera capture size and rate start out equal to the requested video size and frame rate.
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder().setResolution(configuration.getWidth(),
                configuration.getHeight())
                .setFps(configuration.getFrameRate());
        if (portrait)
            builder.setOrientation(CameraConfiguration.Orientation.PORTRAIT);
        else
            builder.setOrientation(CameraConfiguration.Orientation.LANDSCAPE);
        // A 368x640 request is captured at 640x480 and 20 fps, while the renderer still receives
        // the original 368x640 configuration below.
        if (configuration.getWidth() == 368 && configuration.getHeight() == 640) {
            builder.setResolution(640, 480).setFps(20);
        }
        setCameraConfiguration(builder.build());
        // Only the renderer's configuration changes here; the videoConfiguration field set above
        // is what getVideoWidth, getVideoHeight and getPreviewFps read.
        setVideoConfiguration(configuration);
    }

    public void setCameraListener(DYCameraViewInterfaceListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void restartCamera(VideoConfiguration configuration, boolean portrait) {
        try {
            // The camera is closed first so the new configuration applies when it is reopened; an
            // EncodeException from any step skips the remaining steps and its message goes to the
            // listener.
            CameraManager2.getInstance().closeCamera();
            applyVideoConfiguration(configuration, portrait);
            CameraManager2.getInstance().openCamera();
            CameraManager2.getInstance().startPreview();
        } catch (EncodeException e) {
            if (cameraEventListener != null) {
                cameraEventListener.onCameraError(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Only logs: super is not called, so GLSurfaceView's own pause and resume of its render thread
     * does not run from these.
     */
    @Override
    public void onResume() {
        Logger2.debug(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Logger2.debug(TAG, "onPause");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // super runs first so the GL thread learns of the new surface before resources are
        // initialized.
        super.surfaceCreated(holder);
        Logger2.debug(TAG, "surfaceCreated");
        ResourceManager.getInstance().initialize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        Logger2.debug(TAG, "surfaceChanged");
        previewWidth = w;
        previewHeight = h;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        Logger2.debug(TAG, "surfaceDestroyed");
        // Preview is stopped before the camera is closed; reopening happens later through
        // startPreview or restartCamera.
        CameraManager2.getInstance().stopPreview();
        CameraManager2.getInstance().closeCamera();
    }

    public void release() {
        if (renderer != null) {
            renderer.releaseGl();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing queued is
            // handled after the renderer is released.
            handler.removeCallbacksAndMessages(null);
        }
        // The camera itself is not closed here; surfaceDestroyed does that.
        ResourceManager.getInstance().release();
        FilterManager.getInstance().release();
    }

    public boolean isFlashSupported() {
        return CameraManager2.getInstance().isFlashSupported();
    }

    public boolean isFaceDetectionSupported() {
        return CameraManager2.getInstance().isFaceDetectionSupported();
    }

    public boolean isFrontCamera() {
        return CameraManager2.getInstance().isFrontCamera();
    }

    @Override
    public boolean isFocusSupported() {
        return CameraManager2.getInstance().isFocusSupported();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback autoFocusHandler) {
        CameraManager2.getInstance().autoFocus(autoFocusHandler);
    }

    @Override
    public int getZoom() {
        return CameraManager2.getInstance().getZoom();
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public int getMaxZoom() {
        return CameraManager2.getInstance().getMaxZoom();
    }

    @Override
    public int getCameraRotation() {
        // Always reports 0, whatever camera is open.
        return 0;
    }

    @Override
    public int getVideoWidth() {
        // 0 until applyVideoConfiguration stores a configuration; setVideoConfiguration alone does
        // not change this field.
        return videoConfiguration != null ? videoConfiguration.getWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return videoConfiguration != null ? videoConfiguration.getHeight() : 0;
    }

    @Override
    public int getPreviewFps() {
        return videoConfiguration != null ? videoConfiguration.getFrameRate() : 0;
    }

    @Override
    public void setZoom(int value) {
        CameraManager2.getInstance().setZoom(value);
    }

    public void setLocalCameraMirror(boolean b) {
        if (renderer != null) {
            renderer.setMirrored(b);
        }
    }

    public void setRemoteCameraMirror(boolean b) {
        if (renderer != null) {
            renderer.setRemoteMirrored(b);
        }
    }

    public void setFilter(int filter) {
        if (renderer != null) {
            renderer.setFilterType(filter);
        }
    }

    public void setFilterValues(int[] params) {
        if (renderer != null) {
            renderer.setFilterParams(params);
        }
    }

    private void addFilterInternal(int filter) {
        if (renderer != null) {
            renderer.addFilterType(filter);
        }
    }

    private void removeFilterInternal(int filter) {
        if (renderer != null) {
            renderer.removeFilter(filter);
        }
    }

    private GLFilter getFilter(int filter) {
        if (renderer != null) {
            return renderer.findFilter(filter);
        }
        return null;
    }

    public void setWaterMark(EventCallback watermark) {
        if (renderer != null) {
            renderer.setWaterMark(watermark);
        }
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        if(renderer != null && videoConfiguration != null){
            renderer.setVideoConfig(videoConfiguration); 
        }
    }

    public void addFilter(final int filter) {
        // queueEvent runs the change on the GL render thread, where the GL context is current,
        // rather than on the caller's thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                addFilterInternal(filter);
            }
        });
    }

    public void removeFilter(final int filter) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                removeFilterInternal(filter);
            }
        });
    }

    public void setMagicFilter(String magicFilter, int intensity) {
        // magicFilter must not be null; "basic" in any letter case selects filter type 2 and every
        // other name type 7, then the parameters are the name's MagicFilterType index followed by
        // intensity.
        if (magicFilter.equalsIgnoreCase("basic")) {
            setFilter(2);
        } else {
            setFilter(7);
        }
        setFilterValues(
                new int[]{MagicFilterType.INSTANCE.findType(magicFilter), intensity});
    }

    public int[] getFilterParams(int filter) {
        GLFilter filter2 = getFilter(filter);
        if (filter2 != null) {
            // Returns the filter's own array from getOutputTextures, or null when the renderer is
            // missing or has no such filter.
            return filter2.getOutputTextures();
        }
        return null;
    }

    public GLRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void setFocusMetering(MotionEvent event) {
        if (CameraManager2.getInstance().isFocusSupported()) {
            // Touch coordinates are scaled against the last surface size, which is 0 by 0 before
            // surfaceChanged has run.
            ArrayList<Camera.Area> focusAreas = CameraUtils.calculateFocusAreas(event.getX(), event.getY(), previewWidth, previewHeight);
            CameraManager2.getInstance().setFocusAreas(focusAreas);
        } else {
            // Unsupported focus is only logged; the camera is left unchanged.
            RecordEngine.logError("###########", "不支持");
        }
    }

    // Names the message handler calls: the renderer's texture is ready, and the surface changed.
    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture) { setSurfaceTexture(surfaceTexture); }
    /**
     * resetView restarts preview on the stored texture and does nothing until
     * onSurfaceTextureReady has delivered one.
     */
    public void resetView() { startPreview(); }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        textureReady = true;
        // Storing the texture does not open the camera; the listener is told the surface is ready,
        // and opening happens in startPreview.
        if (cameraListener != null)
            cameraListener.onSurfaceReady();
    }

    public void startPreview() {
        if (this.surfaceTexture != null) {
            // MSG_REFRESH_FILTERS goes to the handler only after the camera has opened in this
            // call.
            if (prepareCamera(surfaceTexture)) {
                if (handler != null)
                    handler.sendEmptyMessage(MessageHandler.MSG_REFRESH_FILTERS);
            }
        }
    }

    private boolean prepareCamera(SurfaceTexture surfaceTexture) {
        try {
            // A failed camera check reports the error and returns false before the texture is
            // handed to the camera manager.
            CameraUtils.checkCamera(context);
        } catch (EncodeException e) {
            if (cameraEventListener != null) {
                cameraEventListener.onCameraError(e != null ? e.getMessage() : "CameraException");
            }
            e.printStackTrace();
            return false;
        }
        boolean start = false;
        // State is read before the texture is set, and the texture is set even when preview is
        // already running.
        CameraState state = CameraManager2.getInstance().getState();
        CameraManager2.getInstance().setSurfaceTexture(surfaceTexture);
        // Only a camera not yet previewing is opened; when it already previews, false comes back
        // so startPreview sends no filter refresh.
        if (state != CameraState.PREVIEW) {
            try {
                int id = CameraManager2.getInstance().openCamera();
                CameraManager2.getInstance().startPreview();
                if (cameraEventListener != null) {
                    cameraEventListener.onCameraOpened(id);
                }
                start = true;
            } catch (EncodeException e) {
                if (cameraEventListener != null) {
                    cameraEventListener.onCameraError(e != null ? e.getMessage() : "CameraException");
                }
                e.printStackTrace();
            }
        }
        return start;
    }

    public void setEyeParam(int value) {
        GLFilter ftvt = getFilter(5);
        if (ftvt != null) {
            // Slot 0 of filter 5's array is overwritten and the same array is written back through
            // setExtraTextures; setFaceParam does the same with slot 1, so that array needs at
            // least two entries.
            int[] vals = ftvt.getOutputTextures();
            vals[0] = value;
            ftvt.setExtraTextures(vals);
        }
    }

    public void setFaceParam(int value) {
        GLFilter ftvt = getFilter(5);
        if (ftvt != null) {
            int[] vals = ftvt.getOutputTextures();
            vals[1] = value;
            ftvt.setExtraTextures(vals);
        }
    }

    public void loadEffect(final String name, final String path, final long format,
                           final long codecId, DYFaceEffectCallback callback) {
        if (renderer != null) {
            renderer.loadEffect(name, path, format, codecId, callback);
        }
    }

    /** Same as setMagicFilter. */
    public void applyFilter(String magicFilter, int intensity) {
        setMagicFilter(magicFilter, intensity);
    }

    /** Same as loadEffect. */
    public void setFaceEffect(String name, String path, long format, long codecId, DYFaceEffectCallback callback) {
        loadEffect(name, path, format, codecId, callback);
    }

    /** Same as releaseEffect. */
    public void clearFaceEffect() {
        releaseEffect();
    }

    public boolean isCameraOpened() {
        // Any state other than INIT counts as opened, previewing included.
        return CameraManager2.getInstance().getState() != CameraState.INIT;
    }

    public boolean isPreviewing() {
        return CameraManager2.getInstance().getState() == CameraState.PREVIEW;
    }

    /**
     * Reopens the preview on the camera facing the other way, keeping the size, rate and
     * orientation; false when the camera cannot be opened.
     */
    public boolean switchCamera() {
        CameraManager2 manager = CameraManager2.getInstance();
        CameraConfiguration current = manager.getCameraConfiguration();
        CameraConfiguration.Facing facing = manager.isFrontCamera()
                ? CameraConfiguration.Facing.BACK : CameraConfiguration.Facing.FRONT;
        // The camera is closed before its configuration is replaced, so the reopen uses the other
        // facing.
        manager.closeCamera();
        manager.setCameraConfiguration(new CameraConfiguration.Builder()
                .setSize(current.height, current.width)
                .setFrameRate(current.frameRate)
                .setOrientation(current.orientation)
                .setFacing(facing)
                .build());
        try {
            int id = manager.openCamera();
            manager.startPreview();
            // Success is reported directly through onCameraOpened; unlike startPreview, no filter
            // refresh message is sent to the handler.
            onCameraOpened(id);
            return true;
        } catch (EncodeException e) {
            onCameraError(e.getMessage());
            return false;
        }
    }

    public void releaseEffect() {
        if (renderer != null) {
            renderer.releaseEffect();
        }
    }

    public void stopPreview() {
        CameraManager2.getInstance().stopPreview();
    }

    @Override
    public void onCameraOpened(int id) {
        // Open and error events are dropped when no listener is set.
        if (cameraListener != null) {
            cameraListener.onCameraOpened(id);
        }
    }

    @Override
    public void onCameraError(String msg) {
        if (cameraListener != null) {
            cameraListener.onCameraError(msg);
        }
    }

    /**
     * Close events are not forwarded; DYCameraViewInterfaceListener has no close callback.
     */
    @Override
    public void onCameraClosed() {

    }
}
