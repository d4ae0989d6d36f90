package live.transcoder.codec;

import android.media.MediaFormat;

import live.transcoder.exception.TranscodeException;

/**
 * One track of a transcode (see live.transcoder.core.Transcoder): setup, then stepPipeline until
 * isFinished, then release.
 */
public interface Transcoder2 {

    void setup() throws TranscodeException;

    /**
     * Moves the pipeline on as far as it can without waiting long; true if anything moved.
     */
    boolean stepPipeline() throws TranscodeException;

    boolean isFinished();

    /**
     * Timestamp of the last sample written to the muxer.
     */
    long getLastPresentationTimeUs();

    /**
     * The format the track is written with; null until it is known.
     */
    MediaFormat getOutputFormat();

    void release();
}
