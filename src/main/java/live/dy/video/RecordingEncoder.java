package live.dy.video;

import live.dy.codec2.EncoderEventListener;

/**
 * One stream of a StreamRecorder: prepare, start, then pause/resume while recording, stop and
 * release. Encoded buffers go to the listener set before start.
 */
public interface RecordingEncoder {

    void prepare();

    void start();

    void stop();

    void pause();

    void resume();

    void release();

    boolean isRecording();

    void setListener(EncoderEventListener listener);
}
