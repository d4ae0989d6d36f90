/*
 * Pulls compressed samples of its track from the shared extractor into a decoder. Each decoded
 * buffer becomes one pending chunk of output-format PCM, which is fed to the encoder a whole
 * number of frames at a time, and the encoded buffers go to the TrackMuxer. Each stepPipeline call
 * runs the four stages from the encoder backwards, looping each one until it stalls, and one
 * BufferInfo is shared by both codecs. End of stream travels from the extractor through the
 * decoder to the encoder, and setup must run before stepPipeline.
 */
package live.dy.transcoder.track;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

import live.dy.transcoder.exception.TranscodeException;
import live.dy.transcoder.util.PcmUtils;

/**
 * Re-encodes one audio track to the output format: the decoded PCM is converted to the output's
 * sample rate and channels, handed to the AudioSource (when one is set), and encoded again.
 * Output timestamps follow the number of samples encoded.
 */
@SuppressLint("NewApi")
public class AudioTrackTranscoder implements TrackTranscoder {

    /**
     * Zero makes every dequeue return at once, so a step never blocks on a codec and just reports
     * whether anything moved.
     */
    private static final long TIMEOUT_US = 0;

    private final MediaExtractor extractor;
    private final TrackMuxer muxer;
    private final MediaFormat outputFormat;
    private final int trackIndex;
    /**
     * Reused by both decoder and encoder; each stage reads it right after its own dequeue, before
     * the other stage can overwrite it.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private MediaCodec decoder;
    private MediaCodec encoder;
    private AudioSource audioSource;
    private MediaFormat determinedFormat;
    private int inputSampleRate;
    private boolean inputStereo;
    private int outputSampleRate;
    private boolean outputStereo;

    /**
     * Converted PCM not yet queued into the encoder.
     */
    private byte[] pending;
    private int pendingOffset;
    /**
     * Frames (one sample per channel) queued into the encoder so far; the presentation time of
     * each encoder input buffer is derived from this count, not from the source timestamps.
     */
    private long framesQueued;

    private boolean extractorEos;
    private boolean decoderEos;
    private boolean encoderInputEos;
    private boolean encoderEos;
    private long writtenPresentationTimeUs;

    public AudioTrackTranscoder(MediaExtractor extractor, TrackMuxer muxer, MediaFormat outputFormat, int trackIndex) {
        this.extractor = extractor;
        this.muxer = muxer;
        this.outputFormat = outputFormat;
        this.trackIndex = trackIndex;
    }

    @Override
    public void setup() throws TranscodeException {
        try {
            extractor.selectTrack(trackIndex);
            MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
            inputSampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            inputStereo = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 2;
            outputSampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            outputStereo = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 2;

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();
            encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            // Frees whichever codec was already created before the failure, so a failed setup
            // leaves no codec running.
            release();
            throw new TranscodeException(e);
        }
    }

    @Override
    public MediaFormat getDeterminedFormat() {
        return determinedFormat;
    }

    @Override
    public void setAudioSource(AudioSource source) {
        this.audioSource = source;
    }

    @Override
    public boolean stepPipeline() throws TranscodeException {
        boolean busy = false;
        // Draining the encoder and feeding it first frees room and clears pending, which
        // drainDecoder waits for; only then can a new decoded buffer and new extractor samples
        // move in.
        while (drainEncoder()) {
            busy = true;
        }
        while (feedEncoder()) {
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
        // The extractor is shared: when its next sample belongs to another track, this stage waits
        // until that track's transcoder has advanced past it.
        int track = extractor.getSampleTrackIndex();
        if (track >= 0 && track != trackIndex) {
            return false;
        }
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        // A negative track index means no samples are left, so an empty buffer flagged as end of
        // stream is queued once.
        if (track < 0) {
            extractorEos = true;
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return false;
        }
        ByteBuffer input = decoder.getInputBuffers()[index];
        int size = extractor.readSampleData(input, 0);
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
        extractor.advance();
        return true;
    }

    /**
     * Takes one decoded buffer once the previous one has gone into the encoder.
     */
    private boolean drainDecoder() throws TranscodeException {
        // Only one converted chunk is held at a time; while it is still pending, decoded buffers
        // stay in the decoder.
        if (decoderEos || pending != null) {
            return false;
        }
        int index = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        }
        // The decoded PCM may differ in rate or channels from the container's format, so the
        // conversion follows the decoder's own output format from here on.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = decoder.getOutputFormat();
            inputSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            inputStereo = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 2;
            return true;
        }
        if (index < 0) {
            return true;
        }
        if (bufferInfo.size > 0) {
            ByteBuffer output = decoder.getOutputBuffers()[index];
            byte[] pcm = new byte[bufferInfo.size];
            output.position(bufferInfo.offset);
            output.limit(bufferInfo.offset + bufferInfo.size);
            output.get(pcm);
            byte[] chunk = PcmUtils.resample(pcm, pcm.length, inputStereo, outputStereo, inputSampleRate, outputSampleRate);
            int length = chunk.length;
            if (audioSource != null) {
                // The source's answer is clamped to 0..chunk.length; 0 drops the chunk entirely,
                // and a shorter length keeps only its start.
                length = Math.max(0, Math.min(chunk.length, audioSource.read(chunk, 0, chunk.length)));
            }
            if (length > 0) {
                pending = length == chunk.length ? chunk : Arrays.copyOf(chunk, length);
                pendingOffset = 0;
            }
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            decoderEos = true;
        }
        decoder.releaseOutputBuffer(index, false);
        return true;
    }

    private boolean feedEncoder() {
        // Runs only with data pending or, once the decoder has ended and nothing is pending, to
        // send the end-of-stream flag.
        if (encoderInputEos || (pending == null && !decoderEos)) {
            return false;
        }
        int index = encoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        int frameBytes = outputStereo ? 4 : 2;
        // Example: at 44100 Hz after 1024 frames the next buffer gets 1024 * 1000000 / 44100 =
        // 23219 µs.
        long ptsUs = framesQueued * 1000000L / outputSampleRate;
        if (pending == null) {
            encoder.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            encoderInputEos = true;
            return false;
        }
        ByteBuffer input = encoder.getInputBuffers()[index];
        input.clear();
        int length = Math.min(input.remaining(), pending.length - pendingOffset);
        // Only whole frames are queued: with stereo (4 bytes per frame) and 4098 bytes of room,
        // 4096 bytes or 1024 frames go in and the rest waits for the next buffer.
        length -= length % frameBytes;
        input.put(pending, pendingOffset, length);
        encoder.queueInputBuffer(index, 0, length, ptsUs, 0);
        framesQueued += length / frameBytes;
        pendingOffset += length;
        if (pendingOffset >= pending.length) {
            pending = null;
        }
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
        // The encoder's real output format reaches the muxer here; the muxer starts once the other
        // track's format is also known.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            determinedFormat = encoder.getOutputFormat();
            muxer.setOutputFormat(TrackMuxer.SampleType.AUDIO, determinedFormat);
            return true;
        }
        if (index < 0) {
            return true;
        }
        // The end-of-stream buffer is emptied so it is not written as a sample.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            encoderEos = true;
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
        }
        // Codec-config buffers are left out because their data is already part of the output
        // format given to the muxer.
        if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            muxer.writeSampleData(TrackMuxer.SampleType.AUDIO, encoder.getOutputBuffers()[index], bufferInfo);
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
        return encoderEos;
    }

    @Override
    public void release() {
        // A failing stop is ignored so release still frees the codec, and the fields are nulled so
        // a second call does nothing.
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
    }
}
