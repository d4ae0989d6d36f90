/*
 * Writes encoded audio and video samples into an MPEG-4 file through Android's MediaMuxer,
 * stamping each sample with a clock time minus paused time instead of the encoder's own timestamp.
 * addTrack takes the first video and the first audio format, and start only starts the muxer once
 * both tracks exist. Samples passed to writeSample before that are packed into one direct buffer
 * and replayed in order by start. pause and resume build up a paused duration that is subtracted
 * from later timestamps, and stop releases the muxer for good. Every public method is synchronized
 * on the instance, so the fields are guarded by its lock.
 */
package live.dy.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import live.dy.exception.CodecException;
import live.dy.common.EncoderCallback;
import live.dy.common.Logger2;

public class MediaMuxerWrapper {
    private static final String TAG = "MediaMuxerWrapper";
    /**
     * Capacity of the direct buffer that holds samples arriving before start(); once queued bytes
     * exceed it, put throws BufferOverflowException, which writeSample rethrows as CodecException.
     */
    private static final int BUFFER_SIZE = 10 * 1024 * 1024; // 10 MiB
    private final MediaMuxer muxer;
    private int audioTrackIndex = -1;
    private int videoTrackIndex = -1;
    /**
     * Last timestamp written per track, or -1 before the first sample; getVideoPts and getAudioPts
     * keep new stamps from falling below these.
     */
    private long lastVideoPts = -1;
    private long lastAudioPts = -1;
    /**
     * -1 while not paused; otherwise the microsecond clock reading taken when pause() was called.
     */
    private long pauseStartUs = -1;
    /**
     * Total microseconds spent paused, subtracted from every later timestamp.
     */
    private long pausedDurationUs = 0;
    private boolean started;
    /**
     * Null until the first sample arrives before start(); holds those samples back to back, while
     * pendingSamples records their sizes and types in the same order.
     */
    private ByteBuffer pendingBuffer;
    private List<SampleInfo> pendingSamples = new ArrayList<>();

