/*
 * Drives the camera preview on the GL thread: each SurfaceTexture frame passes through oesFilter,
 * the optional face filter, the selected filter, the effect filter and flipFilter, and is then
 * drawn on screen. The previous frame's output is also sent on through logoFilter (and the remote
 * layout when active) to eglHelper for encoding. Camera preview bytes feed the blur and
 * face-detector singletons, and their results return through setFacePoints and setFrameData, which
 * request new renders. A FrameTicker thread re-sends the last texture while background rendering
 * is on. onDrawFrame and renderBackground share eglHelper as their lock.
 */
package live.gl.magic;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.BlurFilter;
import live.Constant;
import live.DYLiveCore;
import live.FaceDetector;
import live.FrameHandler;
import live.RecordEngine;
import live.video.VideoFrame;
import live.config.DeviceUtils2;
import live.dy.camera.CameraUtils;
import live.gl.EglHelper;
import live.gl.GLCameraView;
import live.gl.magic.effect.EffectManager;
import live.gl.magic.effect.FrameTimer;
import live.multilive.FrameReader;
import live.multilive.FrameListener;
import live.multilive.PcmDataListener;
import live.multilive.VideoLayoutFilter;

public class MagicCameraRenderer extends MagicRenderer {

    private static final String TAG = MagicCameraRenderer.class.getSimpleName();
    private static final boolean DEBUG = DYLiveCore.enabled;
    /**
     * Replaced by a new thread on each startBackgroundFrame.
     */
    private FrameTicker backgroundThread;

    /**
     * Filled from FrameReader.isGles3Supported() in onSurfaceCreated and returned by
     * isSupportedDevice.
     */
    private boolean isSupported;
    /**
     * Stages in the order onDrawFrame uses them: oesFilter converts the camera texture, faceFilter
     * reshapes it, flipFilter produces the texture shown and read back, and outputFilter draws
     * that on screen. logoFilter is the last step before the encoder in renderFrame.
     */
    private final ExternalOesFilter oesFilter;
    private final TransformsFilter flipFilter;
    private final MagicDisplayFilter outputFilter;
    private final MagicFaceFilter faceFilter;
    private final MagicLogoFilter logoFilter;
    /**
     * Built only when useSecondaryStage is true, and every use checks it for null.
     */
    private MagicImageFilter mProgram2Main;


    /**
     * The texture FrameTicker re-sends. renderFrame updates it only while background rendering is
     * off, so it holds the last live frame.
     */
    private int lastFrameTexture;
    /**
     * Gates both the ticker's submissions and renderBackground; caller threads write it and the
     * ticker thread reads it.
     */
    private boolean backgroundRunning;

    private boolean useSecondaryStage = false;

    /**
     * Registered with the BlurFilter and FaceDetector singletons. onFilterReady sets it to null,
     * which stops startCamera's preview callback from feeding them.
     */
    protected FrameHandler handler;
    /**
     * flipHorizontal chooses outputFilter's coordinates and flipVertical chooses logoFilter's (see
     * updateRotation); mirrorEnabled goes to the layout filter.
     */
    private boolean flipHorizontal = true;
    private boolean flipVertical = false;
    private boolean mirrorEnabled = true;

    /**
     * The crop rectangle is read only when the layout filter is first built in renderFrame, so
     * later changes apply only after releaseYuv or releaseFilters drop that filter.
     */
    private float cropX;
    private float cropY;
    private float cropWidth;
    private float cropHeight;

    private PcmDataListener videoListener;
    private FrameListener faceListener;

    /**
     * Holds previewWidth*previewHeight/16 bytes, allocated in startCamera and filled by
     * setFrameData. It is passed to filter.applyFilter for filter types 2, 3, 7 and 8.
     */
    public byte[] frameBuffer;

    /**
     * Encoder frame size taken from the camera view; updateFilterParams also copies it into
     * imageWidth/imageHeight.
     */
    public int videoWidth;
    public int videoHeight;


    /**
     * Stays false until renderFrame sets eglHelper up on the current EGL context. initSurface
     * clears it so that a new surface gets a fresh setup.
     */
    private boolean eglInitialized;
    private EglHelper eglHelper;

    private boolean beautyOn = false;

    /**
     * Reused every frame: getTransformMatrix fills it, and it is passed to oesFilter and to the
     * encoder draw.
     */
    float[] transformMatrix = new float[16];
    ;
    /**
     * Set once a face has been reported visible. A lost face can be reported only after that, so
     * no loss is signalled before the first face appears.
     */
    private boolean hasFaceTracked = false;
    /**
     * useYuv turns on the remote-frame path; frameWidth and frameHeight hold the remote size after
     * rotation, computed in onVideoFrame.
     */
    private boolean useYuv;
    private int frameWidth;
    private int frameHeight;
    private YuvFilter yuvFilter;

