/*
 * Static helpers that turn an AudioConfiguration into AudioRecord settings. getMinBufferSize maps
 * the configuration to the platform minimum buffer size. createAudioRecord uses that size for the
 * recorder, and AudioEncoder uses it as its largest input size. isAudioInputAvailable probes the
 * microphone by recording one such buffer.
 */
package live.dy.codec.audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import live.dy.configuration.AudioConfiguration;

public class AudioRecordHelper {

    /**
     * Creates a recorder, tries to start it and reads one minimum-sized buffer. Any non-negative
     * byte count means input works; a start failure is only logged, so the read result decides.
     */
    public static boolean isAudioInputAvailable(AudioConfiguration configuration) {
        boolean result = false;
        final int bufferSize = getMinBufferSize(configuration);
        final byte[] buffer = new byte[bufferSize];
        final AudioRecord audioRecord = createAudioRecord(configuration);
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int readBytes = audioRecord.read(buffer, 0, buffer.length);
        if (readBytes >= 0) {
            result = true;
        }
        // The probe recorder is released whatever the read returned.
        try {
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A channel count of exactly 2 selects stereo; every other count, including 0 or 6, selects
     * mono.
     */
    public static int getMinBufferSize(AudioConfiguration configuration) {
        final int sampleRate = configuration.getSampleRate();
        final int audioFomat = configuration.getAudioFormat();
        final int channelConfig = configuration.getChannelCount() == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
                : AudioFormat.CHANNEL_CONFIGURATION_MONO;

        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFomat);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static AudioRecord createAudioRecord(AudioConfiguration configuration) {
        final int sampleRate = configuration.getSampleRate();
        final int audioFormat = configuration.getAudioFormat();
        final int channelConfig = configuration.getChannelCount() == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
                : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        // The voice flag picks the voice-communication source; otherwise the plain microphone is
        // used.
        final int audioSource = configuration.isVoiceSource() ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
                : MediaRecorder.AudioSource.MIC;
        final int minBufferSize = getMinBufferSize(configuration);

        // The recorder buffer is exactly the platform minimum, with no extra headroom.
        final AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat,
                minBufferSize);
        return audioRecord;
    }
}
