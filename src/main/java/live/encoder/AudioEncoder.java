package live.encoder;

import live.MediaEncoder;
import live.vod.VodSource;

/**
 * A recorder's audio encoder (see live.DYMediaRecorder and live.DefaultAudioEncoder).
 */
public interface AudioEncoder extends MediaEncoder {

    /**
     * bitrate in bits/s; channels and format are the AudioFormat channel mask and encoding.
     */
    boolean initEncoder(int bitrate, int sampleRate, int channels, int format);

    /**
     * Silences the captured sound while the stream goes on.
     */
    void setMuteValue(boolean mute);

    boolean isMuted();

    /**
     * The file of a VOD recording the encoded sound is also written to; reset drops it.
     */
    void setVodSource(VodSource source);
}
