/*
 * Renders the camera preview through a GLSurfaceView in render-when-dirty mode. Camera frames land
 * in a SurfaceTexture bound to an external OES texture; onFrameAvailable flags each frame and
 * requests a render, and onDrawFrame latches it and runs the texture through a fixed chain: camera
 * filter, mask filter list, chain filter, effect filter, color filter, overlay. The color output
 * also goes to a BeautyProcessor, which draws in its own EGL context before the view's context is
 * restored. Most public setters queue their GL work with queueEvent so it runs on the GL thread.
 * frameAvailable, the frame latch and beautyProcessor are guarded by synchronizing on this
 * renderer.
 */
package live.dy.gles;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Message;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.dy.DYFaceEffectCallback;
import live.dy.DYGLCameraView;
import live.dy.DYLiveCoreInstance;
import live.dy.MessageHandler;
import live.recorder.data.EventCallback;
import live.recorder.data.FrameInfo;
import live.dy.camera.CameraManager2;
import live.dy.configuration.VideoConfiguration;
import live.dy.gles.filter2.EffectFilter;
import live.dy.gles.filter2.EffectLoader;
import live.dy.gles.filter.CameraFilter;
import live.dy.gles.filter.ColorFilter;
import live.dy.gles.filter.OverlayFilter;
import live.dy.gles.utils.FilterFactory;
import live.dy.gles.utils.FilterUtils;
import live.dy.gles.utils.GlShaderSources;
import live.dy.gles.utils.GlUtils;
import live.dy.log.Logger2;
import live.dy.surface.encoder.CameraSurfaceVideoEncoder;
import live.gl.magic.MagicFilterParam;

