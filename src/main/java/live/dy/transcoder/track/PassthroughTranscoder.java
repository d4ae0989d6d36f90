/*
 * Copies one track sample by sample from the shared extractor into the TrackMuxer, reusing a
 * single direct buffer. setup selects the track and gives its format to the muxer at once; each
 * stepPipeline then writes at most one sample, and only when the extractor's next sample is this
 * track's.
 */
package live.dy.transcoder.track;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Copies the samples of one track of the shared extractor unchanged; the output format argument
 * is not used, the track keeps its own. A sample of another track waits until that track's
 * transcoder has taken it.
 */
public class PassthroughTranscoder implements TrackTranscoder {

    private final MediaExtractor extractor;
    private final TrackMuxer muxer;
    private final int trackIndex;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private TrackMuxer.SampleType type;
    private MediaFormat format;
    private ByteBuffer buffer;
    private boolean finished;
    private long writtenPresentationTimeUs;

    public PassthroughTranscoder(MediaExtractor extractor, TrackMuxer muxer, MediaFormat outputFormat, int trackIndex) {
        this.extractor = extractor;
        this.muxer = muxer;
        this.trackIndex = trackIndex;
    }

    @Override
    public void setup() {
        extractor.selectTrack(trackIndex);
        format = extractor.getTrackFormat(trackIndex);
        String mime = format.getString(MediaFormat.KEY_MIME);
        // Any mime type not starting with audio/, including a missing one, is written as video.
        type = mime != null && mime.startsWith("audio/") ? TrackMuxer.SampleType.AUDIO : TrackMuxer.SampleType.VIDEO;
        // The buffer must hold the largest sample; without a declared maximum 1 MiB is assumed.
        int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
        buffer = ByteBuffer.allocateDirect(size);
        muxer.setOutputFormat(type, format);
    }

    @Override
    public MediaFormat getDeterminedFormat() {
        return format;
    }

    /**
     * The samples are copied as they are, so there is no sound to hand over.
     */
    @Override
    public void setAudioSource(AudioSource source) {
    }

    @Override
    public boolean stepPipeline() {
        if (finished) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        // A negative index means the extractor has no samples left; this step returns true so the
        // caller sees the change of state.
        if (track < 0) {
            finished = true;
            return true;
        }
        if (track != trackIndex) {
            return false;
        }
        // clear resets position and limit so readSampleData fills the buffer from 0.
        buffer.clear();
        int size = extractor.readSampleData(buffer, 0);
        boolean sync = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        // The extractor's sync flag becomes the muxer's key-frame flag.
        info.set(0, size, extractor.getSampleTime(), sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        muxer.writeSampleData(type, buffer, info);
        writtenPresentationTimeUs = info.presentationTimeUs;
        extractor.advance();
        return true;
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        return writtenPresentationTimeUs;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void release() {
        // Only the buffer is dropped; the extractor and muxer are not released here.
        buffer = null;
    }
}
