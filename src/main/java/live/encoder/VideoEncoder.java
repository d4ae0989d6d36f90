package live.encoder;

import android.graphics.Bitmap;
import android.view.Surface;

import live.MediaEncoder;
import live.vod.VodSource;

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

    /**
     * The file of a VOD recording the encoded frames are also written to (see
     * live.DYMediaVODRecord); reset drops it.
     */
    void setVodSource(VodSource source);
}
