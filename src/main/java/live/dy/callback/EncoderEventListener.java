package live.dy.callback;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.util.EncoderCallback;

/**
 * What the encoders of a recording (live.dy.encoder.audio / video) report to the recorder; each
 * call names the stream. Buffers passed to onSampleAvailable stay owned by the codec.
 */
public interface EncoderEventListener {
    void onEncoderStart(EncoderCallback encoder);

    void onEncoderStop(EncoderCallback encoder);

    void onFormatChanged(EncoderCallback encoder, MediaFormat format);

    void onSampleAvailable(EncoderCallback encoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    void onEncoderError(EncoderCallback encoder, Exception exception);
}
