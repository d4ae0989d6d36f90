package live.dy.transcoder.track;

import android.media.MediaFormat;

import live.dy.transcoder.exception.TranscodeException;

/**
 * One track of a transcode (see live.dy.h.transcode.TranscodeEngine): setup, then stepPipeline
 * until isFinished, then release.
 */
public interface TrackTranscoder {

    void setup() throws TranscodeException;

    /**
     * The format the track is written with; null until it is known.
     */
    MediaFormat getDeterminedFormat();

    /**
     * Receives the decoded sound of a re-encoded audio track; tracks without one ignore it.
     */
    void setAudioSource(AudioSource source);

    /**
     * Moves the pipeline on without waiting long; true if anything moved.
     */
    boolean stepPipeline() throws TranscodeException;

    long getWrittenPresentationTimeUs();

    boolean isFinished();

    void release();
}
