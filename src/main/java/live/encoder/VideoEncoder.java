package live.encoder;

import android.graphics.Bitmap;
import android.view.Surface;

import live.MediaEncoder;

/**
 * A recorder's video encoder (see live.DYMediaRecorder): initialised with the frame size, bitrate,
 * frame rate and encoder type, fed through its input surface or with still frames, and reporting
 * to the recorder through MediaEncoder.EncoderCallback.
 */
public interface VideoEncoder extends MediaEncoder {

    boolean initEncoder(int width, int height, int bitrate, int frameRate, int type);

    Surface getSurface();

    /**
     * Encodes one still frame, e.g. the picture shown while a screen recording is paused.
     */
    void encodeFrame(Bitmap bitmap);

    boolean isReady();

    /**
     * The encoder type given to initEncoder; the recorder passes it on to the engine.
     */
    int getEncoderType();
}
