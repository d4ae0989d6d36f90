/*
 * Decodes the first audio track of a file with MediaCodec on a background thread and hands PCM,
 * resampled toward 44100 Hz, to a DecoderListener. openDecoder must run first to open the
 * extractor and start the codec. start then launches run on a new thread, which reports the
 * format, rewinds, feeds samples and drains output until end of stream, then calls onFinished.
 * stop may be called from another thread: it raises the volatile stopped flag so the loop exits,
 * then waits on the monitor run holds before releasing the codec and extractor.
 */
package live.dy.h.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import live.dy.transcoder.util.PcmUtils;
import live.dy.media.Logger2;

public class Mp3Decoder implements Runnable {
    private static final String TAG = "DYMP3DecoderEngine";
    /**
     * Callbacks run on the decoding thread, except errors from openDecoder and stop, which arrive
     * on the caller's thread.
     */
    public interface DecoderListener {

        void onError(Exception exception);

        void onFinished();

        void onFormatChanged(MediaFormat outputFormat);

        void onData(byte[] data, int offset, int size);
    }

    private DecoderListener callback;
    private String path;


    /**
     * Bounds each wait for an input or output buffer to 10 ms, so the loop rechecks stopped
     * regularly.
     */
    private static final long DEQUEUE_TIMEOUT_US = 10_000;

    private MediaFormat format;
    private MediaExtractor extractor;
    private MediaCodec codec;
    MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers, outputBuffers;
    private boolean started = false, inputEos = false, outputEos = false;
    /**
     * Written by stop on another thread and read by run on every loop iteration, hence volatile.
     */
    private volatile boolean stopped = false;
    private boolean stereo = false;
    private int sampleRate = -1;

    public Mp3Decoder(String path, DecoderListener callback) {
        this.path = path;
        this.callback = callback;
    }

    public void start() {
        new Thread(this).start();
    }

    /**
     * Picks the first track whose MIME starts with audio/. If no such track exists, codec stays
     * null and run returns at once without any callback; with an empty path nothing is opened at
     * all.
     */
    public void openDecoder() {
        try {
            if (!TextUtils.isEmpty(path)) {
                stopped = false;
                extractor = new MediaExtractor();
                extractor.setDataSource(path);

                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat currentFormat = extractor.getTrackFormat(i);
                    if (currentFormat != null) {
                        String mime = currentFormat.getString(MediaFormat.KEY_MIME);
                        if (!TextUtils.isEmpty(mime)&&mime.startsWith("audio/")) {
                            format = currentFormat;
                            extractor.selectTrack(i);
                            break;
                        }
                    }
                }

                if (format != null) {
                    readChannelCount(format);
                    readSampleRate(format);
                    codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    codec.configure(format, null, null, 0);
                    codec.start();
                    started = true;
                    inputBuffers = codec.getInputBuffers();
                    outputBuffers = codec.getOutputBuffers();
                }
                bufferInfo = new MediaCodec.BufferInfo();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public void stop() {
        // Set before taking the lock so a running decode loop sees it and returns, which frees the
        // monitor this block waits on.
        stopped = true;
        synchronized (this) {
            try {
                if (codec != null) {
                    // codec.stop is called only on a started codec, while release is called either
                    // way.
                    if (started) {
                        codec.stop();
                    }
                    codec.release();
                    codec = null;
                }

                if (extractor != null) {
                    extractor.release();
                    extractor = null;
                }

                outputEos = false;
                inputEos = false;
                started = false;
                format = null;
                bufferInfo = null;
            } catch (Exception exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        }
    }

    @Override
    public synchronized void run() {
        try {
            if (codec == null || extractor == null) {
                return;
            }

            if (callback != null) {
                callback.onFormatChanged(format);
            }

            outputEos = false;
            inputEos = false;

            // Rewinding and flushing let a later run on the same open decoder replay the file from
            // the start with no stale buffers.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            bufferInfo.set(0, 0, 0, 0);
            codec.flush();

            for (;;) {
                // stopped or released while decoding: leave without reporting completion
                if (outputEos || stopped || codec == null || extractor == null) {
                    return;
                }

                int inputBufferIndex = codec.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                // A negative index means no input buffer freed up within the timeout, and the loop
                // moves on to draining output.
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    if (!inputEos) {
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer carrying the end-of-stream flag is queued instead.
                        if (sampleSize < 0) {
                            Logger2.error(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEos = true;
                        } else {
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            if (!inputEos) {
                                extractor.advance();
                            }
                        }
                    }
                }

                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
                switch (outputBufferIndex) {
                    // The channel count and rate reported by the decoder replace those read from
                    // the container and drive the resample call below.
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Logger2.error(TAG, "INFO_OUTPUT_FORMAT_CHANGED ： " + codec.getOutputFormat());
                        readChannelCount(codec.getOutputFormat());
                        readSampleRate(codec.getOutputFormat());
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        Logger2.error(TAG, "INFO_TRY_AGAIN_LATER");
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logger2.error(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                        // Refreshes the cached array, because output indexes refer to the codec's
                        // current buffer set.
                        outputBuffers = codec.getOutputBuffers();
                        break;
                    default:
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        final byte[] buffer = new byte[bufferInfo.size - bufferInfo.offset];
                        ((Buffer) outputBuffer).position(0);
                        outputBuffer.get(buffer);

                        // Passes the chunk with its source rate, the stereo flag and a target of
                        // 44100 to PcmUtils.resample; the listener receives that result, not the
                        // raw decoder output.
                        byte[] data = PcmUtils.resample(buffer, buffer.length, stereo, true, sampleRate, 44100);

                        if (callback != null && buffer.length > 0) {
                            callback.onData(data, 0, data.length);
                        }

                        // The buffer goes back to the codec after copying; otherwise the decoder
                        // would run out of output buffers.
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        break;
                }

                // The end-of-stream flag on a dequeued buffer ends the loop so that onFinished can
                // fire.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Logger2.error(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    outputEos = true;
                    break;
                }
            }

            // Skipped when stop was called, so a stopped decode never reports completion.
            if (callback != null && !stopped) {
                callback.onFinished();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Exception : " + e.toString());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private void readChannelCount(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Channel counts other than 1 or 2 leave the previous stereo value in place.
            if (channelCount == 1) {
                stereo = false;
            } else if (channelCount == 2) {
                stereo = true;
            }
        }
    }

    private void readSampleRate(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            // Stays -1 until a format that carries a sample rate is seen.
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
    }

}
