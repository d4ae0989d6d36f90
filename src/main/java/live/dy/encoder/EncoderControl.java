package live.dy.encoder;

import live.dy.util.EncoderCallback;

/**
 * Life cycle of an encoder's codec: prepare it, drain its output to the listener, release it.
 */
public interface EncoderControl {
    void prepare();

    void release();

    void drainEncoder(byte[] data, int offset, int length);

    void setListener(EncoderEventListener listener);

    EncoderCallback getMediaType();
}
