/*
 * Receives encoder start, stop, encoded buffers with their BufferInfo, output format and errors,
 * each tagged with the reporting encoder's EncoderCallback value.
 */
package live.dy.codec2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.media.EncoderCallback;

public interface EncoderEventListener {
    void onEncoderStarted(EncoderCallback encoder);
    void onEncoderStopped(EncoderCallback encoder);
    void onBufferEncoded(EncoderCallback encoder, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);
    void onFormatChanged(EncoderCallback encoder, MediaFormat format);
    void onError(EncoderCallback encoder, Exception ex);
}
