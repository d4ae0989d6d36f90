package live.dy.encoder.video;

import live.dy.callback.EncoderEventListener;

/**
 * The camera side of a recording: prepare, then start; pause and resume stop and restart the
 * frames going into the codec.
 */
public interface VideoEncoder {
    void prepare();

    void setListener(EncoderEventListener listener);

    void start();

    void stop();

    boolean isRunning();

    void pause();

    void resume();
}
