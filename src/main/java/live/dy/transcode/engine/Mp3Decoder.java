/*
 * The decoding thread belongs to the decoder. start creates it only when none is running, and run
 * clears it again on exit, so the decoder can be started anew after it ends. stop and finish only
 * set flags that the loop reads, and every listener callback runs on the decoding thread.
 */
package live.dy.transcode.engine;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.transcode.pcm.PcmUtils;
import live.dy.util.Logger2;

/**
 * Decodes the first audio track of a file (the music of a video) on its own thread and hands the
 * PCM, as 16-bit 44100 Hz stereo, to the listener. At the end of the track it reports
 * onEndOfStream and ends once finish was called; until then it starts the track over.
 */
@SuppressLint("NewApi")
public class Mp3Decoder implements Runnable {

    private static final String TAG = "DYMP3DecoderEngine";
    /**
     * Each dequeue waits at most 10 ms, so a stop is seen within about two such waits per pass.
     */
    private static final long TIMEOUT_US = 10000;

    public interface DecoderListener {
        void onData(byte[] data, int startIndex, int endIndex);

        void onFormatChanged(MediaFormat format);

        void onEndOfStream();

        void onError(Exception e);
    }

    private final String path;
    private final DecoderListener listener;
    /**
     * Both flags are written by caller threads and read by the decoding thread, hence volatile.
     */
    private volatile boolean stopped;
    private volatile boolean finishing;
    private Thread thread;

    public Mp3Decoder(String path, DecoderListener listener) {
        this.path = path;
        this.listener = listener;
    }

    /**
     * Synchronized with the block that clears thread at the end of run. A second start during a
     * run does nothing, and stopped is reset so an earlier stop does not end the new run at once.
     */
    public synchronized void start() {
        if (thread == null) {
            stopped = false;
            thread = new Thread(this, "Mp3Decoder");
            thread.start();
        }
    }

    /**
     * Lets the decoder end at the end of the track instead of starting it over.
     */
    public void finish() {
        finishing = true;
    }

    /**
     * Ends decoding at once; the thread releases the codec on its way out.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Only the first track whose MIME type starts with "audio/" is selected, so
            // readSampleData returns only its samples.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IllegalArgumentException("no audio track in " + path);
            }
            // These are the container's values. They are replaced when the decoder reports its own
            // output format.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Each pass feeds at most one input buffer and drains at most one output buffer.
            while (!stopped) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffers()[inIndex];
                        int size = extractor.readSampleData(input, 0);
                        // A negative size means no samples are left. An empty buffer flagged end
                        // of stream tells the codec to drain.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // This event carries no PCM. It only updates the rate and channel count passed to
                // toStereo44100 for later buffers.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    listener.onFormatChanged(outFormat);
                } else if (outIndex >= 0) {
                    // Empty buffers, such as a bare end-of-stream buffer, are released without
                    // calling onData.
                    if (info.size > 0) {
                        ByteBuffer output = codec.getOutputBuffers()[outIndex];
                        byte[] pcm = new byte[info.size];
                        // Position and limit confine the copy to the valid bytes, which may start
                        // at an offset inside the codec buffer.
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        output.get(pcm);
                        byte[] data = PcmUtils.toStereo44100(pcm, pcm.length, sampleRate, channels);
                        listener.onData(data, 0, data.length);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        listener.onEndOfStream();
                        // finishing is read only here, so finish takes effect at the next end of
                        // the track, after onEndOfStream.
                        if (finishing) {
                            break;
                        }
                        // Starts the track over.
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        // The flush clears the codec's end-of-stream state so it takes input
                        // again. Resetting inputDone lets feeding resume from the start.
                        codec.flush();
                        inputDone = false;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "decode failed: " + e);
            // Any failure, such as a missing audio track or a codec that cannot be created, ends
            // the loop and is reported on this thread.
            listener.onError(e);
        } finally {
            if (codec != null) {
                try {
                    // stop can throw when the codec was never started, for example if configure
                    // failed; the throw is ignored so release still runs.
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            extractor.release();
            synchronized (this) {
                // Clearing this under the start lock lets a later start create a fresh thread.
                thread = null;
            }
        }
    }
}
