/*
 * Drives a surface-input video encoder that is fed by OpenGL rendering. prepare creates the codec
 * through EncoderFactory. createSurface attaches an EglEncoderSurface to the codec's input surface
 * and starts the codec. startEncoding spins up a HandlerThread, and drainEncoder posts a loop on
 * it that pulls encoded buffers and hands them to the listener. encodeFrame draws and swaps from
 * the caller's thread, while the drain loop and release share lock so the codec is not released in
 * the middle of a dequeue pass.
 */
package live.dy.surface.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.ByteBuffer;

import live.dy.codec.EncoderFactory;
import live.dy.configuration.VideoConfiguration;
import live.dy.encoder.EncoderControl;
import live.dy.encoder.EncoderEventListener;
import live.dy.encoder.SurfaceSource;
import live.dy.encoder.VideoEncoder;
import live.dy.gles.utils.EglEncoderSurface;
import live.dy.util.EncoderCallback;

/**
 * 相机视频编码器
 */
public class CameraSurfaceVideoEncoder implements VideoEncoder, EncoderControl, SurfaceSource {
    /**
     * Microseconds each drain pass waits for an output buffer before looping again.
     */
    private static final long TIMEOUT_US = 1000;

    private VideoConfiguration configuration;

    private EncoderEventListener listener;

    private MediaCodec codec;

    private EncoderCallback mediaType;

    private MediaFormat outputFormat;

    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private boolean paused;

    private boolean running;

    private EglEncoderSurface eglSurface;

    private HandlerThread thread;

    private Handler handler;

    private Surface inputSurface;

    /**
     * Set after the first onOutputFormatChanged and never cleared, so the listener sees a format
     * at most once per instance.
     */
    private boolean formatSent = false;

    /**
     * Serialises the drain loop's codec use against release.
     */
    private Object lock = new Object();

    /**
     * 构造函数
     */
    public CameraSurfaceVideoEncoder(VideoConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void prepare() {
        try {
            // Cleared before a new codec is made, so a drain loop still posted from earlier exits
            // on its next check.
            this.running = false;

            this.mediaType = getMediaType();

            // createEncoder returns null on failure without throwing, so onPrepared can fire with
            // codec null; the later methods test codec before use.
            this.codec = EncoderFactory.createEncoder(configuration);

            // The configured format, used as a fallback if encoded data arrives before
            // INFO_OUTPUT_FORMAT_CHANGED.
            this.outputFormat = EncoderFactory.getFormat();

            if (listener != null) {
                listener.onPrepared(mediaType);
            }
        } catch (Exception  e) {
            if (listener != null) {
                listener.onError(mediaType, e);
            }
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            try {
                if (codec != null) {
                    // The codec is stopped and released before the EGL surface; both fields are
                    // nulled, so a second call only repeats onReleased.
                    codec.stop();
                    codec.release();
                    codec = null;
                }
                if (eglSurface != null) {
                    eglSurface.release();
                    eglSurface = null;
                }
                if (listener != null) {
                    listener.onReleased(mediaType);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(mediaType, e);
                }
            }
        }
    }

    @Override
    public void drainEncoder(final byte[] data, final int offset, final int length) {
        // Nothing is posted until startEncoding has created the handler; the data, offset and
        // length arguments are not read.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Loops until stopEncoding clears running or release nulls codec; each pass
                    // holds lock for one timed dequeue plus any follow-up buffers.
                    while (running && codec != null) {
                        try {
                            synchronized (lock) {
                                // Re-read on every pass, so the array matches the codec after a
                                // buffers-changed event.
                                ByteBuffer[] outputBuffers = codec.getOutputBuffers();

                                int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);

                                // No output within TIMEOUT_US, so this pass does nothing and the
                                // loop tries again.
                                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {

                                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                                    outputFormat = codec.getOutputFormat();

                                    if (listener != null && !formatSent) {
                                        listener.onOutputFormatChanged(mediaType, outputFormat);

                                        formatSent = true;
                                    }
                                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    outputBuffers = codec.getOutputBuffers();
                                } else {
                                    // Data can come before any format change event; the listener
                                    // then gets the configured format first.
                                    if (listener != null && !formatSent) {
                                        listener.onOutputFormatChanged(mediaType, outputFormat);

                                        formatSent = true;
                                    }

                                    // Hands over every buffer already available, polling with zero
                                    // timeout. Any negative result, including the INFO codes, ends
                                    // the batch and returns to the outer loop.
                                    do {
                                        ByteBuffer buffer = outputBuffers[index];
                                        if (listener != null) {
                                            listener.onEncodedData(mediaType, buffer, bufferInfo);
                                        }

                                        // The buffer goes back to the codec as soon as the
                                        // listener returns, so the listener has to copy anything
                                        // it keeps.
                                        codec.releaseOutputBuffer(index, false);

                                        index = codec.dequeueOutputBuffer(bufferInfo, 0);

                                    } while (index >= 0);
                                }
                            }
                        } catch (Exception e) {
                            // The error is reported and the loop carries on while running and
                            // codec allow.
                            if (listener != null) {
                                listener.onError(mediaType, e);
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    public void setListener(EncoderEventListener listener) {
        this.listener = listener;

    }

    @Override
    public EncoderCallback getMediaType() {
        return EncoderCallback.VIDEO;
    }

    @Override
    public Surface getSurface() {
        return inputSurface;
    }

    @Override
    public void releaseEgl() {
        if (eglSurface != null) {
            eglSurface.releaseEgl();
        }
    }

    @Override
    public void encodeFrame() {
        // While paused no frame is drawn, so the codec gets no input; the frame's timestamp is the
        // current System.nanoTime.
        if (codec != null && eglSurface != null && !paused) {
            eglSurface.drawFrame();
            eglSurface.swapBuffers(System.nanoTime());
        }
    }

    @Override
    public boolean createSurface() {
        // Fails without a codec, and refuses a second call while a surface exists.
        if (codec == null || eglSurface != null) {
            return false;
        }

        try {
            // MediaCodec requires createInputSurface after configure and before start, which is
            // the order kept here.
            inputSurface = codec.createInputSurface();

            // Shares whichever EGL context is current on the calling thread.
            eglSurface = new EglEncoderSurface(EGL14.eglGetCurrentContext(), inputSurface);

            codec.start();

            return true;

        } catch (Exception e) {
            // Frees the codec and any EGL surface made so far before reporting the error.
            release();

            if (listener != null) {
                listener.onError(mediaType, e);
            }
        }

        // 失败时返回 false
        return false;
    }

    @Override
    public void startEncoding() {
        // Guarded by running so repeated calls make no extra threads; the drain loop starts only
        // when drainEncoder is called.
        if (!running) {
            thread = new HandlerThread("CameraSurfaceVideoEncoder");
            thread.start();

            handler = new Handler(thread.getLooper());

            running = true;
        }
    }

    @Override
    public void stopEncoding() {
        if (running) {
            // Clearing running first lets a posted drain loop exit on its next check; the codec
            // itself is not stopped here, as release does that.
            running = false;

            if (handler != null) {
                handler.removeCallbacks(null);
                handler = null;
            }

            if (thread != null) {
                thread.quit();
                thread = null;
            }
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
