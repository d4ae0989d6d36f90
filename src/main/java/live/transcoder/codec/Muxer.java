/*
 * Writes the encoded samples of one video and one audio track into a MediaMuxer, which accepts
 * samples only after both tracks are added and it is started. setOutputFormat stores each format,
 * and once both are present it adds the tracks, starts the muxer and replays the buffered samples.
 * Until then, writeSampleData copies each sample into one growing direct buffer and records its
 * size, time and flags in arrival order. After the start, samples pass straight through.
 */
package live.transcoder.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The output file of a transcode: each track sets its format, then writes its samples. The muxer
 * starts once both formats are set; samples written before are kept and written first.
 */
@SuppressLint("NewApi")
public class Muxer {

    public enum TrackType {
        VIDEO, AUDIO
    }

    private final MediaMuxer muxer;
    private final int[] overlayParams;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    /**
     * Both track indexes are valid only once started is true.
     */
    private int videoTrack;
    private int audioTrack;
    private boolean started;
    /**
     * While buffering, the position marks the end of the bytes stored so far; the samples lie back
     * to back in pendingSamples order.
     */
    private ByteBuffer pending;
    private final List<PendingSample> pendingSamples = new ArrayList<PendingSample>();

    /**
     * overlayParams places the overlay picture on the output frames: x, y, width, height.
     */
    public Muxer(MediaMuxer muxer, int[] overlayParams) {
        this.muxer = muxer;
        this.overlayParams = overlayParams;
    }

    public int[] getOverlayParams() {
        return overlayParams;
    }

    public void setOutputFormat(TrackType type, MediaFormat format) {
        if (type == TrackType.VIDEO) {
            videoFormat = format;
        } else {
            audioFormat = format;
        }
        // Until both formats are set nothing is added to the muxer.
        if (videoFormat == null || audioFormat == null) {
            return;
        }
        // Video is always added before audio.
        videoTrack = muxer.addTrack(videoFormat);
        audioTrack = muxer.addTrack(audioFormat);
        muxer.start();
        started = true;

        // Without buffered samples an empty buffer lets the flip and the loop below run with
        // nothing to write.
        if (pending == null) {
            pending = ByteBuffer.allocate(0);
        }
        ((Buffer) pending).flip();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Samples are replayed by walking offsets: sizes 100 and 40 give offsets 0 and 100.
        int offset = 0;
        for (PendingSample sample : pendingSamples) {
            info.set(offset, sample.size, sample.presentationTimeUs, sample.flags);
            muxer.writeSampleData(sample.type == TrackType.VIDEO ? videoTrack : audioTrack, pending, info);
            offset += sample.size;
        }
        pendingSamples.clear();
        // Dropping the buffer frees it; from now on samples are written directly.
        pending = null;
    }

    public void writeSampleData(TrackType type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(type == TrackType.VIDEO ? videoTrack : audioTrack, data, info);
            return;
        }
        ((Buffer) data).limit(info.offset + info.size);
        ((Buffer) data).position(info.offset);
        // The buffer grows when the sample does not fit in the space left.
        if (pending == null || pending.remaining() < info.size) {
            // New capacity is the larger of 256 KiB and twice the used bytes plus the sample. With
            // 200000 bytes used and a 90000-byte sample, that gives 490000.
            ByteBuffer grown = ByteBuffer.allocateDirect(Math.max(256 * 1024, (pending == null ? 0 : pending.position()) * 2 + info.size)).order(ByteOrder.nativeOrder());
            if (pending != null) {
                ((Buffer) pending).flip();
                // The old buffer was flipped first, so only its used bytes are copied, at the
                // start of the new one.
                grown.put(pending);
            }
            pending = grown;
        }
        // Copies the sample's bytes and advances data's position, which the caller sees along with
        // the changed limit.
        pending.put(data);
        // Size, time and flags are copied out of info, so the caller may reuse its BufferInfo.
        pendingSamples.add(new PendingSample(type, info));
    }

    private static class PendingSample {
        final TrackType type;
        final int size;
        final long presentationTimeUs;
        final int flags;

        PendingSample(TrackType type, MediaCodec.BufferInfo info) {
            this.type = type;
            this.size = info.size;
            this.presentationTimeUs = info.presentationTimeUs;
            this.flags = info.flags;
        }
    }
}
