/*
 * prepare scans the input once, keeping the first video and first audio track and the longest
 * duration, and opens the MPEG-4 muxer. startTranscode adds the video track, runs the audio pass,
 * which adds the AAC track and starts the muxer, then copies the video samples. The cancelled flag
 * is polled by both loops. The muxer is released and cleared when startTranscode ends, so each run
 * needs its own prepare. Extractor failures surface as DemuxException, codec setup failures as
 * DecoderException or EncoderException, and anything else as TranscodeException.
 */
package live.dy.transcode.engine;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import java.nio.ByteBuffer;

import live.dy.transcode.exception.AbortException;
import live.dy.transcode.exception.DecoderException;
import live.dy.transcode.exception.DemuxException;
import live.dy.transcode.exception.EncoderException;
import live.dy.transcode.exception.TranscodeException;
import live.dy.transcode.pcm.PcmUtils;
import live.dy.transcode.source.AudioSource;
import live.dy.util.Logger2;

/**
 * Leaves the video as it is (its samples are copied into the new file) and re-encodes only the
 * sound: the audio track is decoded, passed as 44100 Hz stereo PCM through the AudioSource, and
 * encoded again as AAC. The audio is written first (the first half of the progress), then the
 * video (the second half).
 */
@SuppressLint("NewApi")
public class NoOpTranscodeEngine implements TranscodeEngine {

    private static final String TAG = "NoOpTranscodeEngine";
    private static final String AAC = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * 128 kbit/s for the AAC output.
     */
    private static final int AUDIO_BITRATE = 128 * 1000;
    private static final long TIMEOUT_US = 10000;
    /**
     * Minimum size of the buffer that video samples are copied through: 1 MiB.
     */
    private static final int MAX_SAMPLE_SIZE = 1024 * 1024;

    private String inputPath;
    private String outputPath;
    private AudioSource audioSource;
    /**
     * Set by requestCancel from another thread and polled by the audio and video loops.
     */
    private volatile boolean cancelled;

    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    /**
     * Longest KEY_DURATION of any track. While it stays 0, no progress is reported between 0 and
     * 1.
     */
    private long durationUs;

