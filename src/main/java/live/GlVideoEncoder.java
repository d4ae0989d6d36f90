/*
 * Hardware video encoding through an OpenGL relay on a dedicated looper thread. Producers draw
 * into the Surface from getInputSurface, which feeds an external OES texture, and each available
 * frame posts MSG_FRAME_AVAILABLE. drawFrame renders that texture, or the overlay bitmap while
 * recording, into an EGL window surface wrapping the base encoder's input surface, then drains
 * encoded output. All GL work runs on the looper thread through EncoderHandler messages, while
 * mainLock guards running, state and the handler. Call order is initEncoder, getInputSurface,
 * start, then stop and release.
 */
package live;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;

import live.gl.magic.ExternalOesFilter;
import live.gl.magic.FlipTransform;
import live.gl.magic.MagicDisplayFilter;
import live.gl.magic.TextureLoader;

/**
 * 视频编码器
 */
public class GlVideoEncoder extends live.codec.BaseVideoEncoder implements Runnable {

    private static final String TAG19 = "ZC_EncoderVideo2";

    private live.gl.EglCore eglCore;

    private live.gl.WindowSurface eglSurface;
    private MagicDisplayFilter screenDrawer;

    private ExternalOesFilter textureDrawer;

    private SurfaceTexture surfaceTexture;
    private Surface inputSurface;
    private int textureId;

    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;

    /* handles state sync */
    private final static int MSG_FRAME_AVAILABLE = 0;
    private final static int MSG_START_RECORDING = 1;
    private final static int MSG_SETUP_SURFACE = 2;
    private final static int MSG_STOP_LOOPER = 3;
    private final static int MSG_SET_STATE = 4;

    /* encoding states */
    private final static int STATE_RECORDING = 5;
    private final static int STATE_STARTING = 6;
    private final static int MSG_SET_BITMAP = 7;

    private long lastDrawTime = 0;
    /**
     * Either STATE_STARTING or STATE_RECORDING, set by start and by MSG_SET_STATE; drawFrame and
     * isAvailable read it.
     */
    private int state;
    private boolean running;
    private volatile EncoderHandler encoderHandler;
    private int watermarkTexture = -1;
    private Object mainLock = new Object();
    /**
     * Tags the self-posted redraw message so drawFrame can replace it without removing the
     * untokened messages posted by the frame listener.
     */
    private Object frameToken = new Object();
    private CountDownLatch threadLatch = new CountDownLatch(1);
    private CountDownLatch surfaceLatch = new CountDownLatch(1);
    /**
     * True from handler creation until the looper exits; start waits for it to become true, and
     * awaitThreadExit waits for it to become false.
     */
    private boolean threadReady;

