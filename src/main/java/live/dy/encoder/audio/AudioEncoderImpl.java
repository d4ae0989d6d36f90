/*
 * Captures PCM from the microphone on a dedicated thread and hands each chunk to the byte-fed AAC
 * encoder, whose events are re-tagged as audio and passed to the listener. prepare must run first,
 * because it creates both the codec and the AudioRecord. start then starts the codec before
 * recording, and stop undoes this once the thread has finished. The running, paused and muted
 * flags are volatile because the record thread reads them while other threads set them.
 */
package live.dy.encoder.audio;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

import live.dy.callback.EncoderEventListener;
import live.dy.codec.audio.AudioRecordHelper;
import live.dy.configuration.AudioConfiguration;
import live.dy.util.EncoderCallback;

/**
 * Records the microphone with an AudioRecord on its own thread and encodes each read with the
 * byte-fed AAC encoder (live.dy.codec.audio.AudioEncoder); the output goes to the listener.
 */
public class AudioEncoderImpl implements AudioEncoder {

    private final AudioConfiguration configuration;
    private live.dy.codec.audio.AudioEncoder encoder;
    private AudioRecord audioRecord;
    private EncoderEventListener listener;
    private Thread recordThread;
    /**
     * Loop condition of the record thread; clearing it ends the thread after its current read
     * returns.
     */
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean muted;

    public AudioEncoderImpl(AudioConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void prepare() {
        encoder = new live.dy.codec.audio.AudioEncoder(configuration);
        // Each callback tags its event with EncoderCallback.AUDIO, whatever type the codec passes
        // in. It reads the listener field at call time, so a listener set after prepare still
        // receives events.
        encoder.setCallback(new live.dy.codec2.EncoderEventListener() {
            @Override
            public void onEncoderStarted(live.dy.media.EncoderCallback type) {
                if (listener != null) listener.onEncoderStart(EncoderCallback.AUDIO);
            }

            @Override
            public void onEncoderStopped(live.dy.media.EncoderCallback type) {
                if (listener != null) listener.onEncoderStop(EncoderCallback.AUDIO);
            }

            @Override
            public void onBufferEncoded(live.dy.media.EncoderCallback type, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
                if (listener != null) listener.onSampleAvailable(EncoderCallback.AUDIO, byteBuffer, bufferInfo);
            }

            @Override
            public void onFormatChanged(live.dy.media.EncoderCallback type, MediaFormat format) {
                if (listener != null) listener.onFormatChanged(EncoderCallback.AUDIO, format);
            }

            @Override
            public void onError(live.dy.media.EncoderCallback type, Exception ex) {
                if (listener != null) listener.onEncoderError(EncoderCallback.AUDIO, ex);
            }
        });
        audioRecord = AudioRecordHelper.createAudioRecord(configuration);
    }

    @Override
    public void setListener(EncoderEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Also returns early after stop, since stop releases and nulls audioRecord; prepare must
        // run again before another start.
        if (encoder == null || audioRecord == null || running) {
            return;
        }
        encoder.start();
        audioRecord.startRecording();
        running = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each read asks for at most the recorder's minimum buffer size in bytes.
                byte[] buffer = new byte[AudioRecordHelper.getMinBufferSize(configuration)];
                while (running) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // Zero and negative read results, which are error codes, are skipped. While
                    // paused the recorder is still drained but the samples are dropped, so audio
                    // from the pause is not encoded on resume.
                    if (read > 0 && !paused) {
                        if (muted) {
                            // Only the bytes actually read are zeroed, so the encoder still
                            // receives the same amount of data, as silence.
                            Arrays.fill(buffer, 0, read, (byte) 0);
                        }
                        encoder.encode(buffer, 0, read);
                    }
                }
            }
        }, "AudioEncoderImpl");
        recordThread.start();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            // Joining before the recorder is released keeps read and encode from running on a
            // released AudioRecord. If the join is interrupted, the interrupt flag is restored and
            // shutdown continues.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        encoder.stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