public class GLRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    private static final String TAG = "DYGLRenderer";
    private Context appContext;
    private SurfaceTexture surfaceTexture;
    /**
     * -1 means no texture yet; createTexture deletes any existing one before generating a new id.
     */
    private int textureId = -1;
    /**
     * Set on the thread that delivers camera frames and cleared on the GL thread, both under the
     * lock on this.
     */
    private boolean frameAvailable = false;
    private DYGLCameraView glView;
    /**
     * Starts as identity and is overwritten with the SurfaceTexture transform each time a new
     * frame is latched; frames drawn without a new image reuse the last matrix.
     */
    private final float[] texMatrix = GlUtils.createIdentityMatrix();
    private int viewWidth, viewHeight;
    private int filterType;
    private EventCallback eventCallback;
    private OverlayFilter overlayFilter;
    private CameraFilter cameraFilter;
    /**
     * Filters added by addFilterType go to the front, so the most recently added one draws first;
     * releaseGl sets this to null.
     */
    private LinkedList<GLFilter> filterList = new LinkedList<>();
    /**
     * At most one chain filter at a time; null until setFilterType creates one.
     */
    private GLFilter chainFilter;
    private BeautyProcessor beautyProcessor;
    private ColorFilter colorFilter;
    private EffectFilter effectFilter;
    /**
     * Set by refreshFilters; while null, renderFilters skips the beauty pass.
     */
    private FrameInfo frameInfo;//camera config
    private VideoConfiguration videoConfig;
    /**
     * These four fields hold the view's current EGL state across the beauty processor's context
     * switch in renderFilters.
     */
    private EGLDisplay eglDisplay = null;
    private EGLSurface eglDrawSurface = null;
    private EGLSurface eglReadSurface = null;
    private EGLContext eglContext = null;
    private boolean initialized = false;
    private MessageHandler messageHandler;

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * The GL ES 2 client version is set before setRenderer, and the render mode after it, as
     * GLSurfaceView requires. The filters are only constructed here; their GL resources are
     * created in onSurfaceCreated.
     */
    public GLRenderer(Context ctxt, DYGLCameraView view) {
        appContext = ctxt;
        glView = view;
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(this);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        overlayFilter = new OverlayFilter();
        cameraFilter = new CameraFilter();
        colorFilter = new ColorFilter();
        effectFilter = new EffectFilter();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Logger2.d(TAG, "onSurfaceCreated");
        // Depth test is enabled here, but createTexture below disables it again, so the resulting
        // state has depth test off.
        initialized = true;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        MagicFilterParam.initParams(unused);
        // The texture and SurfaceTexture are created before the message below, so the handler
        // receives the new SurfaceTexture.
        createTexture();
        FilterUtils.initFilter(overlayFilter);
        FilterUtils.initFilter(cameraFilter);
        FilterUtils.initFilter(colorFilter);
        FilterUtils.initFilters(filterList);
        FilterUtils.initFilter(chainFilter);
        FilterUtils.initFilter(effectFilter);
        if (messageHandler != null) {
            Message tempmsg = new Message();
            tempmsg.what = MessageHandler.MSG_SET_TEXTURE;
            tempmsg.obj = surfaceTexture;
            messageHandler.sendMessage(tempmsg);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        Logger2.d(TAG, "onSurfaceChanged");
        // The size is stored for later filter resizes (refreshFilters, setFilterType,
        // addFilterType); no filter is resized here.
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(MessageHandler.MSG_RESET_VIEW);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Nothing is drawn until createTexture has made the SurfaceTexture.
        if (surfaceTexture != null) {
            /**
             * Before the camera comes
             * we always display blank
             * So we'll refresh the screen all the time
             */
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The lock keeps the frame latch consistent with onFrameAvailable and keeps
            // setBeautyConfig from swapping the processor mid-draw.
            synchronized (this) {
                // A new image is latched only when a frame arrived; otherwise the previous image
                // is drawn again with the previous matrix.
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(texMatrix);
                    frameAvailable = false;
                }
                // Each stage's returned id feeds the next stage. Only the camera stage gets the
                // SurfaceTexture transform; every later stage gets null.
                int cameraPrevionTextureId = FilterUtils.drawFilter(cameraFilter, textureId, texMatrix);
                int maskTextureId = FilterUtils.drawFilters(filterList, cameraPrevionTextureId, null);
                int filterTextureId = FilterUtils.drawFilter(chainFilter, maskTextureId, null);
                int effectTextureId = FilterUtils.drawFilter(effectFilter, filterTextureId, null);
                int colorTextureId = FilterUtils.drawFilter(colorFilter, effectTextureId, null);
                // the overlay output is not passed on; the color output goes to the encoder
                FilterUtils.drawFilter(overlayFilter, colorTextureId, null);
                // Uses the frameInfo field set by refreshFilters.
                renderFilters(colorTextureId, frameInfo);
            }
        }
    }

    public void releaseGl() {
        Logger2.d(TAG, "onSurfaceDestory");
        if (glView != null) {
            // The teardown is queued so that GL objects are deleted on the GL thread. The fields
            // are then nulled, so later queued tasks that null-check them skip these filters.
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    initialized = false;
                    FilterUtils.destroyFilter(cameraFilter);
                    FilterUtils.destroyFilter(overlayFilter);
                    FilterUtils.destroyFilters(filterList);
                    FilterUtils.destroyFilter(chainFilter);
                    FilterUtils.destroyFilter(effectFilter);
                    cameraFilter = null;
                    overlayFilter = null;
                    filterList = null;
                    chainFilter = null;
                    effectFilter = null;
                }
            });
        }
    }

    /**
     * On re-creation, the old texture id is deleted first. The new SurfaceTexture gets this
     * renderer as its frame listener, since nothing reaches onDrawFrame without that callback.
     */
    private void createTexture() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // SurfaceTexture images must be sampled through GL_TEXTURE_EXTERNAL_OES, so the parameters
        // are set on that target: linear filtering and clamp-to-edge wrapping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        synchronized (this) {
            frameAvailable = true;
        }
        // In render-when-dirty mode, this call is the only thing that makes a new camera frame get
        // drawn.
        glView.requestRender();
    }

    private void renderFilters(int colorTextureID, FrameInfo frameInfo) {
        // The beauty pass runs only after refreshFilters, setVideoConfig and setBeautyConfig have
        // all supplied their values.
        if (frameInfo != null && videoConfig != null && beautyProcessor != null) {
            saveEglState();
            beautyProcessor.makeCurrent();
            beautyProcessor.drawFrame(colorTextureID, null);
            // Switches back to the GLSurfaceView's own display, surfaces and context so that the
            // rest of its rendering goes to the view; throws if eglMakeCurrent fails.
            restoreEglState();
        }
    }

    public void setEnabledOverlay(final boolean enable) {
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (overlayFilter != null) {
                        overlayFilter.setPaused(!enable);
                    }
                }
            });
            // Requesting a render makes the change show even when no new camera frame arrives.
            glView.requestRender();
        }
    }

    public void setBeautyEnabled(final boolean enabled) {
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (beautyProcessor != null) {
                        beautyProcessor.setEnabled(enabled);
                    }
                }
            });
            glView.requestRender();
        }
    }

    public void refreshFilters() {
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Frame info is read on the GL thread, and every stage is resized to the last
                    // view size, which is 0 by 0 before onSurfaceChanged has run.
                    FrameInfo frameInfo = CameraManager2.getInstance().getFrameInfo();
                    FilterUtils.notifySizeChanged(overlayFilter, viewWidth, viewHeight, frameInfo,videoConfig);
                    FilterUtils.notifySizeChanged(cameraFilter, viewWidth, viewHeight, frameInfo,videoConfig);
                    FilterUtils.notifySizeChangedAll(filterList, viewWidth, viewHeight, frameInfo,videoConfig);
                    FilterUtils.notifySizeChanged(chainFilter, viewWidth, viewHeight, frameInfo,videoConfig);
                    FilterUtils.notifySizeChanged(colorFilter, viewWidth, viewHeight, frameInfo,videoConfig);
                    FilterUtils.notifySizeChanged(effectFilter, viewWidth, viewHeight, frameInfo,videoConfig);
                    // Storing frameInfo here is what lets renderFilters start feeding the beauty
                    // processor.
                    GLRenderer.this.frameInfo = frameInfo;
                    initialized = true;
                }
            });
            glView.requestRender();
        }
    }

    public void setFilterType(final int type) {
        // filterType is compared and updated on the calling thread, so setting the same type again
        // queues nothing.
        if (glView != null && filterType != type) {
            filterType = type;
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (chainFilter != null) {
                        // The old chain filter is destroyed before its replacement is created. If
                        // FilterFactory returns null for the type, no chain filter is left.
                        chainFilter.destroy();
                    }
                    chainFilter = null;
                    chainFilter = FilterFactory.createFilter(type);
                    if(chainFilter!=null){
                        chainFilter.init();
                        chainFilter.onOutputSizeChanged(viewWidth, viewHeight, frameInfo,videoConfig);
                    }
                }
            });
            glView.requestRender();
        }
    }

    /**
     * The params array is handed to the current chain filter through setExtraTextures.
     */
    public void setFilterParams(final int[] params) {
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (chainFilter != null) {
                        chainFilter.setExtraTextures(params);
                    }
                }
            });
            glView.requestRender();
        }
    }

    /**
     * Matches on the simple class name of the class registered for the type, so the first filter
     * whose class has that simple name is returned, whatever its package. Returns null when the
     * list is empty or null, or when the type has no class.
     */
    public GLFilter findFilter(int type) {
        GLFilter selectedFilter = null;
        if (filterList != null && filterList.size() > 0) {
            Class<?> maskFilterClass = FilterFactory.getFilterClass(type);
            if (maskFilterClass != null) {
                for (GLFilter filter : filterList) {
                    if (filter.getClass().getSimpleName().equals(maskFilterClass.getSimpleName())) {
                        selectedFilter = filter;
                        break;
                    }
                }
            }
        }
        return selectedFilter;
    }

    /**
     * Uses the same matching as findFilter, but returns a position for removeFilter, or -1 when
     * nothing matches.
     */
    public int indexOfFilter(int type) {
        int index = -1;
        if (filterList != null && filterList.size() > 0) {
            // As in findFilter, a null class matches no filter.
            Class<?> maskFilterClass = FilterFactory.getFilterClass(type);
            for (int i = 0; maskFilterClass != null && i < filterList.size(); i++) {
                GLFilter filter = filterList.get(i);
                if (filter.getClass().getSimpleName().equals(maskFilterClass.getSimpleName())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Runs on the caller's thread; DYGLCameraView.addFilter and removeFilter call it on the GL
     * thread through queueEvent. A type already in the list is not added twice.
     */
    public void addFilterType(final int type) {
        GLFilter filter = findFilter(type);
        if (filter == null) {
            filter = FilterFactory.createFilter(type);
            if (filter != null) {
                // The new filter is initialized and sized before it joins the list, so its first
                // draw already has the current size.
                filter.init();
                filter.onOutputSizeChanged(viewWidth, viewHeight, frameInfo,videoConfig);
                if (filterList != null) {
                    filterList.addFirst(filter);
                }
            }
        }
    }

    /**
     * The filter is taken out of the list before it is destroyed, so drawFrame never reaches a
     * destroyed filter.
     */
    public void removeFilter(int type) {
        int index = indexOfFilter(type);
        if (index != -1 && filterList != null) {
            GLFilter filter = filterList.remove(index);
            filter.destroy();
        }
    }

    public void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    public void setWaterMark(EventCallback watermark) { setEventCallback(watermark); }

    /** Mirrors what the viewers get, i.e. the encoded picture. */
    public void setRemoteMirrored(boolean mirrored) { setBeautyEnabled(mirrored); }

    /** Mirrors the preview shown on this device. */
    public void setMirrored(final boolean mirrored) {
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (overlayFilter != null) {
                        // Rewinding to position 0 makes the next draw read the new coordinates
                        // from the start.
                        overlayFilter.vertexBuffer.put(mirrored ? GlShaderSources.FLIPPED_QUAD_VERTEX_COORDS
                                : GlShaderSources.FULL_QUAD_VERTEX_COORDS).position(0);
                    }
                }
            });
            glView.requestRender();
        }
    }

    public void setVideoConfig(VideoConfiguration config) {
        videoConfig = config;
    }

    private void saveEglState(){
        // EGL14 exists from API 17 (JELLY_BEAN_MR1) on; below that, save and restore do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            eglDisplay = EGL14.eglGetCurrentDisplay();
            eglDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            eglReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            eglContext = EGL14.eglGetCurrentContext();
        }
    }

    private void restoreEglState(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!EGL14.eglMakeCurrent(eglDisplay, eglDrawSurface, eglReadSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }
    }

    /**
     * Does nothing until setVideoConfig has supplied a config. A non-null encoder gets a new
     * processor sized to the config's width and height, using the current frameInfo and callback;
     * a null encoder clears the processor, which stops the beauty pass. A callback set later does
     * not reach an existing processor.
     */
    public void setBeautyConfig(CameraSurfaceVideoEncoder videoEncoder) {
        if (videoConfig != null) {
            synchronized (this) {
                if (videoEncoder != null) {
                    beautyProcessor = new BeautyProcessor(videoEncoder);
                    beautyProcessor.configure(frameInfo, videoConfig.getWidth(), videoConfig.getHeight());
                    beautyProcessor.setEventCallback(eventCallback);
                } else {
                    beautyProcessor = null;
                }
            }
        }
    }

    public void loadEffect(final String effectPath, final String srt, final long effectHandle, final long extra, final DYFaceEffectCallback faceEffectCallback) {
        if(glView!=null){
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (effectFilter != null) {
                        // Uses the files directory of the context passed to the constructor, or
                        // else the one from DYLiveCoreInstance.
                        String pathString = appContext != null ? appContext.getFilesDir().getAbsolutePath() : DYLiveCoreInstance.getInstance().getContext().getFilesDir().getAbsolutePath();
                        try {
                            // A handle of -1 loads the effect fresh; any other handle goes through
                            // loadExisting.
                            if (effectHandle == -1L) {
                                EffectLoader.loadNew(pathString, effectPath);
                            } else {
                                EffectLoader.loadExisting(pathString, effectPath);
                            }
                            effectFilter.setEffectPath(effectPath);
                            effectFilter.setSrt(srt);
                            effectFilter.setEffectHandle(effectHandle);
                            effectFilter.setFaceEffectCallback(faceEffectCallback);
                            effectFilter.setLoadedOutputs(EffectLoader.getFirstOutput(), EffectLoader.getSecondOutput());
                        } catch (Exception ex) {
                            // On any failure, the effect is cleared so that the filter is not left
                            // partly configured. No render is requested, so the change appears
                            // with the next camera frame.
                            effectFilter.clearEffect();
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void releaseEffect() {
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (effectFilter != null) {
                        // Cleared on the GL thread; no render is requested, so the change shows
                        // with the next camera frame.
                        effectFilter.clearEffect();
                    }
                }
            });
        }
    }
}
