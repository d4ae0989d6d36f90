package live.codec;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import live.DYLiveCore;
import live.Encoder;
import live.RecordEngine;
import live.config.DeviceUtils2;

/**
 * H.264 hardware encoder fed through its input surface: initEncoder configures the codec and
 * creates the surface, then tells the callback it is prepared; readEncodedData passes the
 * encoded packets to the callback's writeFrame. Subclasses draw into the surface
 * (GlVideoEncoder) or run the read loop (live.VideoEncoder).
 */
@SuppressLint("NewApi")
public class BaseVideoEncoder implements Encoder {

    private static final String TAG = "ZC_BaseVideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    private static final int I_FRAME_INTERVAL = 1;
    private static final long TIMEOUT_US = 10000;

    protected static final boolean DEBUG = DYLiveCore.enabled;

    protected Encoder.EncoderCallback callback;
    protected MediaCodec mediaCodec;
    private Surface inputSurface;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private volatile boolean running;
    private boolean outputEnabled = true;
    private int type;

    protected int width;
    protected int height;
    protected int frameRate;

    @Override
    public void setCallback(Encoder.EncoderCallback callback) {
        this.callback = callback;
    }

    /**
     * bitrate in bits/s; type is the recorder's encoder type, handed back by getColorFormatType.
     * Any earlier codec is released first.
     */
    public boolean initEncoder(int width, int height, int bitrate, int frameRate, int type) {
        release();
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.type = type;
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[initEncoder] " + width + "x" + height + ",bitrate:" + bitrate + ",frameRate:" + frameRate + ",type:" + type);
        }
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        try {
            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = mediaCodec.createInputSurface();
        } catch (Exception e) {
            RecordEngine.logError(TAG, "[initEncoder] " + e.getMessage());
            release();
            return false;
        }
        if (callback != null) {
            callback.onPrepared();
        }
        return true;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public int getColorFormatType() {
        return type;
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
                RecordEngine.logError(TAG, "[start] " + e.getMessage());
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
            RecordEngine.logError(TAG, "[stop] " + e.getMessage());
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
                ByteBuffer output = mediaCodec.getOutputBuffers()[index];
                if (bufferInfo.size > 0 && callback != null && outputEnabled) {
                    byte[] data = new byte[bufferInfo.size];
                    output.position(bufferInfo.offset);
                    output.limit(bufferInfo.offset + bufferInfo.size);
                    output.get(data);
                    callback.writeFrame(data, data.length, toEngineTime(bufferInfo.presentationTimeUs), bufferInfo.flags);
                }
                mediaCodec.releaseOutputBuffer(index, false);
                result = 0;
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return result;
                }
            }
        } catch (Exception e) {
            RecordEngine.logError(TAG, "[readEncodedData] " + e.getMessage());
            return -3;
        }
    }

    /**
     * Milliseconds on the engine's timeline, whose base (shared with the audio encoder) lies
     * 500 ms before the first packet.
     */
    protected static long toEngineTime(long ptsUs) {
        if (DeviceUtils2.totalSpaceCache < 0) {
            DeviceUtils2.totalSpaceCache = ptsUs - 500 * 1000;
        }
        long ms = (ptsUs - DeviceUtils2.totalSpaceCache) / 1000;
        return ms < 0 ? 0 : ms;
    }

    /**
     * The base draws nothing itself, so it has no overlay to show.
     */
    public void setOverlay(Bitmap bmp) {
    }

    /**
     * False keeps the codec running but drops its packets.
     */
    public void setOutputEnabled(boolean output) {
        this.outputEnabled = output;
    }

    public boolean isAvailable() {
        return running && outputEnabled;
    }
}