    @Override
    public void setDataSource(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void prepare() throws TranscodeException {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            throw new TranscodeException("setDataSource() must be called before prepare()");
        }
        // Every field is reset so one engine can be prepared again, and a cancel requested before
        // prepare is discarded.
        cancelled = false;
        videoTrack = -1;
        audioTrack = -1;
        videoFormat = null;
        audioFormat = null;
        durationUs = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inputPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                // Only the first track of each kind is kept; further video or audio tracks are
                // left out of the output.
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = i;
                    videoFormat = format;
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = i;
                    audioFormat = format;
                }
                // Duration is taken from every track with a MIME type, including tracks that are
                // not copied.
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
        } catch (Exception e) {
            throw new DemuxException(e);
        } finally {
            extractor.release();
        }
        // A file with only video or only audio is accepted; startTranscode skips the missing kind.
        if (videoTrack < 0 && audioTrack < 0) {
            throw new DemuxException("no audio or video track in " + inputPath);
        }
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer takes an orientation hint only before start. The copied video samples
            // keep no rotation of their own, so it is passed on here.
            if (videoFormat != null && videoFormat.containsKey("rotation-degrees")) {
                muxer.setOrientationHint(videoFormat.getInteger("rotation-degrees"));
            }
        } catch (Exception e) {
            throw new TranscodeException(e);
        }
    }

    @Override
    public void setAudioSource(AudioSource source) {
        this.audioSource = source;
    }

    @Override
    public void requestCancel(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public void startTranscode(ProgressListener listener) throws TranscodeException, AbortException {
        // muxer is non-null only between a successful prepare and the end of startTranscode.
        if (muxer == null) {
            throw new TranscodeException("prepare() must succeed before startTranscode()");
        }
        boolean muxerStarted = false;
        Exception stopError = null;
        try {
            // MediaMuxer accepts tracks only before start, so the video track is added here and
            // the audio track just before the muxer starts inside transcodeAudio.
            int muxVideo = videoFormat != null ? muxer.addTrack(videoFormat) : -1;
            progress(listener, 0);
            if (audioFormat != null) {
                muxerStarted = transcodeAudio(listener);
            } else {
                // With no audio track, the muxer starts at once with video only.
                muxer.start();
                muxerStarted = true;
            }
            if (muxVideo >= 0) {
                copyVideo(muxVideo, listener);
            }
            progress(listener, 1);
        } catch (TranscodeException e) {
            // The engine's own exceptions pass through unchanged, and any other exception is
            // wrapped in TranscodeException.
            throw e;
        } catch (AbortException e) {
            throw e;
        } catch (Exception e) {
            throw new TranscodeException(e);
        } finally {
            try {
                // stop is valid only on a started muxer, which transcodeAudio may not have
                // reached, for instance when cancelled.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            } catch (Exception e) {
                Logger2.debug(TAG, "muxer release failed: " + e);
                // The failure is kept and thrown only after the cancel check, so a cancel is
                // reported first. If the body threw, its exception propagates instead.
                stopError = e;
            }
            // Cleared so another startTranscode needs a new prepare.
            muxer = null;
        }
        if (cancelled) {
            // Reset so the next run starts uncancelled.
            cancelled = false;
            throw new AbortException("transcode cancel!");
        }
        if (stopError != null) {
            throw new TranscodeException(stopError);
        }
    }

    /**
     * Decodes, passes through the source and encodes the audio track, starting the muxer once the
     * encoder's output format is known. Returns whether the muxer was started.
     */
    private boolean transcodeAudio(ProgressListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(inputPath);
            // A fresh extractor reads only the audio track index found in prepare.
            extractor.selectTrack(audioTrack);
            try {
                decoder = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
                decoder.configure(audioFormat, null, null, 0);
                decoder.start();
            } catch (Exception e) {
                throw new DecoderException(e);
            }
            try {
                // The encoder takes PcmUtils' rate and channel count, the format that
                // toStereo44100 produces.
                MediaFormat format = MediaFormat.createAudioFormat(AAC, PcmUtils.SAMPLE_RATE, PcmUtils.CHANNELS);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BITRATE);
                // Encoder input buffers can be smaller than one converted chunk, so pending is fed
                // to the encoder piece by piece through pendingOffset.
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
                encoder = MediaCodec.createEncoderByType(AAC);
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
            } catch (Exception e) {
                throw new EncoderException(e);
            }

            // Conversion starts from the container's values, which are updated if the decoder
            // reports another output format.
            int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            MediaCodec.BufferInfo decInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encoderInputDone = false;
            boolean encodeDone = false;
            // Timestamps come from the number of PCM frames queued, not from the input samples.
            // Output timing therefore follows how much sound the source returns.
            long framesQueued = 0;
            int muxAudio = -1;
            // PCM waiting for encoder input buffers.
            byte[] pending = null;
            int pendingOffset = 0;

            // Each pass feeds the decoder, drains one decoder buffer, feeds the encoder and polls
            // the encoder once, until the encoder signals end of stream or a cancel arrives.
            while (!encodeDone && !cancelled) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer input = decoder.getInputBuffers()[index];
                        int size = extractor.readSampleData(input, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                // A new decoder buffer is taken only once the previous chunk has gone to the
                // encoder, so at most one chunk waits at a time.
                if (pending == null && !decodeDone) {
                    int index = decoder.dequeueOutputBuffer(decInfo, TIMEOUT_US);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat out = decoder.getOutputFormat();
                        sampleRate = out.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        channels = out.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    } else if (index >= 0) {
                        if (decInfo.size > 0) {
                            ByteBuffer output = decoder.getOutputBuffers()[index];
                            byte[] pcm = new byte[decInfo.size];
                            output.position(decInfo.offset);
                            output.limit(decInfo.offset + decInfo.size);
                            output.get(pcm);
                            byte[] chunk = PcmUtils.toStereo44100(pcm, pcm.length, sampleRate, channels);
                            int length = chunk.length;
                            if (audioSource != null) {
                                // The source's return value is the number of bytes kept from the
                                // start of chunk.
                                length = audioSource.read(chunk, 0, chunk.length);
                            }
                            pending = chunk;
                            pendingOffset = 0;
                            // A short read trims the chunk, and a negative one leaves an empty
                            // array. For example, a 4096-byte chunk and a return of 1000 leave
                            // 1000 bytes pending. An empty array is queued as one zero-length
                            // buffer and then cleared.
                            if (length < chunk.length) {
                                pending = new byte[Math.max(length, 0)];
                                System.arraycopy(chunk, 0, pending, 0, pending.length);
                            }
                        }
                        decoder.releaseOutputBuffer(index, false);
                        if ((decInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            decodeDone = true;
                        }
                    }
                }

                // Encoder end of stream is queued only after the decoder has finished and the last
                // pending bytes were taken, because pending is checked first.
                if (!encoderInputDone && (pending != null || decodeDone)) {
                    int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer input = encoder.getInputBuffers()[index];
                        input.clear();
                        // For example, after 44100 frames this gives 1,000,000 µs.
                        long ptsUs = framesQueued * 1000000L / PcmUtils.SAMPLE_RATE;
                        if (pending != null) {
                            int length = Math.min(input.remaining(), pending.length - pendingOffset);
                            input.put(pending, pendingOffset, length);
                            encoder.queueInputBuffer(index, 0, length, ptsUs, 0);
                            // Each frame is two bytes per channel, so with two channels 4096 bytes
                            // are 1024 frames, about 23 ms.
                            framesQueued += length / (2 * PcmUtils.CHANNELS);
                            pendingOffset += length;
                            if (pendingOffset >= pending.length) {
                                pending = null;
                            }
                        } else {
                            encoder.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            encoderInputDone = true;
                        }
                    }
                }

                // The encoder is polled without waiting while input still flows. Once its input is
                // done it waits up to 10 ms per poll so draining does not spin.
                int index = encoder.dequeueOutputBuffer(encInfo, encoderInputDone ? TIMEOUT_US : 0);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The encoder's output format is added as the audio track, and the muxer
                    // starts only now that both tracks are known.
                    muxAudio = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer output = encoder.getOutputBuffers()[index];
                    // Codec-config buffers are not written, since their data travels in the track
                    // format. Output that arrives before the muxer has started is dropped.
                    if (encInfo.size > 0 && muxerStarted
                            && (encInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        output.position(encInfo.offset);
                        output.limit(encInfo.offset + encInfo.size);
                        muxer.writeSampleData(muxAudio, output, encInfo);
                        if (durationUs > 0) {
                            // The audio pass fills progress 0 to 0.5; a pts of 5 s in a 10 s file
                            // gives 0.25.
                            progress(listener, 0.5 * Math.min(1.0, (double) encInfo.presentationTimeUs / durationUs));
                        }
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((encInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encodeDone = true;
                    }
                }
            }
            // When the encoder finished without ever reporting a format, no audio can be written.
            // Under a cancel, false is returned and startTranscode raises the abort.
            if (!muxerStarted && !cancelled) {
                throw new EncoderException("audio encoder gave no output format");
            }
            return muxerStarted;
        } finally {
            // Codecs and extractor are released on every exit, including exceptions and cancel.
            release(decoder);
            release(encoder);
            extractor.release();
        }
    }

    private void copyVideo(int muxVideo, ProgressListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inputPath);
            extractor.selectTrack(videoTrack);
            // The buffer must hold the largest sample: 1 MiB, or the track's declared maximum
            // input size if that is larger.
            int capacity = MAX_SAMPLE_SIZE;
            if (videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                capacity = Math.max(capacity, videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
            // One buffer is reused for every sample: readSampleData writes from offset 0, and info
            // points the muxer at the same range.
            ByteBuffer buffer = ByteBuffer.allocate(capacity);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int count = 0;
            while (!cancelled) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                // The extractor's sync flag becomes the muxer's key-frame flag so sync frames stay
                // marked in the output.
                info.set(0, size, extractor.getSampleTime(),
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(muxVideo, buffer, info);
                extractor.advance();
                // Reported every 30 samples in the range 0.5 to 1.0; a pts of 5 s in a 10 s file
                // gives 0.75.
                if (durationUs > 0 && ++count % 30 == 0) {
                    progress(listener, 0.5 + 0.5 * Math.min(1.0, (double) info.presentationTimeUs / durationUs));
                }
            }
        } catch (Exception e) {
            // Any failure here, including a muxer write, is reported as DemuxException.
            throw new DemuxException(e);
        } finally {
            extractor.release();
        }
    }

    private void progress(ProgressListener listener, double value) {
        // A null listener is allowed; progress is then dropped.
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                // stop can throw for a codec that never started, for example one whose configure
                // failed; the throw is ignored so release still runs.
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
        }
    }
}