    public MediaMuxerWrapper(String outPutFilePath) throws CodecException {

        try {
            videoTrackIndex = -1;
            audioTrackIndex = -1;
            pauseStartUs = -1;
            lastAudioPts = -1;
            lastVideoPts = -1;
            pausedDurationUs = 0;
            started = false;
            // 混合器
            muxer = new MediaMuxer(outPutFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new CodecException(e);
        }
    }

    public synchronized boolean start() throws CodecException {
        // With either track missing nothing happens and the current started flag is returned.
        if (videoTrackIndex != -1 && audioTrackIndex != -1 && muxer != null) {
            try {
                muxer.start();
                started = true;

                if (pendingBuffer == null) {
                    // When no sample was queued an empty buffer is used, so flip and the loop
                    // below need no null check.
                    pendingBuffer = ByteBuffer.allocate(0);
                }
                // 准备写
                pendingBuffer.flip();
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int offset = 0;
                for (SampleInfo bufferInfo2 : pendingSamples) {
                    // Queued samples were packed back to back, so each offset is the sum of
                    // earlier sizes; sizes 100 and 50 give offsets 0 and 100. The stored timestamp
                    // is then replaced by the clock, so replayed samples carry times from when
                    // start runs.
                    bufferInfo2.applyTo(bufferInfo, offset);
                    if (bufferInfo2.trackType == EncoderCallback.AUDIO) {
                        bufferInfo.presentationTimeUs = getAudioPts();
                        muxer.writeSampleData(audioTrackIndex, pendingBuffer, bufferInfo);
                        lastAudioPts = bufferInfo.presentationTimeUs;
                    } else if (bufferInfo2.trackType == EncoderCallback.VIDEO) {
                        bufferInfo.presentationTimeUs = getVideoPts();
                        muxer.writeSampleData(videoTrackIndex, pendingBuffer, bufferInfo);
                        lastVideoPts = bufferInfo.presentationTimeUs;
                    }
                    offset += bufferInfo2.size;
                }
                pendingSamples.clear();
                // From here on writeSample takes the started branch and never touches the pending
                // buffer.
                pendingBuffer = null;
            } catch (final Exception e) {
                throw new CodecException(e);
            }
            Logger2.d(TAG, "MediaMuxer start!");
        }
        return started;
    }

    /**
     * Stops the muxer if started. The muxer is always released here, so this wrapper cannot be
     * started again.
     */
    public synchronized void stop() throws CodecException {
        if (muxer != null) {
            try {
                // If the muxer never started only release runs; track and timing fields are reset
                // only after a successful stop.
                if (started) {
                    try {
                        muxer.stop();
                        started = false;
                        videoTrackIndex = -1;
                        audioTrackIndex = -1;
                        pauseStartUs = -1;
                        lastAudioPts = -1;
                        lastVideoPts = -1;
                        pausedDurationUs = 0;
                        Logger2.d(TAG, "MediaMuxer stop!");
                    } catch (final Exception e) {
                        throw new CodecException(e);
                    }
                }
            } finally {
                muxer.release();
            }
        }
    }

    public synchronized void addTrack(final MediaFormat format) throws CodecException {
        if (started) {
            throw new CodecException("MediaMuxer already started");
        }
        if (format != null) {
            try {
                final String mimeType = format.getString(MediaFormat.KEY_MIME);
                if (!TextUtils.isEmpty(mimeType)) {
                    // Only the first video and first audio format are added; later formats of the
                    // same kind, null formats and formats without a MIME type are ignored.
                    if (videoTrackIndex < 0 && mimeType.startsWith("video/")) {
                        videoTrackIndex = muxer.addTrack(format);
                    }
                    if (audioTrackIndex < 0 && mimeType.startsWith("audio/")) {
                        audioTrackIndex = muxer.addTrack(format);
                    }
                }
            } catch (final Exception e) {
                throw new CodecException(e);
            }
        }
    }

    public synchronized void pause() {
        // Repeated pause calls keep the first start time, so the whole pause is counted once.
        if (pauseStartUs == -1) {
            pauseStartUs = System.nanoTime() / 1000;
        }
    }

    public synchronized void resume() {
        if (pauseStartUs != -1) {
            // Example: paused at 5,000,000 µs and resumed at 7,000,000 µs adds 2,000,000 µs,
            // shifting all later timestamps back by two seconds.
            pausedDurationUs += System.nanoTime() / 1000 - pauseStartUs;
            pauseStartUs = -1;
        }
    }

    public synchronized void writeSample(final EncoderCallback trackType, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) throws CodecException {
        try {
            if (started) {
                if (trackType == EncoderCallback.VIDEO) {
                    if (videoTrackIndex == -1) {
                        return;
                    }
                    // The caller's BufferInfo is modified: its presentation time is replaced by
                    // the clock-based value.
                    bufferInfo.presentationTimeUs = getVideoPts();
                    muxer.writeSampleData(videoTrackIndex, byteBuf, bufferInfo);
                    lastVideoPts = bufferInfo.presentationTimeUs;
                }
                if (trackType == EncoderCallback.AUDIO) {
                    if (audioTrackIndex != -1) {
                        bufferInfo.presentationTimeUs = getAudioPts();
                        muxer.writeSampleData(audioTrackIndex, byteBuf, bufferInfo);
                        lastAudioPts = bufferInfo.presentationTimeUs;
                    }
                }
            } else {
                // Limit is set before position so the position stays within bounds; put then
                // copies exactly size bytes from offset and leaves the caller's buffer position at
                // its limit.
                byteBuf.limit(bufferInfo.offset + bufferInfo.size);
                byteBuf.position(bufferInfo.offset);
                if (pendingBuffer == null) {
                    pendingBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.nativeOrder());
                }
                pendingBuffer.put(byteBuf);
                // Only size, flags and the original time are kept; the offset is rebuilt during
                // start.
                pendingSamples.add(new SampleInfo(trackType, bufferInfo.size, bufferInfo));
            }
        } catch (final Exception e) {
            throw new CodecException(e);
        }
    }

    private long getVideoPts() {
        final long result = System.nanoTime() / 1000 - pausedDurationUs;
        // Returns the larger of the clock value and the last written stamp; with clock 1,000 and
        // last 1,200 it returns 1,200, so stamps never go backwards within a track.
        return (result < lastVideoPts) ? (result + (lastVideoPts - result)) : result;
    }

    private long getAudioPts() {
        // Same rule as getVideoPts, tracked separately so audio and video stamps are clamped
        // independently.
        final long result = System.nanoTime() / 1000 - pausedDurationUs;
        return (result < lastAudioPts) ? (result + (lastAudioPts - result)) : result;
    }

    /**
     * Records one queued sample's track, byte size, original timestamp and flags until start
     * replays it.
     */
    private static class SampleInfo {
        private final EncoderCallback trackType;
        private final int size;
        private final long presentationTimeUs;
        private final int flags;

        private SampleInfo(EncoderCallback trackType, int sz, MediaCodec.BufferInfo info) {
            this.trackType = trackType;
            size = sz;
            presentationTimeUs = info.presentationTimeUs;
            flags = info.flags;
        }

        private void applyTo(MediaCodec.BufferInfo info, int offset) {
            info.set(offset, size, presentationTimeUs, flags);
        }
    }
}
