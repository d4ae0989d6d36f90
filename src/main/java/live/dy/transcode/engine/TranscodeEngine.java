package live.dy.transcode.engine;

import live.dy.transcode.exception.AbortException;
import live.dy.transcode.exception.TranscodeException;
import live.dy.transcode.source.AudioSource;

/**
 * Rewrites one media file into another: setDataSource, prepare, then startTranscode on a worker
 * thread; requestCancel from any thread makes startTranscode end with AbortException.
 */
public interface TranscodeEngine {

    void setDataSource(String inputPath, String outputPath);

    void prepare() throws TranscodeException;

    /**
     * Receives the decoded sound before it is encoded again; without one the sound is re-encoded
     * unchanged.
     */
    void setAudioSource(AudioSource source);

    void startTranscode(ProgressListener listener) throws TranscodeException, AbortException;

    void requestCancel(boolean cancel);
}