    /**
     * Built on first need in onDrawFrame from flipFilter's output size, to read frames back for
     * videoListener.
     */
    private FrameReader frameConverter;
    /**
     * Built on first need in renderFrame with the sizes and crop current at that moment; while it
     * is null it will be rebuilt.
     */
    private VideoLayoutFilter multiliveFilter;
    private GLCameraView.CameraHandler cameraHandler;
    private GLCameraView cameraView;
    private SurfaceTexture cameraTexture;
    /**
     * Nanosecond timestamp of the last camera frame, moved forward by FrameTicker for re-sent
     * frames.
     */
    private long lastTimestamp;
    /**
     * True while onDrawFrame runs the face and effect stages. During that window setFacePoints
     * stores new points only as pending, so facePoints does not change mid-frame.
     */
    private boolean renderingInFrame = false;
    /**
     * Output texture of the previous frame. A value of -1 after surface creation means no frame
     * has been sent to the encoder yet.
     */
    private int lastTexture = -1;
    /**
     * Each new camera image asks the view to render, which leads to onDrawFrame.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            surfaceView.requestRender();
        }
    };

    /**
     * Runs on the calling thread directly, unlike setRotationFlip, which queues its change to the
     * GL thread.
     */
    public void setFilterIndex(int index) {
        logoFilter.setScaleMode(index);
        outputFilter.setScaleMode(index);
    }

    /**
     * Vertex coordinates for NORMAL rotation with both flips, filled once in the constructor.
     */
    protected final FloatBuffer vertexBuffer2;

    // Periodically re-submits the last rendered texture while background rendering is on.
    class FrameTicker extends Thread {
        private long interval;
        /**
         * Loop flag. Clearing it stops the thread after its current sleep; an interrupt stops it
         * at once.
         */
        public boolean running = false;

        public FrameTicker(int fps) {
            // Three frame periods in milliseconds: fps 30 gives 1000/30 = 33, times 3 = 99 ms. fps
            // must be nonzero, because 0 makes the integer division throw ArithmeticException.
            interval = 1000 / fps;
            interval *= 3;
        }

        @Override
        public void run() {
            super.run();
            try {
                while (running) {
                    sleep(interval);
                    // Timestamps are moved on by the sleep interval so that re-sent frames keep
                    // increasing after the last camera timestamp. The interval is converted to
                    // nanoseconds to match the value that onDrawFrame stores.
                    lastTimestamp += interval * 1000000L;
                    // The loop keeps running while paused and only skips submission until
                    // backgroundRunning is true again.
                    if (backgroundRunning) {
                        renderBackground(lastFrameTexture, lastTimestamp);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt from stopBackgroundFrame lands here and ends the loop.
                e.printStackTrace();
                running = false;
            }
        }
    }


    public MagicCameraRenderer(Context context, GLCameraView.CameraHandler cameraHandler, GLCameraView surfaceView, EglHelper eglHelper) {
        super(context, surfaceView);
        this.cameraHandler = cameraHandler;
        this.cameraView = surfaceView;
        this.eglHelper = eglHelper;
        // Only the Java objects are created here; releaseFilters later calls init on each filter
        // on the GL thread.
        oesFilter = new ExternalOesFilter();
        outputFilter = new MagicDisplayFilter();
        faceFilter = new MagicFaceFilter();
        logoFilter = new MagicLogoFilter();
        flipFilter = new TransformsFilter();

        if (useSecondaryStage) {
            mProgram2Main = new MagicImageFilter();
        }

        beautyOn = true;
        eglInitialized = false;

        // COORDS.length floats of 4 bytes each, in native byte order, in a direct buffer that GL
        // can read.
        vertexBuffer2 = ByteBuffer.allocateDirect(FlipTransform.COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer2.put(FlipTransform.getCoords(Rotation.NORMAL, true, true)).position(0);
        // The same handler goes to both singletons. onFilterReady removes its queued messages and
        // drops it.
        handler = new FrameHandler(this);
        BlurFilter.getInstance().setFrameHandler(handler);
        FaceDetector.getInstance().setFrameHandler(handler);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "onSurfaceCreated");
        }
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // Depth testing is on, so onDrawFrame clears the depth buffer together with the colour
        // buffer each frame.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Any running ticker is stopped before initSurface rebuilds the camera texture and the EGL
        // setup.
        stopBackgroundFrame();
        MagicFilterParam.initParams(unused);
        initSurface();
        // effectFilter is reassigned on every surface creation.
        effectFilter = EffectManager.allocateFrames();
        // Reset so that the first frame on the new surface sends nothing to the encoder.
        lastTexture=-1;
        isSupported = FrameReader.isGles3Supported();
    }


