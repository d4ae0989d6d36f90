/*
 * Runs one subclass-built MediaCodec synchronously and passes its results to one
 * EncoderEventListener. start asks createCodec for the codec, starts it, wraps it in CodecBuffers
 * and reports the start. Each encode call queues one byte array, then drains every output buffer
 * that is ready to the listener. stop releases the codec and nulls it, so encode does nothing
 * until start runs again. The output format is reported at most once per object, because
 * formatReported stays set across stop and start.
 */
package live.dy.codec2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import live.RecordEngine;
import live.dy.codec.CodecBuffers;
import live.dy.media.EncoderCallback;

public abstract class BaseEncoder implements EncoderControl {

    /**
     * Timeout for dequeue calls, in microseconds: 10 ms.
     */
    protected static final long TIMEOUT_US = 10_000;

    protected MediaCodec codec;
    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    protected CodecBuffers codecBuffers;
    protected MediaFormat outputFormat;
    protected EncoderEventListener callback;

    private EncoderCallback mediaType;
    /**
     * Set after the first onFormatChanged, so muxing code sees the format only once.
     */
    private boolean formatReported = false;

    public abstract MediaCodec createCodec();

    @Override
    public void start() {
        try {
            // mediaType is read after createCodec, so if createCodec throws, onError gets the
            // previous value, which is null on the first start.
            codec = createCodec();
            this.mediaType = getMediaType();
            if (codec != null) {
                codec.start();
                this.codecBuffers = new CodecBuffers(codec);
                if (callback != null) {
                    callback.onEncoderStarted(mediaType);
                }
            }
        } catch (Exception e) {
            // The codec is released before the error is reported, so the listener never sees a
            // half-started codec.
            stop();
            if (callback != null) {
                callback.onError(mediaType, e);
            }
        }
    }

    @Override
    public void stop() {
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
                // Nulling the codec makes later encode calls return early and a second stop do
                // nothing.
                codec = null;
                if (callback != null) {
                    callback.onEncoderStopped(mediaType);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(mediaType, e);
                }
            }
        }
    }

    @Override
    public void encode(byte[] bytes, int offset, int length) {
        // Without a started codec the input is dropped.
        if(codec == null) return;
        try {
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            // If no input buffer frees up within 10 ms, this chunk is dropped, but ready output is
            // still drained below.
            int nEncoderInputBufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (nEncoderInputBufferIndex >= 0) {
                ByteBuffer inB = inputBuffers[nEncoderInputBufferIndex];
                ((Buffer) inB).clear();
                // The whole array is copied from index 0. The queued size is length minus offset,
                // so offset 0 and length 2048 queue 2048 bytes.
                inB.put(bytes);
                codec.queueInputBuffer(nEncoderInputBufferIndex, 0, length - offset, System.nanoTime() / 1000, 0);
            }
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                //no output available yet
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The codec's own format replaces the configured one and is reported if nothing
                // was reported yet.
                this.outputFormat = codec.getOutputFormat();
                if (callback != null && !formatReported) {
                    callback.onFormatChanged(mediaType, outputFormat);
                    formatReported = true;
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                codec.releaseOutputBuffer(outputBufferIndex, false);
            } else {
                // If real output arrives before any format-change status, the format built in
                // createCodec is reported first.
                if (callback != null && !formatReported) {
                    callback.onFormatChanged(mediaType, outputFormat);
                    formatReported = true;
                }
                // Later dequeues use a zero timeout, so the loop stops without waiting once no
                // output is ready.
                while (outputBufferIndex >= 0) {
                    ByteBuffer buffer = outputBuffers[outputBufferIndex];
                    if (callback != null) {
                        // The buffer goes back to the codec right after this call, and bufferInfo
                        // is reused. The listener must copy what it needs before it returns.
                        callback.onBufferEncoded(mediaType, buffer, bufferInfo);
                    }
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Errors are logged and reported, but the codec keeps running; only stop releases it.
            RecordEngine.logError("#########", "offerEncoder Exception ： " + ex.toString());
            if (callback != null) {
                callback.onError(mediaType, ex);
            }
        }
    }

    @Override
    public void setCallback(EncoderEventListener listener) {
        this.callback = listener;
    }
}
