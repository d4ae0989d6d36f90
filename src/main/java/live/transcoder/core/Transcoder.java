/*
 * Opens the input and output and drives both tracks of a transcode. prepare reads the metadata,
 * selects a video and an audio track on one shared MediaExtractor, builds the encoder format from
 * the source video, creates the MediaMuxer, and sets up the two track objects around one Muxer.
 * startTranscode steps both tracks in turn until both finish, the segment end is reached or the
 * run is canceled. It reports progress every 100 loops and sleeps briefly when neither track
 * moved. It always releases the extractor, tracks and muxer at the end, so every run needs a new
 * prepare.
 */
package live.transcoder.core;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

import live.DYLiveCore;
import live.RecordEngine;
import live.transcoder.codec.Muxer;
import live.transcoder.codec.TrackTranscoder;
import live.transcoder.codec.Transcoder2;
import live.transcoder.exception.CancelException;
import live.transcoder.exception.InvalidInputException;
import live.transcoder.exception.TranscodeException;
import live.transcoder.media.MediaConstants;
import live.transcoder.media.TrackSelector;
import live.transcoder.media.VideoMetadata;

/**
 * Re-encodes the video of one file into an MP4 (H.264 at the source size, through
 * TrackTranscoder and YUVCore) and copies its audio unchanged: setDataSource, prepare, optionally
 * setSegment and setProgressCallback, then startTranscode on a worker thread. setCanceled from
 * any thread ends startTranscode with CancelException.
 */
@SuppressLint("NewApi")
public class Transcoder {

    private static final boolean DEBUG = DYLiveCore.enabled;
    private static final String TAG = Transcoder.class.getSimpleName();
    /**
     * Used when the source video format carries no frame rate.
     */
    private static final int DEFAULT_FRAME_RATE = 25;
    /**
     * Pause, in milliseconds, taken when a pass moves neither track, so the loop does not spin.
     */
    private static final long SLEEP_MS = 2;

    /**
     * progress is a fraction from 0.0 to 1.0, called on the thread running startTranscode.
     */
    public interface ProgressListener {
        void onProgress(double progress);
    }

    private String inputPath;
    private String outputPath;
    private ProgressListener progressListener;
    /**
     * volatile so a change made on another thread is seen by the loop in startTranscode.
     */
    private volatile boolean canceled;

    private MediaExtractor extractor;
    private MediaMuxer mediaMuxer;
    private Transcoder2 videoTrack;
    private Transcoder2 audioTrack;
    /**
     * Input duration in microseconds, from the metadata's millisecond value.
     */
    private long durationUs;
    /**
     * Segment bounds in microseconds; an endUs of 0 means no end limit.
     */
    private long startUs;
    private long endUs;

