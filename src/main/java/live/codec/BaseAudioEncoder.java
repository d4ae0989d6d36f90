package live.codec;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.DYLiveCore;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.Encoder;
import live.RecordEngine;
import live.config.DeviceUtils2;

/**
 * AAC hardware encoder: PCM goes in through feedInput, encoded packets come out of
 * readEncodedData to the callback's writeFrame. Subclasses add the capture (live.AudioEncoder).
 */
@SuppressLint("NewApi")
public class BaseAudioEncoder implements Encoder {

    private static final String TAG = "ZC_BaseAudioEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final long TIMEOUT_US = 10000;

    protected static final boolean DEBUG2 = DYLiveCore.enabled;

    protected DYMediaRecorderInterfaceOnInfoListener infoListener;
    protected Encoder.EncoderCallback callback;
    protected MediaCodec mediaCodec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private volatile boolean running;

    @Override
    public void setCallback(Encoder.EncoderCallback callback) {
        this.callback = callback;
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * bitrate in bits/s; channelConfig is the AudioFormat channel mask (or a channel count) and
     * bitsPerSample the PCM encoding. Any earlier codec is released first.
     */
    public boolean initAudioEncoder(int bitrate, int sampleRate, int channelConfig, int bitsPerSample) {
        release();
        int channels = (channelConfig == AudioFormat.CHANNEL_IN_STEREO || channelConfig == 2) ? 2 : 1;
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        try {
            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            RecordEngine.logError(TAG, "[initAudioEncoder] " + e.getMessage());
            release();
            return false;
        }
        if (callback != null) {
            callback.onPrepared();
        }
        return true;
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
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Queues one PCM buffer, stamped with the monotonic clock; dropped when no input buffer frees
     * up within 10 ms.
     */
    public void feedInput(byte[] data, int size) {
        if (!running) {
            return;
        }
        int index = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = mediaCodec.getInputBuffers()[index];
            input.clear();
            int length = Math.min(size, input.capacity());
            input.put(data, 0, length);
            mediaCodec.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, 0);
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
                    // Format or buffer change: the codec config arrives as a flagged buffer.
                    continue;
                }
                ByteBuffer output = mediaCodec.getOutputBuffers()[index];
                if (bufferInfo.size > 0 && callback != null) {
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
     * Milliseconds on the engine's timeline, whose base (shared with the other encoders) lies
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
     * The base has no capture of its own; the subclass mutes its capturer.
     */
    public void setOutputEnabled(boolean enable) {
    }

    public void setOutputEnabled2(boolean enable) {
    }

    public boolean isSilent() {
        return false;
    }
}
