/*
 * Callbacks reporting a ready muxer, recording-state changes, and preparation completion.
 */
package live.dy.muxer;

public interface MuxerListener {
    void onMuxerReady(final MediaMuxerWrapper muxer);

    void onRecordingChanged(boolean isRecording);

    void onPrepared();
}
