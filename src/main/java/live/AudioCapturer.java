/*
 * Captures microphone PCM through AudioRecord and streams it to an AudioDataListener from a
 * background thread. configure builds the recorder. startRecording starts it and spawns
 * ReadThread, which reads fixed 2048-byte chunks while the reading flag is set. stopRecording
 * clears that flag, joins the thread and releases the recorder. setPaused chains these calls,
 * reconfiguring with the last saved parameters before restarting, and the silent and muted flags
 * make the thread hand out a zeroed buffer instead of the captured data while reads continue.
 */
package live;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public class AudioCapturer {
    private static final String TAG = "ZC_AudioCapturer";
    private static boolean DEBUG = DYLiveCore.enabled;

    /**
     * Every read and every delivered chunk is this many bytes, since configure ends by setting
     * bufferSize to it.
     */
    private static final int CHUNK_SIZE = 2048;
    private int sampleRate;
    private int channelConfig;
    private int audioFormat;
    private AudioRecord audioRecord;
    private boolean invalidOperation;
    private boolean muted;

    private Thread readThread;
    private AudioDataListener callback;
    private int bufferSize = 0;
    private boolean reading = false;
    private boolean silent = false;

    /**
     * Any previous recorder is stopped and released first, and muted is cleared. Returns -1 and
     * leaves audioRecord null when the new recorder fails to initialize, and 0 otherwise.
     */
    public int configure(int sampleRate, int channelConfig, int audioFormat) {
        synchronized (this) {
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;

            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }

            muted = false;
            invalidOperation = false;
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

            if (DEBUG) {
                RecordEngine.logInfo(TAG, "bufferSizeInBytes:" + bufferSize);
            }

            // The recorder's internal buffer is twice the platform minimum, rounded up to whole
            // chunks when the minimum exceeds one chunk. For a minimum of 3528 this is (3528/2048
            // + 1) * 2048 * 2 = 8192; for a minimum of 1600 it is simply 3200.
            int initialBufferSize = bufferSize * 2;
            if (CHUNK_SIZE < bufferSize) {
                initialBufferSize = ((bufferSize / CHUNK_SIZE) + 1) * CHUNK_SIZE * 2;
            }

            bufferSize = CHUNK_SIZE;
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    initialBufferSize);

            if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord = null;
                return -1;
            }
        }

        return 0;
    }

    /**
     * Returns 0 before the first configure and CHUNK_SIZE after it.
     */
    public int getBufferSize() {
        return bufferSize;
    }

    public void startRecording() {
        synchronized (this) {
            if (DEBUG) {
                RecordEngine.logInfo(TAG, "[startRecorder] isReading:" + reading);
            }

            try {
                // A second start while reading is ignored. reading is set before the thread starts
                // so its loop does not exit at once. The callback must already be set, since the
                // thread calls it without a null check.
                if (audioRecord != null && !reading) {
                    reading = true;
                    audioRecord.startRecording();
                    readThread = new AudioCapturer.ReadThread();
                    readThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                RecordEngine.logError(TAG, e.getMessage());
            }

        }
    }

    public void stopRecording() {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[stopRecorder]:");
        }

        // Clearing reading and then joining lets the thread finish its current read before the
        // recorder is stopped and released underneath it; the lock is held for the whole join.
        synchronized (this) {
            if (readThread != null) {
                try {
                    reading = false;
                    readThread.join();
                    readThread = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }

        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[stopRecorder] end");
        }

    }

    public void setSilent(boolean value) {
        silent = value;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setCallback(AudioCapturer.AudioDataListener callback) {
        this.callback = callback;
    }

    public void setPaused(boolean paused) {
        if (!paused) {
            // Resuming rebuilds the recorder with the saved parameters, which also clears muted.
            this.configure(this.sampleRate, this.channelConfig, this.audioFormat);
            this.startRecording();
        } else {
            this.stopRecording();
        }
    }

    /**
     * The flag goes to setPaused unchanged, so true stops capture and false restarts it.
     */
    public void setRecordingEnabled(boolean paused) {
        setPaused(paused);
    }

    public interface AudioDataListener {
        void onError(int code);

        void onAudioData(byte[] data, int size);
    }

    class ReadThread extends Thread {
        @Override
        public void run() {
            if (DEBUG) {
                RecordEngine.logInfo(TAG, "[ReadAudioData] run isReading:" + reading);
            }

            // audioBuffer stays all zeros and is what silent or muted capture delivers, with the
            // byte count of the real read.
            byte[] audioBuffer = new byte[bufferSize];
            Arrays.fill(audioBuffer, (byte) 0);
            byte[] buffer = new byte[bufferSize];

            while (reading) {
                int bytes = audioRecord.read(buffer, 0, bufferSize);
                // -3 is AudioRecord's invalid-operation result; the flag is raised, the event is
                // logged each time, and the loop keeps reading.
                if (-3 == bytes) {
                    if (!invalidOperation) {
                        invalidOperation = true;
                    }

                    RecordEngine.logInfo(TAG, "ERROR_INVALID_OPERATION");
                } else if (bytes > 0 && audioRecord != null) {
                    // Silent or muted capture delivers a zero-filled buffer instead of the recorded data
                    if (silent || muted) {
                        callback.onAudioData(audioBuffer, bytes);
                    } else {
                        callback.onAudioData(buffer, bytes);
                    }
                }
            }

        }
    }
}
