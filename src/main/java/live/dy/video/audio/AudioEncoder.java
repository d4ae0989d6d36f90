package live.dy.video.audio;

import live.dy.codec2.EncoderEventListener;

/**
 * The sound of a StreamRecorder: the microphone, or while the microphone is disabled the PCM
 * handed in through feedData, encoded and passed to the listener.
 */
public interface AudioEncoder {

    void prepare();

    void setListener(EncoderEventListener listener);

    void start();

    void stop();

    void release();

    boolean isStarted();

    void pause();

    void resume();

    /**
     * Muted keeps encoding, but silence.
     */
    void setMuted(boolean muted);

    /**
     * Disabled, the microphone is not read and feedData supplies the sound.
     */
    void setMicrophoneEnabled(boolean enabled);

    void feedData(byte[] data, int length);

    /**
     * True while the microphone is being recorded.
     */
    boolean isAudioRunning();
}