    /**
     * Calls init on each long-lived filter for the current GL context. It drops yuvFilter, the
     * layout filter and the frame reader, which are rebuilt on next use at the new sizes.
     */
    private void releaseFilters() {
        oesFilter.init();
        logoFilter.init();
        outputFilter.init();
        faceFilter.init();
        flipFilter.init();
        if (mProgram2Main != null) {
            mProgram2Main.init();
        }
        if (filter != null) {
            filter.init();
        }
        if(effectFilter!=null){
            effectFilter.init();
        }

        if (yuvFilter != null) {
            yuvFilter.release();
            yuvFilter = null;
        }
        if (multiliveFilter != null) {
            multiliveFilter.release();
            multiliveFilter = null;
        }
        if (frameConverter != null) {
            frameConverter.reset();
            frameConverter = null;
        }
    }


    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "onSurfaceChanged w:" + width + ",h:" + height);
        }

        GLES20.glViewport(0, 0, width, height);
        // Filters are initialised again before the new sizes are stored and pushed out by
        // updateFilterParams.
        releaseFilters();

        surfaceWidth = width;
        surfaceHeight = height;
        updateFilterParams();
    }

    /**
     * The flag is stored at once, but logoFilter is toggled on the GL thread through queueEvent.
     */
    public void setRotationFlip(final boolean rotationFlip) {
        mirrorEnabled = rotationFlip;
        if (cameraView != null) {
            cameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (logoFilter != null) {
                        logoFilter.setEnabled(rotationFlip);
                    }
                }
            });
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if (cameraTexture != null) {
            // Locks on eglHelper so that a ticker submission through renderBackground cannot
            // interleave with this frame's GL work.
            synchronized (eglHelper) {
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                // Latches the newest camera image into cachedTexture; the matrix and timestamp
                // read next belong to that image.
                cameraTexture.updateTexImage();
                cameraTexture.getTransformMatrix(transformMatrix);
                long timestamp = cameraTexture.getTimestamp();
                oesFilter.setTransform(transformMatrix);
                int externalTextreure;
                // Filter types 2, 3, 4, 7 and 8 use the overload that also takes beauty and
                // whitening levels. The same set of types selects the blur program in
                // updateFilterParams.
                if (filterType == 2 || filterType == 3 || filterType == 7 || filterType == 8 || filterType == 4) {
                    externalTextreure = oesFilter.drawFrame(beautyLevel, whiteningLevel, cachedTexture, vertexBuffer, textureBuffer);
                } else {
                    externalTextreure = oesFilter.drawFrame(cachedTexture, vertexBuffer, textureBuffer);
                }

                // When the detector is not ready, both levels drop to 0 at once instead of fading.
                if(!FaceDetector.getInstance().isReady()){
                    smoothLevel=smoothLevelCopy = 0;
                }
                renderingInFrame = true;
                // With face effects on, live points get the fade-in, and if none exist the pending
                // points are drawn while fading out. With face effects off, pending points keep
                // fading and are dropped once both levels reach 0.
                if (faceEffectEnabled) {
                    if (facePoints != null) {
                        updateFaceFade();
                        externalTextreure = faceFilter.renderFilter(externalTextreure, facePoints,smoothLevel,smoothLevelCopy);
                    } else if (pendingFacePoints != null) {
                        fadeOutFace(pendingFacePoints[30]);
                        externalTextreure = faceFilter.renderFilter(externalTextreure, pendingFacePoints,smoothLevel,smoothLevelCopy);
                    }
                }else{
                    if (pendingFacePoints != null) {
                        fadeOutFace(pendingFacePoints[30]);
                        if(smoothLevel==0&&smoothLevelCopy==0){
                            pendingFacePoints=null;
                        }
                        externalTextreure = faceFilter.renderFilter(externalTextreure, pendingFacePoints,smoothLevel,smoothLevelCopy);
                    }
                }
                if (filter != null) {
                    // Types 2, 3, 7 and 8 pass the sub-sampled frameBuffer, type 4 uses a
                    // five-argument overload, and every other type passes only the texture.
                    if (filterType == 2 || filterType == 3 || filterType == 7 || filterType == 8) {
                        externalTextreure = filter.applyFilter(frameBuffer, externalTextreure);
                    } else if (filterType == 4) {
                        externalTextreure = filter.applyFilter(frameBuffer, null, 0,0,externalTextreure);
                    } else {
                        externalTextreure = filter.applyFilter(externalTextreure);
                    }
                }

                // The timer advances every frame, even when no effect is ready.
                FrameTimer timer=effectFilter.getTimer();
                timer.update();

                if(filterReady){
                    if (timer.isRunning() ) {
                        // When a running timer finishes, the effect is marked not ready and
                        // loading is signalled. Five seconds later the effect is cleared, unless
                        // filterReady was set again in the meantime.
                        if(timer.isFinished()){
                            filterReady = false;
                            timer.reset();
                            faceCallback.setLoading(effectFilter.startLoading(), effectFilter.cancelLoading(), false);
                            surfaceView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!filterReady) {
                                        effectFilter.clearEffect();
                                    }
                                }
                            }, 5000);
                        }else{
                            // While the timer runs, the effect draws with the current face points
                            // and flags.
                            externalTextreure = effectFilter.processPoints(externalTextreure, facePoints, faceFlags);
                        }

                    }
                    // A lost face is reported only after a face was seen, and only while the
                    // detector is ready and shutdownExecutor() returns true. Any frame with face
                    // points reports the face visible and marks it as seen.
                    if (facePoints == null && filterReady) {
                        if( effectFilter != null && effectFilter.shutdownExecutor() && faceCallback != null && FaceDetector.getInstance().isReady() && hasFaceTracked){
                            faceCallback.setFaceVisible(false);
                        }
                    } else {
                        if (faceCallback != null) {
                            faceCallback.setFaceVisible(true);
                            if (!hasFaceTracked) {
                                hasFaceTracked = true;
                            }
                        }
                    }


                }

                // Cleared before the final stages, so face points that arrive from now on are
                // applied directly.
                renderingInFrame = false;
                // flipFilter's output is drawn on screen and, when a listener is set, is also read
                // back to bytes.
                int outTexture = flipFilter.applyTransform(externalTextreure);
                outputFilter.drawTexture(outTexture);
                if (videoListener != null) {
                    if (frameConverter == null && flipFilter.outputWidth > 0 && flipFilter.outputHeight > 0) {
                        frameConverter = new FrameReader(flipFilter.outputWidth, flipFilter.outputHeight);
                    }
                    if (frameConverter != null) {
                        // A null result skips delivery for this frame.
                        byte[] frameData = frameConverter.readFrame(flipFilter.getOutputTexture());
                        if (frameData != null) {
                            // The listener receives the encoder size (videoWidth/videoHeight), not
                            // the readback size.
                            videoListener.onPcmData(frameData, videoWidth, videoHeight);
                        }
                    }
                }
                lastTimestamp = timestamp;
                // The encoder gets the previous frame's output texture with this frame's timestamp
                // and matrix, so it runs one frame behind the screen.
                if (-1 != lastTexture) {
                    renderFrame(lastTexture, timestamp, transformMatrix);
                }

                lastTexture = outTexture;
            }
        }
    }

    /**
     * Moves smoothLevelCopy toward slimLevel and smoothLevel toward slimLevelCopy by 0.01 per
     * frame, then clamps at the target. For example, 0.995 heading to 1.0 becomes 1.005 and is
     * clamped to 1.0. A level already above its target drops straight to it.
     */
    private void updateFaceFade(){
        if(DEBUG){
            RecordEngine.logError(TAG,"processWithFace:" + smoothLevelCopy + "-" + slimLevel + "-" + smoothLevel + "-" + slimLevelCopy);
        }
        if(smoothLevelCopy<slimLevel){
            smoothLevelCopy+=0.01f;
        }
        if(smoothLevel<slimLevelCopy){
            smoothLevel+=0.01f;
        }
        if(smoothLevelCopy>slimLevel){
            smoothLevelCopy=slimLevel;
        }
        if(smoothLevel>slimLevelCopy){
            smoothLevel=slimLevelCopy;
        }
    }

    /**
     * Lowers both levels by 0.05 per call and clamps them at 0. For example, 0.12 goes to 0.07,
     * then 0.02, then -0.03, which is clamped to 0, so the fade ends after three frames.
     */
    private void fadeOutFace(PointF facePoint){
        if(DEBUG){
            RecordEngine.logError(TAG,"processNoFace:" + smoothLevelCopy + "-" + slimLevel + "-" + smoothLevel + "-" + slimLevelCopy);
        }
        if(smoothLevelCopy>0){
            smoothLevelCopy-=0.05f;
        }
        if(smoothLevel>0){
            smoothLevel-=0.05f;
        }
        if(smoothLevelCopy<0){
            smoothLevelCopy=0;
        }
        if(smoothLevel < 0){
            smoothLevel=0;
        }
    }

    /**
     * The first call sets eglHelper up on the EGL context current on the calling thread, passing
     * texture id 0 when the helper already reports ready.
     */
    public void renderFrame(int texture, long timestamp, float[] matrix) {
        if (eglHelper != null) {
            if (!eglInitialized && eglHelper.isReady()) {
                eglHelper.setup(EGL14.eglGetCurrentContext(), 0);
                eglInitialized = true;
            } else if (!eglInitialized) {
                eglHelper.setup(EGL14.eglGetCurrentContext());
                eglInitialized = true;
            }
            if (eglHelper.isReady()) {
                DeviceUtils2.freeSpaceCache++;
                if(DeviceUtils2.flag>0&&mProgram2Main!=null&&DeviceUtils2.freeSpaceCache<= Constant.defaultVolume){
                    texture = mProgram2Main.applyFilter(texture);
                }

                // The remote layout is used only when useYuv is on and a remote texture has been
                // uploaded; it combines the local texture with the remote one.
                if (useYuv && yuvFilter != null && yuvFilter.getTexture() > 0) {
                    if (multiliveFilter == null) {
                        multiliveFilter = new VideoLayoutFilter(videoWidth, videoHeight, cropX, cropY, cropWidth, cropHeight, videoWidth, videoHeight, yuvFilter.getOutputWidth(), yuvFilter.getOutputHeight(), beautyOn, cameraView.isFrontCamera(), flipVertical, mirrorEnabled);
                    }
                    texture = multiliveFilter.renderFrame(texture, yuvFilter.getTexture());
                }
                // logoFilter's output is what the encoder receives and what the ticker later
                // re-sends.
                int flipTexture = logoFilter.applyFilter(texture);
                if (!backgroundRunning) {
                    lastFrameTexture = flipTexture;
                }
                // The texture is drawn before drawFrame submits it with the timestamp. Background
                // calls pass a null matrix.
                eglHelper.drawTexture(flipTexture);
                eglHelper.drawFrame(cameraTexture, timestamp, matrix);
            }
        }
    }

    /**
     * Entry point for the ticker thread. It checks backgroundRunning again and takes the eglHelper
     * lock shared with onDrawFrame.
     */
    public void renderBackground(int texture, long timestamp) {
        if (backgroundRunning) {
            synchronized (eglHelper) {
                renderFrame(texture, timestamp, null);
            }
        }
    }

    /**
     * Replaces the camera texture and its SurfaceTexture, hands it to the view, and tells the
     * camera handler the surface exists. Setting imageWidth and imageHeight to -1 keeps
     * updateFilterParams idle until startCamera sets sizes.
     */
    private void initSurface() {
        deleteCameraTexture();
        if (cachedTexture == -1) {
            cachedTexture = TextureLoader.createTexture();
            cameraTexture = new SurfaceTexture(cachedTexture);
            cameraTexture.setOnFrameAvailableListener(frameListener);
        }
        imageWidth = -1;
        imageHeight = -1;
        cameraView.setSufaceTexture(cameraTexture);
        // MSG_SURFACE_CREATED with argument 0 is posted to the camera handler after the surface
        // texture is attached.
        cameraHandler.sendMessage(cameraHandler.obtainMessage(GLCameraView.CameraHandler.MSG_SURFACE_CREATED, Integer.valueOf(0)));
        // Makes renderFrame set up eglHelper again on this surface's context.
        eglInitialized = false;
    }

    private void deleteCameraTexture() {
        if (cachedTexture != -1) {
            int[] textures = new int[]{cachedTexture};
            GLES20.glDeleteTextures(1, textures, 0);
            cachedTexture = -1;
        }
    }

    /**
     * Runs on the GL thread. The preview callback wraps each buffer in a VideoFrame and feeds the
     * blur worker when extraFilterEnabled is set. It feeds the face detector when face effects or
     * a ready effect are on, and the raw frame listener when one is set. A null handler stops both
     * workers.
     */
    public void startCamera() {
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (Constant.debugMode) {
                    RecordEngine.logInfo(TAG, "setUpCamera");
                }
                cameraView.startCamera(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        VideoFrame frame = new VideoFrame(data, cameraView.getPreviewWidth(), cameraView.getPreviewHeight(), cameraView.getOrientation(), cameraView.isBackCamera());

                        if (extraFilterEnabled && handler != null) {
                            BlurFilter.getInstance().processFrame(frame);
                        }
                        if ((faceEffectEnabled || filterReady) && handler != null) {
                            FaceDetector.getInstance().processFrame(frame);
                        }
                        if (faceListener != null) {
                            faceListener.onFrame(data, cameraView.getPreviewWidth(), cameraView.getPreviewHeight(), CameraUtils.getCameraOrientation(cameraView.getCameraId()));
                        }
                    }
                });

                imageWidth = previewWidth = cameraView.getPreviewWidth();
                imageHeight = previewHeight = cameraView.getPreviewHeight();
                videoWidth = cameraView.getVideoWidth();
                videoHeight = cameraView.getVideoHeight();
                // One byte per 16 pixels: 1280x720 gives 921600/16 = 57600 bytes. setFrameData
                // fills this buffer.
                frameBuffer = new byte[previewHeight * previewWidth * 1 / 16];
                boolean frontCamera = cameraView.isFrontCamera();
                // Camera-pass texture coordinates are rotation 0 with a vertical flip, written
                // into textureBuffer.
                setFlipCoords(0, false, true, frontCamera);
                updateRotation(frontCamera);
                updateFilterParams();


            }
        });
    }

    @Override
    protected void updateFilterParams() {
        if (imageWidth > 0 && imageHeight > 0) {
            if(cameraView!=null&&cameraView.isPortrait()){
                previewWidth=cameraView.getPreviewHeight();
                previewHeight=cameraView.getPreviewWidth();
            }else{
                previewWidth = cameraView.getPreviewWidth();
                previewHeight = cameraView.getPreviewHeight();
            }

            // From here on imageWidth/imageHeight hold the encoder size, used by flipFilter,
            // outputFilter and mProgram2Main, while oesFilter and faceFilter work at preview size.
            imageWidth = videoWidth;
            imageHeight = videoHeight;
            super.updateFilterParams();

            if(cameraView!=null&&cameraView.isPortrait()){
                setIntensity(0);
            }else{
                setIntensity(1);
            }

            RecordEngine.logInfo("ZC_", "[onFilterChanged] " + surfaceWidth + "," + surfaceHeight + "," + previewWidth + "," + previewHeight + ",mVideoWidth:" + videoWidth + ",mVideoHeight:" + videoHeight);

            oesFilter.setOutputSize(surfaceWidth, surfaceHeight);
            oesFilter.setInputSize(previewWidth, previewHeight);
            if (filterType == 2 || filterType == 3 || filterType == 7 || filterType == 8 || filterType == 4) {
                // Rebuilds oesFilter's program on every call: the blur program for filter types 2,
                // 3, 4, 7 and 8, and the plain one otherwise.
                oesFilter.setSizeWithBlur(previewWidth, previewHeight, true);
            } else {
                oesFilter.setSizeWithBlur(previewWidth, previewHeight, false);
            }

            faceFilter.setOutputSize(surfaceWidth, surfaceHeight);
            faceFilter.setInputSize(previewWidth, previewHeight);
            faceFilter.resize(previewWidth, previewHeight);

            flipFilter.setOutputSize(surfaceWidth, surfaceHeight);
            flipFilter.setInputSize(imageWidth, imageHeight);
            flipFilter.resize(imageWidth, imageHeight);
            flipFilter.onSizeChanged(previewWidth, previewHeight);
            if (mProgram2Main != null) {
                mProgram2Main.setOutputSize(surfaceWidth, surfaceHeight);
                mProgram2Main.setInputSize(imageWidth, imageHeight);
                mProgram2Main.onSizeChanged(imageWidth, imageHeight);
            }

            outputFilter.setOutputSize(surfaceWidth, surfaceHeight);
            outputFilter.setInputSize(imageWidth, imageHeight);
            outputFilter.setDimensions(surfaceWidth, surfaceHeight, videoWidth, videoHeight);

            logoFilter.setOutputSize(surfaceWidth, surfaceHeight);
            logoFilter.setInputSize(videoWidth, videoHeight);
            logoFilter.resize(videoWidth, videoHeight);
            logoFilter.setDisplaySize(imageWidth, imageHeight);

        }
    }

    @Override
    public void onFilterReady() {
        super.onFilterReady();
        releaseOnGlThread();
        renderingInFrame = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        BlurFilter.getInstance().release();

    }

    /**
     * Queued because GL objects have to be deleted on the thread whose context owns them.
     * filterReady is cleared there as well.
     */
    private void releaseOnGlThread() {
        if (cameraView != null) {
            cameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    oesFilter.release();
                    logoFilter.release();
                    outputFilter.release();
                    flipFilter.release();
                    faceFilter.release();
                    if (mProgram2Main != null) {
                        mProgram2Main.release();
                    }
                    if (filter != null) {
                        filter.release();
                    }
                    filterReady = false;

                    if(effectFilter!=null){
                        effectFilter.release();
                    }
                }
            });
            cameraView.requestRender();
        }
    }

    /**
     * Overwrites the shared textureBuffer that onDrawFrame passes to oesFilter; only the rotation
     * and the two flips shape the result.
     */
    private void setFlipCoords(final int rotation, final boolean flipHorizontal, final boolean flipVertical, boolean canFlip) {
        RecordEngine.logInfo("ZC_", "flipHorizontal:" + flipHorizontal + ",flipVertical:" + flipVertical);
        final float[] flipedTextureCoords = FlipTransform.getCoords(Rotation.fromIndex(rotation), flipHorizontal, flipVertical);
        textureBuffer.clear();
        textureBuffer.put(flipedTextureCoords).position(0);
    }

    public void setFlip(boolean h, boolean v) {
        flipHorizontal = h;
        flipVertical = v;
        if (cameraView != null) {
            boolean frontCamera = cameraView.isFrontCamera();
            updateRotation(frontCamera);
        }
    }

    /**
     * The front camera uses a 180 degree rotation without vertical flip, and the back camera uses
     * no rotation with a vertical flip; each also has a horizontally flipped variant. flipVertical
     * picks logoFilter's variant and flipHorizontal picks outputFilter's. Any exception is
     * swallowed, which leaves the earlier coordinates in place.
     */
    public void updateRotation(boolean frontCamera) {
        try {
            float[] texCoordsArray;
            float[] texCoordsVArray;
            if (frontCamera) {
                texCoordsArray = FlipTransform.getCoords(Rotation.ROTATION_180, false, false);
                texCoordsVArray = FlipTransform.getCoords(Rotation.ROTATION_180, true, false);
            } else {
                texCoordsArray = FlipTransform.getCoords(Rotation.NORMAL, false, true);
                texCoordsVArray = FlipTransform.getCoords(Rotation.NORMAL, true, true);
            }
            if (logoFilter != null) {
                if (flipVertical) {
                    logoFilter.setTexCoords(texCoordsVArray);
                } else {
                    logoFilter.setTexCoords(texCoordsArray);
                }
            }
            if (multiliveFilter != null) {
                multiliveFilter.updateLayout(cameraView.isFrontCamera(), flipVertical, mirrorEnabled);
            }
            if (outputFilter != null) {
                if (flipHorizontal) {
                    outputFilter.setTexCoords(texCoordsVArray);
                } else {
                    outputFilter.setTexCoords(texCoordsArray);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * An older ticker is only told to stop, not interrupted, so it may finish its current sleep
     * first. Nothing new starts unless eglHelper is ready.
     */
    public void startBackgroundFrame(int fps) {
        if (backgroundThread != null) {
            backgroundThread.running = false;
        }
        if (eglHelper.isReady()) {
            backgroundThread = new FrameTicker(fps);
            backgroundRunning = true;
            backgroundThread.running = true;
            backgroundThread.start();
            RecordEngine.logInfo(TAG, "startBackgroundFrame");
        }
    }

    /**
     * Clears backgroundRunning first so that a ticker waking now skips its submission. It then
     * interrupts the sleep so the thread exits.
     */
    public void stopBackgroundFrame() {
        RecordEngine.logInfo(TAG, "stopBackgroundFrame");
        backgroundRunning = false;
        if (backgroundThread != null && backgroundThread.running) {
            if (backgroundThread != null) {
                backgroundThread.running = false;
            }
            try {
                backgroundThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only while useYuv is on. rotate 1 or 3 swaps the size, so 640x480 becomes 480x640. The
     * filter is created on the first frame and resized when v.height/v.width differ from its
     * width/height or its storage is not allocated.
     */
    public void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer v) {
        if (useYuv) {
            if (v.rotate == 1 || v.rotate == 3) {
                frameWidth = v.height;
                frameHeight = v.width;
            } else {
                frameWidth = v.width;
                frameHeight = v.height;
            }

            if (yuvFilter == null) {
                yuvFilter = new YuvFilter();
                yuvFilter.init();
                yuvFilter.resize(frameWidth, frameHeight);
                yuvFilter.setOutputSize(frameWidth, frameHeight);
            }
            if (v.height != yuvFilter.width || v.width != yuvFilter.height || !yuvFilter.isAllocated()) {
                yuvFilter.resize(frameWidth, frameHeight);
                yuvFilter.setOutputSize(frameWidth, frameHeight);
            }
            yuvFilter.setFrame(v.data, v.width, v.height, v.rotate);
        }
    }

    public void onFaceInfo(float x, float y, float width, float height, int rotate) {

    }

    /**
     * Unlike getRemoteTextureId, these three getters need a remote frame to have created
     * yuvFilter; before that they throw NullPointerException.
     */
    public int getYuvTexture() {
        return yuvFilter.getTexture();
    }

    public int getYuvWidth() {
        return yuvFilter.width;
    }

    public int getYuvHeight() {
        return yuvFilter.height;
    }

    public void setUseYuv(boolean useYuv) {
        this.useYuv = useYuv;
    }

    public void setCropRect(float x, float y, float w, float h) {
        cropX = x;
        cropY = y;
        cropWidth = w;
        cropHeight = h;
    }

    public void toggleBeauty() {
        beautyOn = !beautyOn;
        if (multiliveFilter != null) {
            multiliveFilter.toggleSwap(cameraView.isFrontCamera(), flipVertical, mirrorEnabled);
        }
    }

    public void enableBeauty() {
        beautyOn = true;
        if (multiliveFilter != null) {
            multiliveFilter.enableSwap(cameraView.isFrontCamera(), flipVertical, mirrorEnabled);
        }
    }

    public void setFaceListener(FrameListener faceListener) {
        this.faceListener = faceListener;
    }

    public void setVideoListener(PcmDataListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isSupportedDevice() {
        return isSupported;
    }

    /**
     * Turns off the remote path, drops the readback listener, and frees the three objects built on
     * demand; each is rebuilt on next use.
     */
    public void releaseYuv() {
        useYuv = false;
        videoListener = null;
        if (yuvFilter != null) {
            yuvFilter.release();
            yuvFilter = null;
        }
        if (multiliveFilter != null) {
            multiliveFilter.release();
            multiliveFilter = null;
        }
        if (frameConverter != null) {
            frameConverter.release();
            frameConverter = null;
        }
    }

    /**
     * Face data written by setFacePoints from outside the GL thread and read by onDrawFrame.
     */
    public int faceRotation = 0;
    public int faceFlags = 0;
    public PointF[] facePoints = null;
    public PointF[] pendingFacePoints = null;

    /**
     * Non-null points always become pending, and while a frame is in progress they stop there,
     * leaving facePoints, rotation and flags untouched. Null clears facePoints at once, so
     * onDrawFrame fades out using the pending points.
     */
    public void setFacePoints(PointF[] facePoints, int faceRotation, int flag) {
        if (facePoints != null) {
            pendingFacePoints = facePoints;
            if (renderingInFrame) {
                if (DEBUG) {
                    RecordEngine.logError(TAG, "RenderThread use facemoel data! direct return!");
                }
                return;
            }
        }
        this.facePoints = facePoints;
        this.faceRotation = faceRotation;
        this.faceFlags = flag;
        if (this.cameraView != null) {
            this.cameraView.requestRender();
        }
    }

    /**
     * data must hold at least frameBuffer.length bytes. Nothing happens before startCamera has
     * allocated the buffer.
     */
    public void setFrameData(byte[] data) {
        if (frameBuffer != null) {
            System.arraycopy(data, 0, this.frameBuffer, 0, frameBuffer.length);
            if (this.cameraView != null) {
                this.cameraView.requestRender();
            }
        }
    }

    public void setRawCameraPreviewCallback(FrameListener callback) {
        setFaceListener(callback);
    }

    public void setPBOCallback(PcmDataListener callback) {
        setVideoListener(callback);
    }

    /**
     * Takes a remote frame on the GL thread (only while the remote layout is on, see setUseYuv).
     */
    public void updateRemoteFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        onVideoFrame(frame);
    }

    /**
     * The remote picture's texture and size; -1 and 0 before the first remote frame.
     */
    public int getRemoteTextureId() {
        return yuvFilter != null ? yuvFilter.getTexture() : -1;
    }

    public int getRemoteTextureWidth() {
        return yuvFilter != null ? yuvFilter.width : 0;
    }

    public int getRemoteTextureHeight() {
        return yuvFilter != null ? yuvFilter.height : 0;
    }

    /**
     * Turns the link-mic layout (remote picture in the encoded frame) on or off.
     */
    public void setMagicEnabled(boolean enabled) {
        setUseYuv(enabled);
    }

    /**
     * Swaps the full and the small picture of the link-mic layout.
     */
    public void enableHandFilter() {
        toggleBeauty();
    }

    /**
     * Ends the link-mic layout and frees its GL objects.
     */
    public void disableHandFilter() {
        releaseYuv();
    }

    /**
     * Back to the local picture as the full one.
     */
    public void resetFilter() {
        enableBeauty();
    }

    /**
     * Target bitrate (bits/s) of the video encoder fed by this renderer (the link-mic channel
     * passes a bitrate here).
     */
    @Override
    public void setFilterType(int bitrate) {
        if (eglHelper instanceof live.gl.VideoEncoder) {
            ((live.gl.VideoEncoder) eglHelper).setBitrate(bitrate);
        }
    }

    /**
     * Beauty levels (0..1) for the beauty level filter: smoothing, brightening, tone and
     * sharpening; style picks one of its preset levels (1..5) when positive.
     */
    public void setBeautyParams(final float brightness, final float smooth, final float sharpen, final float whitening, final int style) {
        // Queued to the GL thread; it acts only when the current filter is a BeautyLevelFilter.
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (filter instanceof BeautyLevelFilter) {
                    if (style > 0) {
                        ((BeautyLevelFilter) filter).setBeautyLevel(style);
                    } else {
                        ((BeautyLevelFilter) filter).applyBeautyParams(smooth, brightness, whitening, sharpen);
                    }
                }
            }
        });
    }

    private final float[] colorParams = new float[4];

    /**
     * Colour grading values (saturation, highlight, shadow, temperature) kept for the colour
     * filter; the filters of this renderer have no such stage, so they change no pixels here.
     */
    public void setColorParams(float saturation, float highlight, float shadow, float temperature) {
        colorParams[0] = saturation;
        colorParams[1] = highlight;
        colorParams[2] = shadow;
        colorParams[3] = temperature;
    }

    /**
     * Sets eglHelper up again on the current context with the given texture, but only once the
     * helper reports ready.
     */
    public void updateEglContext(int texture_id) {
        if (this.eglHelper.isReady()) {
            this.eglHelper.setup(EGL14.eglGetCurrentContext(), texture_id);
        }
    }
}
