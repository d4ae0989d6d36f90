/*
 * Feeds one AAC encoder from one of two sources: a microphone read on a background thread, or PCM
 * pushed through feedData while the microphone is disabled. prepare must come before start, which
 * hands the listener to the encoder. start, stop and setMicrophoneEnabled are synchronized, and
 * setMicrophoneEnabled can switch sources in the middle of a recording. Both paths meet in encode,
 * where paused drops the data, muted replaces it with zeros, and encodeLock keeps stop from
 * running while a buffer is being encoded.
 */
package live.dy.video.audio;

import android.media.AudioRecord;

import java.util.Arrays;

import live.dy.codec.audio.AudioRecordHelper;
import live.dy.codec2.EncoderEventListener;
import live.dy.configuration.AudioConfiguration;
import live.dy.media.Logger2;

/**
 * Encodes the microphone (read by an AudioRecord on its own thread) or, while the microphone is
 * disabled, the PCM handed to feedData, with the byte-fed AAC encoder
 * (live.dy.codec.audio.AudioEncoder); the encoded buffers go straight to the listener.
 */
public class AudioEncoderImpl implements AudioEncoder {

    private static final String TAG = "AudioEncoderImpl";

    private final AudioConfiguration configuration;
    private live.dy.codec.audio.AudioEncoder encoder;
    private EncoderEventListener listener;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Held around each encoder.encode call and around encoder.stop, so neither the record thread
     * nor feedData callers encode into an encoder that is stopping.
     */
    private final Object encodeLock = new Object();

    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean muted;
    private volatile boolean microphoneEnabled = true;
    /**
     * True only while the record thread should run. stopMicrophone clears it to end the read loop,
     * and isAudioRunning reports it.
     */
    private volatile boolean recording;

    public AudioEncoderImpl(AudioConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void prepare() {
        encoder = new live.dy.codec.audio.AudioEncoder(configuration);
    }

    @Override
    public void setListener(EncoderEventListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        if (encoder == null || started) {
            return;
        }
        // The listener is read only here, so setListener must come before start to reach the
        // encoder.
        encoder.setCallback(listener);
        encoder.start();
        started = true;
        if (microphoneEnabled) {
            startMicrophone();
        }
    }

    @Override
    public synchronized void stop() {
        if (!started) {
            return;
        }
        // Cleared before the encoder stops, so encode, which rechecks started under encodeLock,
        // drops buffers that arrive during stopping.
        started = false;
        stopMicrophone();
        synchronized (encodeLock) {
            encoder.stop();
        }
    }

    @Override
    public synchronized void release() {
        stop();
        encoder = null;
    }

    @Override
    public boolean isStarted() {
        return started;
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

    @Override
    public synchronized void setMicrophoneEnabled(boolean enabled) {
        if (microphoneEnabled == enabled) {
            return;
        }
        microphoneEnabled = enabled;
        if (started) {
            if (enabled) {
                startMicrophone();
            } else {
                stopMicrophone();
            }
        }
    }

    /**
     * Ignored while the microphone supplies the sound, before start and while paused.
     */
    @Override
    public void feedData(byte[] data, int length) {
        if (!started || microphoneEnabled || data == null || length <= 0) {
            return;
        }
        encode(data, length);
    }

    @Override
    public boolean isAudioRunning() {
        return recording;
    }

    private void encode(byte[] data, int length) {
        if (paused) {
            return;
        }
        // Copies only when length is short of the array, so the encoder always gets exactly length
        // bytes. When muted, a zeroed array of the same length replaces it, so the stream goes on
        // with silence.
        byte[] pcm = data.length == length ? data : Arrays.copyOf(data, length);
        if (muted) {
            pcm = new byte[length];
        }
        synchronized (encodeLock) {
            if (started && encoder != null) {
                encoder.encode(pcm, 0, length);
            }
        }
    }

    private void startMicrophone() {
        try {
            audioRecord = AudioRecordHelper.createAudioRecord(configuration);
            audioRecord.startRecording();
        } catch (Exception e) {
            Logger2.error(TAG, "microphone failed: " + e);
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return;
        }
        recording = true;
        final AudioRecord record = audioRecord;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The buffer is sized by the helper's minimum. read may return fewer bytes, and
                // only the count actually read is encoded.
                byte[] buffer = new byte[AudioRecordHelper.getMinBufferSize(configuration)];
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    // recording is checked again because stopMicrophone may have cleared it while
                    // read was blocked.
                    if (read > 0 && recording) {
                        encode(buffer, read);
                    }
                }
            }
        }, TAG);
        recordThread.start();
    }

    private void stopMicrophone() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waits for the read loop to exit before stopping and releasing the AudioRecord, so
            // read is never called on a released record.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }
}
