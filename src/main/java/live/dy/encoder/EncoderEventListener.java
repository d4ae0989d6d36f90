package live.dy.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.util.EncoderCallback;

/**
 * What a surface encoder reports about its codec: prepared and released, the output format, each
 * encoded buffer, and errors.
 */
public interface EncoderEventListener {
    void onPrepared(EncoderCallback encoder);

    void onReleased(EncoderCallback encoder);

    void onOutputFormatChanged(EncoderCallback encoder, MediaFormat format);

    void onEncodedData(EncoderCallback encoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    void onError(EncoderCallback encoder, Exception e);
}
