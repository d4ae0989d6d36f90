package live.dy.encoder.audio;

import live.dy.callback.EncoderEventListener;

/**
 * The microphone side of a recording: prepare, then start; pause and resume keep the codec but
 * stop feeding it; muted keeps feeding it silence.
 */
public interface AudioEncoder {
    void prepare();

    void setListener(EncoderEventListener listener);

    void start();

    void stop();

    boolean isRunning();

    void pause();

    void resume();

    void setMuted(boolean muted);
}