    public void setDataSource(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * Opens the input and the output file. An input without a readable video and audio track
     * gives InvalidInputException.
     */
    public void prepare() throws TranscodeException {
        // Drops the objects of any earlier prepare first, so prepare can be called again.
        release();
        try {
            // A failed open releases whatever it had created, and runtime errors are wrapped in
            // TranscodeException.
            open();
        } catch (TranscodeException e) {
            release();
            throw e;
        } catch (RuntimeException e) {
            release();
            throw new TranscodeException(e);
        }
    }

    private void open() throws TranscodeException {
        // Resets the segment, so setSegment has to be called after prepare; only then does it also
        // seek the new extractor.
        startUs = 0;
        endUs = 0;
        VideoMetadata metadata = new VideoMetadata();
        metadata.setSource(inputPath);
        if (!metadata.isValid()) {
            throw new InvalidInputException("The input file is not a readable media file");
        }
        durationUs = metadata.getDuration() * 1000L;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputPath);
        } catch (Exception e) {
            throw new InvalidInputException("The input file cannot be read: " + e.getMessage());
        }
        TrackSelector.SelectedTracks tracks;
        try {
            // TrackSelector reports an unusable input with IllegalArgumentException, which becomes
            // InvalidInputException here.
            tracks = TrackSelector.selectTracks(extractor);
        } catch (IllegalArgumentException e) {
            throw new InvalidInputException(e.getMessage());
        }
        int width = tracks.videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = tracks.videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int frameRate = tracks.videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                ? tracks.videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;
        MediaFormat encoderFormat = MediaFormat.createVideoFormat(MediaConstants.MIME_AVC, width, height);
        // Keeps the source bitrate when known; otherwise uses four bits per pixel, so 1280x720
        // gives 3686400.
        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, tracks.videoFormat.containsKey(MediaFormat.KEY_BIT_RATE)
                ? tracks.videoFormat.getInteger(MediaFormat.KEY_BIT_RATE) : width * height * 4);
        encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Requests one key frame per second of video.
        encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The decoder is told the frames are upright, so the file carries the rotation.
            mediaMuxer.setOrientationHint(metadata.getRotation());
        } catch (Exception e) {
            throw new TranscodeException(e);
        }
        // The overlay rectangle covers the whole frame: origin 0,0 and the source width and
        // height.
        Muxer muxer = new Muxer(mediaMuxer, new int[]{0, 0, width, height});
        videoTrack = new TrackTranscoder(extractor, muxer, encoderFormat, tracks.videoTrackIndex);
        audioTrack = new AudioCopier(extractor, muxer, tracks.audioTrackIndex);
        // Both tracks hand their formats to the same Muxer, which starts only once both are set;
        // AudioCopier does so inside its setup.
        videoTrack.setup();
        audioTrack.setup();
        if (DEBUG) {
            RecordEngine.log(TAG, "prepare " + width + "x" + height + " duration " + durationUs);
        }
    }

    /**
     * Limits the output to startTime..endTime of the input, in milliseconds; an endTime of 0 or
     * less runs to the end.
     */
    public void setSegment(long startTime, long endTime) {
        // A negative start becomes 0. setSegment(1500, 4000) gives startUs 1500000 and endUs
        // 4000000.
        startUs = Math.max(0, startTime) * 1000L;
        endUs = endTime > 0 ? endTime * 1000L : 0;
        if (extractor != null && startUs > 0) {
            // The shared extractor moves to the sync sample at or before startUs, so output can
            // begin somewhat before the requested start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
    }

    public void setProgressCallback(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void startTranscode() throws TranscodeException, CancelException {
        // Both tracks are null before a successful prepare and after any earlier startTranscode,
        // which releases them.
        if (videoTrack == null || audioTrack == null) {
            throw new TranscodeException("prepare() must succeed before startTranscode()");
        }
        // The time taken as full progress: the segment end when set, otherwise the input duration.
        long lastUs = endUs > 0 ? endUs : durationUs;
        try {
            progress(0);
            long loops = 0;
            while (!(videoTrack.isFinished() && audioTrack.isFinished()) && !canceled) {
                // Both tracks are stepped on every pass, so neither waits behind the other.
                boolean stepped = videoTrack.stepPipeline();
                stepped |= audioTrack.stepPipeline();
                // With a segment end, stops once video has reached it and audio has either
                // finished or reached it too.
                if (endUs > 0 && videoTrack.getLastPresentationTimeUs() >= endUs
                        && (audioTrack.isFinished() || audioTrack.getLastPresentationTimeUs() >= endUs)) {
                    break;
                }
                // The check on lastUs keeps the division below from using zero or a negative span.
                if (lastUs > startUs && ++loops % 100 == 0) {
                    // The slower track sets the progress; audio is ignored once finished. With
                    // startUs 1000000, lastUs 5000000 and 3000000 written, progress is 0.5.
                    long written = Math.min(videoTrack.getLastPresentationTimeUs(), audioTrack.isFinished()
                            ? Long.MAX_VALUE : audioTrack.getLastPresentationTimeUs());
                    progress(Math.max(0, Math.min(1.0, (double) (written - startUs) / (lastUs - startUs))));
                }
                if (!stepped) {
                    try {
                        Thread.sleep(SLEEP_MS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; the loop itself carries on until finished
                        // or canceled.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Completion is reported also when the loop stops at the segment end, but not after a
            // cancel.
            if (!canceled) {
                progress(1.0);
            }
        } catch (TranscodeException e) {
            // TranscodeException passes through unchanged; any other exception is wrapped.
            throw e;
        } catch (Exception e) {
            throw new TranscodeException(e);
        } finally {
            // Runs on success, failure and cancel alike.
            release();
        }
        if (canceled) {
            // Clears the flag so a cancel does not carry over to the next run.
            canceled = false;
            throw new CancelException("transcode cancel!");
        }
    }

    private void progress(double value) {
        if (progressListener != null) {
            progressListener.onProgress(value);
        }
    }

    /**
     * Releases the tracks first, then the extractor they read from, then the muxer they write to.
     */
    private void release() {
        if (videoTrack != null) {
            videoTrack.release();
            videoTrack = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (mediaMuxer != null) {
            try {
                // stop can throw, for example when the muxer was never started. The error is only
                // logged so that release still runs.
                mediaMuxer.stop();
            } catch (Exception e) {
                RecordEngine.logError(TAG, "[release] muxer stop: " + e.getMessage());
            }
            mediaMuxer.release();
            mediaMuxer = null;
        }
    }

    /**
     * Copies the audio samples of the shared extractor unchanged; a sample of another track waits
     * until that track's transcoder has taken it.
     */
    private static class AudioCopier implements Transcoder2 {
        private final MediaExtractor extractor;
        private final Muxer muxer;
        private final int trackIndex;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private MediaFormat format;
        private ByteBuffer buffer;
        private boolean finished;
        private long lastPresentationTimeUs;

        AudioCopier(MediaExtractor extractor, Muxer muxer, int trackIndex) {
            this.extractor = extractor;
            this.muxer = muxer;
            this.trackIndex = trackIndex;
        }

        @Override
        public void setup() {
            // Selecting the audio track makes the shared extractor return its samples together
            // with the video samples.
            extractor.selectTrack(trackIndex);
            format = extractor.getTrackFormat(trackIndex);
            // Uses the input's declared maximum sample size when present, otherwise 64 KiB.
            int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024;
            buffer = ByteBuffer.allocateDirect(size);
            // Gives the audio format to the Muxer right away; the Muxer starts once the video
            // format also arrives.
            muxer.setOutputFormat(Muxer.TrackType.AUDIO, format);
        }

        @Override
        public boolean stepPipeline() {
            if (finished) {
                return false;
            }
            // A negative index means the extractor has no samples left for any selected track, so
            // audio is done.
            int track = extractor.getSampleTrackIndex();
            if (track < 0) {
                finished = true;
                return true;
            }
            // A video sample is left in place for the video track, and false tells the loop that
            // audio made no progress.
            if (track != trackIndex) {
                return false;
            }
            buffer.clear();
            // readSampleData returns the number of bytes read, which becomes the sample size.
            int size = extractor.readSampleData(buffer, 0);
            boolean sync = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
            info.set(0, size, extractor.getSampleTime(), sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            // Before the muxer starts, Muxer copies the bytes, so the same buffer can be refilled
            // on the next step.
            muxer.writeSampleData(Muxer.TrackType.AUDIO, buffer, info);
            lastPresentationTimeUs = info.presentationTimeUs;
            // Moves the shared extractor to the next sample of either selected track.
            extractor.advance();
            return true;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }

        @Override
        public long getLastPresentationTimeUs() {
            return lastPresentationTimeUs;
        }

        @Override
        public MediaFormat getOutputFormat() {
            return format;
        }

        @Override
        public void release() {
            // Drops only the buffer; the extractor and MediaMuxer are released by the outer class.
            buffer = null;
        }
    }
}
