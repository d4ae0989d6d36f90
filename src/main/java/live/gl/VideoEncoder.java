package live.gl;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import live.RecordEngine;
import live.vod.VodSource;

/**
 * H.264 hardware encoder fed through its input surface: the camera renderer draws each finished
 * frame onto that surface (see EglHelper), and the encoded output is drained after every frame.
 */
@SuppressLint("NewApi")
public class VideoEncoder extends EglHelper implements live.encoder.VideoEncoder {
    private static final String TAG = "ZC_JAVA_GlVideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    private static final int I_FRAME_INTERVAL = 2;

    private MediaCodec codec;
    private Surface inputSurface;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private boolean running;
    private int width;
    private int height;
    private int encoderType;
    private live.MediaEncoder.EncoderCallback callback;
    private live.DYMediaRecorderInterfaceOnInfoListener infoListener;
    private boolean muted;
    private boolean outputRunning = true;
    private VodSource vodSource;

    /**
     * Configures the codec for width x height at bitrate (bits/s) and frameRate; the type is the
     * recorder's encoder type and only logged. Returns false when the device has no such encoder.
     */
    public synchronized boolean initEncoder(int width, int height, int bitrate, int frameRate, int type) {
        release();
        this.width = width;
        this.height = height;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
        } catch (IOException | RuntimeException e) {
            RecordEngine.logError(TAG, "[initEncoder] " + width + "x" + height + " type " + type + ": " + e.getMessage());
            release();
            return false;
        }
        encoderType = type;
        if (callback != null) {
            callback.onPrepared();
        }
        return true;
    }

    public Surface getSurface() {
        return inputSurface;
    }

    public synchronized boolean start() {
        if (codec == null || running) {
            return running;
        }
        codec.start();
        running = true;
        setOutputSurface(inputSurface, width, height);
        return true;
    }

    public synchronized boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        setOutputSurface(null, 0, 0);
        try {
            drain();
            codec.stop();
        } catch (RuntimeException e) {
            RecordEngine.logError(TAG, "[stop] " + e.getMessage());
        }
        if (vodSource != null) {
            vodSource.endTrack(true);
        }
        return true;
    }

    /**
     * Changes the target bitrate (bits/s) of the running encoder.
     */
    public synchronized void setBitrate(int bitrate) {
        if (codec != null && running && Build.VERSION.SDK_INT >= 19) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            codec.setParameters(params);
        }
    }

    @Override
    protected synchronized void onFrameDrawn(long timestamp) {
        if (running) {
            drain();
        }
    }

    /**
     * Takes every output buffer that is ready and hands it to onEncodedData.
     */
    private void drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (vodSource != null) {
                    vodSource.setVideoFormat(codec.getOutputFormat());
                }
                continue;
            }
            if (index < 0) {
                return;
            }
            ByteBuffer buffer = codec.getOutputBuffers()[index];
            if (bufferInfo.size > 0 && buffer != null) {
                buffer.position(bufferInfo.offset);
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                byte[] data = new byte[bufferInfo.size];
                buffer.get(data);
                onEncodedData(data, bufferInfo.presentationTimeUs, bufferInfo.flags);
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    /**
     * One encoded H.264 unit with its timestamp (microseconds) and MediaCodec flags.
     */
    protected void onEncodedData(byte[] data, long timestampUs, int flags) {
        // Muted or paused (setRunning(false)): the frames are encoded but not passed on.
        if (callback != null && !muted && outputRunning) {
            callback.onEncodedData(data, data.length, timestampUs / 1000, flags);
        }
        if (vodSource != null && outputRunning) {
            vodSource.writeVideo(data, data.length, timestampUs, flags);
        }
    }

    public synchronized void release() {
        if (running) {
            stop();
        }
        setOutputSurface(null, 0, 0);
        if (codec != null) {
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    @Override
    public void setCallback(live.MediaEncoder.EncoderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setInfoListener(live.DYMediaRecorderInterfaceOnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Frames reach this encoder only through its input surface from the camera renderer; a still
     * bitmap has no path in, so it is not encoded.
     */
    @Override
    public void encodeFrame(android.graphics.Bitmap bitmap) {
        RecordEngine.logWarning(TAG, "[encodeFrame] still frames are not encoded by the surface encoder");
    }

    @Override
    public synchronized boolean isReady() {
        return codec != null;
    }

    @Override
    public int getEncoderType() {
        return encoderType;
    }

    @Override
    public void reset() {
        muted = false;
        outputRunning = true;
        vodSource = null;
    }

    @Override
    public void setVodSource(VodSource source) {
        this.vodSource = source;
    }

    @Override
    public void setRunning(boolean running) {
        this.outputRunning = running;
    }
}
