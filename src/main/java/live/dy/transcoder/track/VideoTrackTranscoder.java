/*
 * Drives one video track through decoder and encoder: samples go from the shared extractor into
 * the decoder, decoded frames are rendered onto the encoder's input surface, and encoded buffers
 * go to the TrackMuxer. Each stepPipeline call drains the encoder, then the decoder, then feeds
 * from the extractor, each until it stalls. End of stream passes from the extractor to the decoder
 * and is signalled to the encoder through its surface; isFinished becomes true when the encoder
 * reports it.
 */
package live.dy.transcoder.track;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import live.dy.transcoder.exception.TranscodeException;

/**
 * Re-encodes one video track to the output format: the decoder renders each frame straight into
 * the encoder's input surface (scaled to fit), so no frame passes through Java. The frames are
 * decoded upright; the file carries the rotation (see TrackMuxer).
 */
@SuppressLint("NewApi")
public class VideoTrackTranscoder implements TrackTranscoder {

    /**
     * Zero timeouts keep every dequeue from blocking, so a step only reports whether anything
     * moved.
     */
    private static final long TIMEOUT_US = 0;

    private final MediaExtractor extractor;
    private final TrackMuxer muxer;
    private final MediaFormat outputFormat;
    private final int trackIndex;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private MediaCodec decoder;
    private MediaCodec encoder;
    private Surface encoderSurface;
    private MediaFormat determinedFormat;
    private boolean extractorEos;
    private boolean decoderEos;
    private boolean encoderEos;
    private long writtenPresentationTimeUs;

    public VideoTrackTranscoder(MediaExtractor extractor, TrackMuxer muxer, MediaFormat outputFormat, int trackIndex) {
        this.extractor = extractor;
        this.muxer = muxer;
        this.outputFormat = outputFormat;
        this.trackIndex = trackIndex;
    }

    @Override
    public void setup() throws TranscodeException {
        try {
            extractor.selectTrack(trackIndex);
            // The encoder comes first because the decoder is configured with its input surface,
            // which must be created after configure and before start.
            encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoderSurface = encoder.createInputSurface();
            encoder.start();

            MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
            // Clearing the rotation keeps the decoder from turning frames as it renders them, so
            // the rotation is applied once, through the muxer's orientation hint.
            if (inputFormat.containsKey("rotation-degrees")) {
                inputFormat.setInteger("rotation-degrees", 0);
            }
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, encoderSurface, null, 0);
            // Frames are stretched to the surface, whose size is the output width and height, so
            // the smaller output frame is filled.
            decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            decoder.start();
        } catch (Exception e) {
            release();
            throw new TranscodeException(e);
        }
    }

    @Override
    public MediaFormat getDeterminedFormat() {
        return determinedFormat;
    }

    /**
     * Video has no sound to hand over.
     */
    @Override
    public void setAudioSource(AudioSource source) {
    }

    @Override
    public boolean stepPipeline() {
        boolean busy = false;
        while (drainEncoder()) {
            busy = true;
        }
        while (drainDecoder()) {
            busy = true;
        }
        while (drainExtractor()) {
            busy = true;
        }
        return busy;
    }

    private boolean drainExtractor() {
        if (extractorEos) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        // The next sample belongs to another track of the shared extractor; this stage waits until
        // that track's transcoder has taken it.
        if (track >= 0 && track != trackIndex) {
            return false;
        }
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        // No samples are left, so one empty end-of-stream buffer is queued and the extractor stage
        // stops.
        if (track < 0) {
            extractorEos = true;
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return false;
        }
        ByteBuffer input = decoder.getInputBuffers()[index];
        int size = extractor.readSampleData(input, 0);
        boolean sync = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        extractor.advance();
        return true;
    }

    private boolean drainDecoder() {
        if (decoderEos) {
            return false;
        }
        int index = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        }
        // Format or buffer changes on the decoder need no action since frames go to the surface;
        // true makes the loop try again.
        if (index < 0) {
            return true;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            decoderEos = true;
            decoder.releaseOutputBuffer(index, false);
            // An encoder fed by a surface takes no input buffers, so end of stream has to be
            // signalled this way.
            encoder.signalEndOfInputStream();
            return false;
        }
        // Rendering hands the frame, with its timestamp, to the encoder's surface.
        decoder.releaseOutputBuffer(index, bufferInfo.size > 0);
        return true;
    }

    private boolean drainEncoder() {
        if (encoderEos) {
            return false;
        }
        int index = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        }
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            determinedFormat = encoder.getOutputFormat();
            muxer.setOutputFormat(TrackMuxer.SampleType.VIDEO, determinedFormat);
            return true;
        }
        if (index < 0) {
            return true;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            encoderEos = true;
            // The end-of-stream buffer is zeroed so it is not written as a sample.
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
        }
        // Codec config is carried by the output format.
        if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            muxer.writeSampleData(TrackMuxer.SampleType.VIDEO, encoder.getOutputBuffers()[index], bufferInfo);
            writtenPresentationTimeUs = bufferInfo.presentationTimeUs;
        }
        encoder.releaseOutputBuffer(index, false);
        return true;
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        return writtenPresentationTimeUs;
    }

    @Override
    public boolean isFinished() {
        // True only after the encoder's end-of-stream buffer has been drained, so every encoded
        // frame has reached the muxer.
        return encoderEos;
    }

    @Override
    public void release() {
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (Exception ignored) {
            }
            decoder.release();
            decoder = null;
        }
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception ignored) {
            }
            encoder.release();
            encoder = null;
        }
        // The surface is released after the encoder that created it.
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
    }
}
