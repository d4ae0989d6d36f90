/*
 * Collects the formats and samples of one video and one audio track and writes them to a
 * MediaMuxer. Each track transcoder calls setOutputFormat, and the call that brings the second
 * format adds both tracks and starts the muxer. Until then writeSampleData copies samples into
 * three parallel lists, which setOutputFormat replays in the order they arrived.
 */
package live.dy.transcoder.track;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The output file of a transcode. Each track sets its format and writes its samples; the muxer
 * starts (with the source's rotation as orientation hint) once both formats are set, and the
 * samples written before are kept and written first.
 */
@SuppressLint("NewApi")
public class TrackMuxer {

    public enum SampleType {
        VIDEO, AUDIO
    }

    public interface TrackMuxerCallback {
        /**
         * Both formats are known; called before the muxer starts.
         */
        void onFormatsDetermined();
    }

    private final MediaMuxer muxer;
    private final int rotation;
    private final TrackMuxerCallback callback;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private int videoTrack;
    private int audioTrack;
    private boolean started;
    /**
     * Entry i of these three lists describes the same held sample.
     */
    private final List<byte[]> pendingData = new ArrayList<byte[]>();
    private final List<MediaCodec.BufferInfo> pendingInfo = new ArrayList<MediaCodec.BufferInfo>();
    private final List<SampleType> pendingType = new ArrayList<SampleType>();

    public TrackMuxer(MediaMuxer muxer, int rotation, TrackMuxerCallback callback) {
        this.muxer = muxer;
        this.rotation = rotation;
        this.callback = callback;
    }

    public void setOutputFormat(SampleType type, MediaFormat format) {
        if (type == SampleType.VIDEO) {
            videoFormat = format;
        } else {
            audioFormat = format;
        }
        // The muxer starts only once; a later format is stored but adds or restarts no track.
        if (started || videoFormat == null || audioFormat == null) {
            return;
        }
        if (callback != null) {
            callback.onFormatsDetermined();
        }
        muxer.setOrientationHint(rotation);
        // Video is added before audio, and the returned indexes are what track() maps each
        // SampleType to.
        videoTrack = muxer.addTrack(videoFormat);
        audioTrack = muxer.addTrack(audioFormat);
        muxer.start();
        started = true;
        for (int i = 0; i < pendingData.size(); i++) {
            byte[] data = pendingData.get(i);
            muxer.writeSampleData(track(pendingType.get(i)), ByteBuffer.wrap(data), pendingInfo.get(i));
        }
        pendingData.clear();
        pendingInfo.clear();
        pendingType.clear();
    }

    public void writeSampleData(SampleType type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track(type), data, info);
            return;
        }
        // The caller releases its codec buffer after this call, so the bytes are copied out to
        // last until the muxer starts.
        byte[] copy = new byte[info.size];
        ((Buffer) data).limit(info.offset + info.size);
        ((Buffer) data).position(info.offset);
        data.get(copy);
        MediaCodec.BufferInfo kept = new MediaCodec.BufferInfo();
        // Offset is 0 because the copy starts at the sample's first byte.
        kept.set(0, info.size, info.presentationTimeUs, info.flags);
        pendingData.add(copy);
        pendingInfo.add(kept);
        pendingType.add(type);
    }

    private int track(SampleType type) {
        return type == SampleType.VIDEO ? videoTrack : audioTrack;
    }
}