    @Override
    public boolean initEncoder(int width, int height, int bitrate, int frameRate, int profile) {
        RecordEngine.logInfo(TAG19, "initVideoEncoder enter");
        // No message can be sent before the thread has built its handler, so initEncoder blocks on
        // threadLatch. It then configures the base encoder and queues surface and GL setup onto
        // that thread.
        new Thread(this, "EncoderVideo2").start();
        try {
            threadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean ret = super.initEncoder(width, height, bitrate, frameRate, profile);
        encoderHandler.sendMessage(
                encoderHandler.obtainMessage(MSG_SETUP_SURFACE, null)
        );
        return ret;
    }

    @Override
    public Surface getInputSurface() {
        RecordEngine.logInfo(TAG19, "getInputSurface enter");
        try {
            // Blocks until the looper thread has run setupSurface, so if called before initEncoder
            // it waits for that call.
            surfaceLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return inputSurface;
    }

    @Override
    public synchronized boolean start() {
        synchronized (mainLock) {
            // A second start while running is refused. Otherwise the state becomes STATE_STARTING,
            // so the input texture is drawn until setOutputEnabled(true). start then waits for the
            // looper thread before queuing the base encoder start.
            if (running) {
                RecordEngine.logWarning(TAG19, "Encoder thread already running");
                return false;
            }

            running = true;
            state = STATE_STARTING;

            while (!threadReady) {
                try {
                    mainLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        encoderHandler.sendMessage(encoderHandler.obtainMessage(
                MSG_START_RECORDING, null));

        return true;
    }

    /**
     * 停止编码
     */
    @Override
    public synchronized boolean stop() {
        boolean queued = false;
        synchronized (mainLock) {
            if (encoderHandler != null) {
                // Queued draws are dropped, then stopping and quitting are queued, so stopEncoding
                // runs on the encoder thread.
                encoderHandler.removeMessages(MSG_FRAME_AVAILABLE);
                queued = encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_STOP_LOOPER));
            }
        }

        // Without a handler the looper thread is not running, so stopEncoding runs on the caller's
        // thread instead.
        if (queued) {
            awaitThreadExit();
        } else {
            stopEncoding();
        }
        return true;
    }

    /**
     * Blocks until run() clears threadReady after its looper exits; returns at once if the thread
     * is not running.
     */
    private void awaitThreadExit() {
        synchronized (mainLock) {
            while (threadReady) {
                try {
                    mainLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public synchronized void setOverlay(Bitmap bmp) {
        synchronized (mainLock) {
            if (running && encoderHandler != null) {
                encoderHandler.sendMessage(
                        encoderHandler.obtainMessage(MSG_SET_BITMAP, bmp)
                );
            }
        }
    }

    /**
     * true switches drawFrame to STATE_RECORDING and false switches it back to STATE_STARTING,
     * applied in queue order on the looper thread.
     */
    @Override
    public synchronized void setOutputEnabled(boolean output) {
        synchronized (mainLock) {
            if (running && encoderHandler != null) {
                if (output) {
                    encoderHandler.sendMessage(
                            encoderHandler.obtainMessage(MSG_SET_STATE, STATE_RECORDING, 0, null)
                    );
                } else {
                    encoderHandler.sendMessage(
                            encoderHandler.obtainMessage(MSG_SET_STATE, STATE_STARTING, 0, null)
                    );
                }
            } else {
                RecordEngine.logError(TAG19, "invalid status");
            }
        }
    }

    @Override
    public synchronized boolean isAvailable() {
        /* check the state concurrently */
        synchronized (mainLock) {
            return state == STATE_RECORDING;
        }
    }

    @Override
    public void release() {
        RecordEngine.logInfo(TAG19, "[release]");
        synchronized (mainLock) {
            if (encoderHandler != null) {
                // Quitting the looper discards pending messages without running them, so unlike
                // stop this path never calls stopEncoding.
                encoderHandler.removeMessages(MSG_FRAME_AVAILABLE);
                encoderHandler.getLooper().quit();
            }
        }
        // Surfaces and GL objects are released only after the looper thread has exited, so no draw
        // can still be using them.
        awaitThreadExit();
        super.release();

        if (inputSurface != null) {
            inputSurface.release();
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        if (eglSurface != null) {
            eglSurface.releaseResources();
            eglSurface = null;
        }

        if (screenDrawer != null) {
            screenDrawer = null;
        }

        if (textureDrawer != null) {
            textureDrawer = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    public void profileName(int state) {
        this.state = state;
    }

    /**
     * 绘制视频
     */
    public void drawFrame() {
        eglSurface.makeCurrent();
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The texture is latched on every call, even when the rate limit below skips drawing.
        surfaceTexture.updateTexImage();
        // This is the frame interval minus 8 ms: at frameRate 25 it is 1000/25 - 8 = 32 ms. A
        // tokened redraw is re-armed at twice that, 64 ms, so drawing continues with no new
        // frames, and draws within 32 ms of the last one are skipped.
        float limitms = (1000.0f / frameRate - 8.0f);
        synchronized (mainLock) {
            if (running) {
                if (encoderHandler.hasMessages(MSG_FRAME_AVAILABLE, frameToken)) {
                    encoderHandler.removeMessages(MSG_FRAME_AVAILABLE, frameToken);
                }

                Message msg = encoderHandler.obtainMessage(MSG_FRAME_AVAILABLE, frameToken);
                encoderHandler.sendMessageDelayed(msg, 2 * (long) limitms);
            }
        }

        if (lastDrawTime == 0
                || (System.currentTimeMillis() - lastDrawTime) > limitms
        ) {
            lastDrawTime = System.currentTimeMillis();
            try {
                // Encoded output is drained before each new frame is submitted; errors are printed
                // and do not stop the draw.
                readEncodedData(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (screenDrawer != null) {
                    // While recording with an overlay loaded, the overlay texture replaces the
                    // input frame. Otherwise the OES texture is rendered through textureDrawer
                    // with the SurfaceTexture's transform, and its output texture is shown.
                    if (STATE_RECORDING == state && watermarkTexture != -1) {
                        screenDrawer.drawTexture(watermarkTexture);
                    } else {
                        float[] mtx = new float[16];
                        surfaceTexture.getTransformMatrix(mtx);
                        textureDrawer.applyTransform(mtx);

                        int texture = textureDrawer.draw(
                                textureId,
                                vertexBuffer,
                                texCoordBuffer);
                        screenDrawer.drawTexture(texture);
                    }
                }

                if (eglSurface != null)
                    eglSurface.swapBuffers();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupGl() {
        if (eglSurface != null) {
            eglSurface.release();
        }

        if (eglCore != null) {
            eglCore.release();
        }

        // Any previous EGL surface and context are released first. The window surface wraps the
        // base encoder's own input surface, not the one returned by getInputSurface.
        eglCore = new live.gl.EglCore(null, 1);
        eglSurface = new live.gl.WindowSurface(eglCore, super.getInputSurface(), true);
        eglSurface.makeCurrent();

        if (screenDrawer != null) {
            screenDrawer.release();
        }

        screenDrawer = new MagicDisplayFilter();
        screenDrawer.init();
        textureDrawer = new ExternalOesFilter();
        textureDrawer.init();
        textureDrawer.setFrameSize(width, height);
        textureDrawer.setViewSize(width, height);
        textureDrawer.setSizeWithBlur(width, height, false);

        // GL vertex arrays need direct buffers in native byte order at 4 bytes per float; position
        // is reset to 0 after filling so GL reads from the start.
        vertexBuffer = ByteBuffer.allocateDirect(FlipTransform.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(FlipTransform.VERTICES)
                .position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(FlipTransform.TEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(FlipTransform.TEX_COORDS)
                .position(0);
    }

    private void setupSurface() {
        textureId = TextureLoader.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);

        inputSurface = new Surface(surfaceTexture);

        // Opened as soon as inputSurface exists, so getInputSurface callers may proceed while the
        // buffer size, listener and GL are still being set up.
        surfaceLatch.countDown();

        surfaceTexture.setDefaultBufferSize(width, height);
        surfaceTexture.setOnFrameAvailableListener(frameListener);

        setupGl();
    }

    private void stopEncoding() {
        RecordEngine.logInfo(TAG19, "handleStopRecording");
        readEncodedData(true);
        super.stop();
    }

    private void startEncoding() {
        RecordEngine.logInfo(TAG19, "handleStartRecording, thread is " + Thread.currentThread().getId());
        super.start();
    }

    private void updateWatermark(Bitmap bmp) {
        if (bmp == null) {
            RecordEngine.logError(TAG19, "Invalid bitmap");
            return;
        }

        // Flipped vertically before upload, because GL texture rows start at the bottom while
        // bitmap rows start at the top.
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);

        Bitmap bitmap = Bitmap.createBitmap(bmp,
                0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        int texture = TextureLoader.loadBitmap(bitmap, -1);
        watermarkTexture = texture;
    }

    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Frames arriving while not running are ignored; these untokened draws are never
            // removed by drawFrame's re-arm.
            synchronized (mainLock) {
                if (running)
                    encoderHandler.sendMessage(
                            encoderHandler.obtainMessage(MSG_FRAME_AVAILABLE, null));
            }
        }
    };

    @Override
    public void run() {
        // The looper and handler are created on this thread; under mainLock, threadLatch opens and
        // threadReady is set, waking a start that is already waiting.
        Looper.prepare();
        synchronized (mainLock) {
            encoderHandler = new EncoderHandler(this);
            threadLatch.countDown();
            threadReady = true;
            mainLock.notify();
        }
        Looper.loop();
        RecordEngine.logInfo(TAG19, "Encoder thread exiting");
        // The display filter's GL program is released here, where the context is current.
        if (screenDrawer != null) {
            screenDrawer.release();
        }
        // Clearing the flags and handler under mainLock and then calling notifyAll releases
        // awaitThreadExit and sends later stop calls down the caller-thread path.
        synchronized (mainLock) {
            running = false;
            threadReady = false;
            encoderHandler = null;
            mainLock.notifyAll();
        }
    }

    /**
     * Holds the encoder weakly so queued messages do not keep it alive; messages that arrive after
     * it is collected are logged and dropped.
     */
    private static class EncoderHandler extends Handler {
        private WeakReference<GlVideoEncoder> encoderRef;

        public EncoderHandler(GlVideoEncoder encoder) {
            encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            GlVideoEncoder encoder = encoderRef.get();
            if (encoder == null) {
                RecordEngine.logError(TAG19, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (msg.what) {
                case MSG_FRAME_AVAILABLE:
                    encoder.drawFrame();
                    break;

                case MSG_START_RECORDING:
                    encoder.startEncoding();
                    break;

                // Stops the base encoder, then quits this thread's looper, which ends run() and
                // wakes awaitThreadExit.
                case MSG_STOP_LOOPER:
                    encoder.stopEncoding();
                    try {
                        Looper.myLooper().quit();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_SETUP_SURFACE:
                    encoder.setupSurface();
                    break;
                case MSG_SET_STATE:
                    encoder.profileName(msg.arg1);
                    break;

                case MSG_SET_BITMAP:
                    encoder.updateWatermark((Bitmap) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

}
