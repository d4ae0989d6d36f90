package live.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.view.Surface;

import java.nio.ByteBuffer;

import live.Encoder;
import live.RecordEngine;
import live.config.DeviceUtils2;

/**
 * Hardware encoder base for buffer-fed encoders: subclasses create and configure mediaCodec (and
 * for surface input inputSurface), then call prepare. feedInput takes one raw frame from the
 * callback, passes it through convertColorFormat and queues it; readEncodedData hands the encoded
 * packets to the callback's writeFrame.
 */
@SuppressLint("NewApi")
public abstract class BaseEncoder implements Encoder {

    private static final long TIMEOUT_US = 10000;

    protected Encoder.EncoderCallback callback;
    protected MediaCodec mediaCodec;
    protected Surface inputSurface;

    /**
     * True for the video encoder; only video frames are counted and colour converted.
     */
    protected boolean isVideo;

    /**
     * Frames queued since the last reset.
     */
    protected long framesNum;

    /**
     * Set by a subclass that built a new codec in the middle of a recording; the first packet of
     * the new codec clears it.
     */
    protected boolean restarted;

    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private volatile boolean running;

    private String tag() {
        return isVideo ? "ZC_BaseEncoderVideo" : "ZC_BaseEncoderAudio";
    }

    @Override
    public void setCallback(Encoder.EncoderCallback callback) {
        this.callback = callback;
    }

    /**
     * Repacks one raw frame into the layout the codec was configured with.
     */
    protected abstract byte[] convertColorFormat(byte[] data);

    /**
     * Drops the codec of the last recording and starts the frame count and the shared timeline
     * anew.
     */
    protected void reset() {
        release();
        framesNum = 0;
        DeviceUtils2.totalSpaceCache = -1;
    }

    /**
     * Called once the codec is configured: tells the recorder the encoder is ready.
     */
    protected void prepare() {
        if (callback != null) {
            callback.onPrepared();
        }
    }

    @Override
    public boolean start() {
        if (mediaCodec == null) {
            return false;
        }
        if (!running) {
            try {
                mediaCodec.start();
            } catch (Exception e) {
                RecordEngine.logError(tag(), "[start] " + e.getMessage());
                return false;
            }
            running = true;
        }
        return true;
    }

    @Override
    public boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        try {
            mediaCodec.stop();
        } catch (Exception e) {
            RecordEngine.logError(tag(), "[stop] " + e.getMessage());
        }
        return true;
    }

    @Override
    public void release() {
        stop();
        if (mediaCodec != null) {
            mediaCodec.release();
            mediaCodec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Queues the next raw frame the callback has, and hands the frame back to it. Returns 0 when a
     * frame was queued, -1 when there was no frame or no free input buffer, -2 when the encoder
     * is not running.
     */
    public int feedInput() {
        if (!running || mediaCodec == null || callback == null) {
            return -2;
        }
        byte[] data = callback.pollInputData();
        if (data == null) {
            return -1;
        }
        try {
            int index = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                return -1;
            }
            byte[] frame = isVideo ? convertColorFormat(data) : data;
            ByteBuffer input = mediaCodec.getInputBuffers()[index];
            input.clear();
            int length = Math.min(frame.length, input.capacity());
            input.put(frame, 0, length);
            mediaCodec.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, 0);
            if (isVideo) {
                framesNum++;
            }
            return 0;
        } catch (Exception e) {
            RecordEngine.logError(tag(), "[feedInput] " + e.getMessage());
            return -1;
        } finally {
            callback.deliverData(data);
        }
    }

    /**
     * Passes on the packets that are ready. Returns 0 when one or more were written, -1 when none
     * was ready, -2 when the encoder is not running and -3 when the codec failed. With drain it
     * goes on until the codec has nothing left.
     */
    @Override
    public int readEncodedData(boolean drain) {
        if (!running || mediaCodec == null) {
            return -2;
        }
        int result = -1;
        try {
            while (true) {
                int index = mediaCodec.dequeueOutputBuffer(bufferInfo, drain ? TIMEOUT_US : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return result;
                }
                if (index < 0) {
                    continue;
                }
                if (restarted) {
                    RecordEngine.logInfo(tag(), "[readEncodedData] first packet after restart, frames:" + framesNum);
                    restarted = false;
                }
                ByteBuffer output = mediaCodec.getOutputBuffers()[index];
                if (bufferInfo.size > 0 && callback != null) {
                    byte[] data = new byte[bufferInfo.size];
                    output.position(bufferInfo.offset);
                    output.limit(bufferInfo.offset + bufferInfo.size);
                    output.get(data);
                    callback.writeFrame(data, data.length, BaseVideoEncoder.toEngineTime(bufferInfo.presentationTimeUs), bufferInfo.flags);
                }
                mediaCodec.releaseOutputBuffer(index, false);
                result = 0;
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return result;
                }
            }
        } catch (Exception e) {
            RecordEngine.logError(tag(), "[readEncodedData] " + e.getMessage());
            return -3;
        }
    }
}
