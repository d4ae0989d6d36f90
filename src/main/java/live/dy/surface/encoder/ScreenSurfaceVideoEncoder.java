/*
 * Screen-capture variant of the surface encoder. prepare creates the codec and its input surface,
 * which getSurface exposes for a producer to render into. startEncoding starts the codec and at
 * once posts the drain loop on a new HandlerThread. The loop passes encoded buffers to the
 * listener unless paused. stopEncoding signals end of input and stops the codec under the same
 * lock the loop holds.
 */
package live.dy.surface.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.ByteBuffer;

import live.dy.codec.EncoderFactory;
import live.dy.configuration.VideoConfiguration;
import live.dy.encoder.EncoderControl;
import live.dy.encoder.EncoderEventListener;
import live.dy.encoder.SurfaceSource;
import live.dy.util.EncoderCallback;
import live.dy.util.Logger2;

/**
 * 屏幕视频编码器
 */
public class ScreenSurfaceVideoEncoder implements EncoderControl, SurfaceSource {
    private static final String TAG = "ScreenSurfaceVideoEncoder";

    /**
     * Microseconds each drain pass waits for an output buffer.
     */
    private static final long TIMEOUT_US = 1000;

    private VideoConfiguration configuration;

    private EncoderEventListener listener;

    private MediaCodec codec;

    private EncoderCallback mediaType;

    private MediaFormat outputFormat;

    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private boolean paused = false;

    private boolean running = false;

    private HandlerThread thread;

    private Handler handler;

    private Surface inputSurface;

    /**
     * Set after the first onOutputFormatChanged and never reset, so the format is reported at most
     * once.
     */
    private boolean formatSent = false;

    /**
     * Shared by the drain loop, release and stopEncoding around codec use.
     */
    private Object lock = new Object();

    /**
     * 构造函数
     */
    public ScreenSurfaceVideoEncoder(VideoConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void prepare() {
        try {

            mediaType = getMediaType();
            // createEncoder returns null on failure, in which case no surface is made and
            // onPrepared still fires.
            codec = EncoderFactory.createEncoder(configuration);
            outputFormat = EncoderFactory.getFormat();

            if (codec != null) {
                // Created here so it exists before codec.start in startEncoding, as MediaCodec
                // requires between configure and start.
                inputSurface = codec.createInputSurface();
            }

            if (listener != null) {
                listener.onPrepared(mediaType);
            }

        } catch (Exception e) {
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
                    // Released without stop; nulling codec ends the drain loop on its next check.
                    codec.release();
                    codec = null;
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
        // Only posts after startEncoding has made the handler; the arguments are not read.
        if (handler != null) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.d(TAG, "offerEncoder while");
                        while (running && codec != null) {
                            try {
                                synchronized (lock) {
                                    // Checked again after taking lock, since stopEncoding may have
                                    // cleared running while this thread waited.
                                    if (!running) {
                                        break;
                                    }
                                    // Re-read each pass so the array matches the codec after a
                                    // buffers-changed event.
                                    ByteBuffer[] outputBuffers = codec.getOutputBuffers();

                                    int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);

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
                                        // Data can precede a format change event; the configured
                                        // format is then reported first.
                                        if (listener != null && !formatSent) {
                                            listener.onOutputFormatChanged(mediaType, outputFormat);
                                            formatSent = true;
                                        }

                                        do {
                                            ByteBuffer buffer = outputBuffers[index];
                                            // While paused, buffers are still dequeued and
                                            // released but not delivered, so output produced
                                            // during the pause is dropped.
                                            if (listener != null && !paused) {
                                                listener.onEncodedData(mediaType, buffer, bufferInfo);
                                            }

                                            codec.releaseOutputBuffer(index, false);

                                            // Polls with zero timeout; any negative result ends
                                            // the batch and returns to the outer loop.
                                            index = codec.dequeueOutputBuffer(bufferInfo, 0);

                                        } while (index >= 0);
                                    }
                                }
                            } catch (Exception e) {
                                Logger2.d(TAG, "offerEncoder Exception");

                                if (listener != null) {
                                    listener.onError(mediaType, e);
                                }

                                // After an error the codec is released, which nulls it and ends
                                // the loop.
                                release();
                            }
                        }
                    }
                });
            } catch (Exception e) {

            }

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
    public void startEncoding() {
        // Makes a new thread on every call without checking running; prepare must have produced a
        // codec, since codec.start below has no null check.
        thread = new HandlerThread("ScreenSurfaceVideoEncoder");
        thread.start();

        handler = new Handler(thread.getLooper());
        // A fresh BufferInfo replaces the one used by an earlier run.
        bufferInfo = new MediaCodec.BufferInfo();

        codec.start();
        // Set before the loop is posted; otherwise the posted loop would see running false and
        // exit at once.
        running = true;

        //读取编码器编码后的数据，发送出去
        drainEncoder(null, 0, 0);
    }

    @Override
    public void stopEncoding() {
        if (running) {
            running = false;

            if (handler != null) {
                handler.removeCallbacks(null);
                handler = null;
            }

            if (thread != null) {
                thread.quit();
                thread = null;
            }

            // Held so end-of-stream and stop cannot interleave with a dequeue pass still holding
            // the lock.
            synchronized (lock) {
                if (codec != null) {
                    codec.signalEndOfInputStream();
                    codec.stop();
                }
            }
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

}
