/*
 * The encoder contract BaseEncoder implements: lifecycle, listener, media type, an optional input
 * surface and byte-array input.
 */
package live.dy.codec2;

import android.view.Surface;

import live.dy.media.EncoderCallback;

public interface EncoderControl {
    void start();
    void stop();
    void setCallback(EncoderEventListener listener);
    EncoderCallback getMediaType();
    Surface getInputSurface();
    void encode(byte[] bytes, int offset, int bytesRead);
}
