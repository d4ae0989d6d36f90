package live.vod;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

import live.RecordEngine;

/**
 * The MP4 file one VOD recording (live.DYMediaVODRecord) is written to. The video and the audio
 * encoder each hand in their codec's output format and then their packets; the muxer starts once
 * both formats are known, packets that come earlier are dropped. Each track's timestamps start
 * at 0 from its first written packet. The file is closed when both tracks have ended.
 */
@SuppressLint("NewApi")
public class VodSource {

    private static final String TAG = "ZC_VodSource";

    private final String outputPath;
    private MediaMuxer muxer;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean started;
    private boolean videoEnded;
    private boolean audioEnded;
    private long videoBaseUs = -1;
    private long audioBaseUs = -1;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public VodSource(String outputPath) {
        this.outputPath = outputPath;
    }

    public synchronized void setVideoFormat(MediaFormat format) {
        videoFormat = format;
        startIfReady();
    }

    public synchronized void setAudioFormat(MediaFormat format) {
        audioFormat = format;
        startIfReady();
    }

    public void writeVideo(byte[] data, int size, long ptsUs, int flags) {
        write(true, data, size, ptsUs, flags);
    }

    public void writeAudio(byte[] data, int size, long ptsUs, int flags) {
        write(false, data, size, ptsUs, flags);
    }

    /**
     * The encoder of that track has stopped; with both stopped the file is finished.
     */
    public synchronized void endTrack(boolean video) {
        if (video) {
            videoEnded = true;
        } else {
            audioEnded = true;
        }
        if (videoEnded && audioEnded) {
            close();
        }
    }

    private synchronized void write(boolean video, byte[] data, int size, long ptsUs, int flags) {
        // Codec config travels in the track format; nothing is written before the muxer runs.
        if (!started || (flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 || size <= 0) {
            return;
        }
        long base;
        if (video) {
            if (videoBaseUs < 0) {
                videoBaseUs = ptsUs;
            }
            base = videoBaseUs;
        } else {
            if (audioBaseUs < 0) {
                audioBaseUs = ptsUs;
            }
            base = audioBaseUs;
        }
        info.set(0, size, Math.max(0, ptsUs - base), flags);
        try {
            muxer.writeSampleData(video ? videoTrack : audioTrack, ByteBuffer.wrap(data, 0, size), info);
        } catch (Exception e) {
            RecordEngine.logError(TAG, "[write] " + e.getMessage());
        }
    }

    private void startIfReady() {
        if (started || videoFormat == null || audioFormat == null) {
            return;
        }
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            videoTrack = muxer.addTrack(videoFormat);
            audioTrack = muxer.addTrack(audioFormat);
            muxer.start();
            started = true;
        } catch (IOException | RuntimeException e) {
            RecordEngine.logError(TAG, "[start] " + outputPath + ": " + e.getMessage());
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        }
    }

    private void close() {
        if (muxer == null) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } catch (Exception e) {
            RecordEngine.logError(TAG, "[close] " + e.getMessage());
        }
        muxer.release();
        muxer = null;
        started = false;
    }
}
