/*
 * Wraps a live.dy.codec2 listener so it can be given to a surface encoder that reports through
 * live.dy.encoder.EncoderEventListener. Each event is forwarded one to one, with the encoder type
 * converted from live.dy.util.EncoderCallback to live.dy.media.EncoderCallback.
 */
package live.dy.video.surface;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.codec2.EncoderEventListener;
import live.dy.media.EncoderCallback;

/**
 * Passes what a surface encoder (live.dy.surface.encoder) reports on to a recorder's
 * EncoderEventListener: prepared and released become started and stopped.
 */
class EncoderListenerAdapter implements live.dy.encoder.EncoderEventListener {

    private final EncoderEventListener listener;

    private EncoderListenerAdapter(EncoderEventListener listener) {
        this.listener = listener;
    }

    static live.dy.encoder.EncoderEventListener wrap(EncoderEventListener listener) {
        // A null listener yields a null adapter instead of one that would throw on its first
        // event, so the encoder gets no listener at all.
        return listener != null ? new EncoderListenerAdapter(listener) : null;
    }

    private static EncoderCallback type(live.dy.util.EncoderCallback type) {
        // Only AUDIO maps to AUDIO; VIDEO, and also null, become VIDEO.
        return type == live.dy.util.EncoderCallback.AUDIO ? EncoderCallback.AUDIO : EncoderCallback.VIDEO;
    }

    @Override
    public void onPrepared(live.dy.util.EncoderCallback encoder) {
        listener.onEncoderStarted(type(encoder));
    }

    @Override
    public void onReleased(live.dy.util.EncoderCallback encoder) {
        listener.onEncoderStopped(type(encoder));
    }

    @Override
    public void onOutputFormatChanged(live.dy.util.EncoderCallback encoder, MediaFormat format) {
        listener.onFormatChanged(type(encoder), format);
    }

    @Override
    public void onEncodedData(live.dy.util.EncoderCallback encoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        listener.onBufferEncoded(type(encoder), buffer, bufferInfo);
    }

    @Override
    public void onError(live.dy.util.EncoderCallback encoder, Exception e) {
        listener.onError(type(encoder), e);
    }
}
