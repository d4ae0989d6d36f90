/*
 * Builds the audio MediaCodec encoder for BaseEncoder from an AudioConfiguration, which then
 * starts it and feeds it PCM bytes through encode. createCodec fills the shared outputFormat,
 * which BaseEncoder reports as the format if the codec never announces one. It returns null when
 * there is no configuration or setup fails, and BaseEncoder.start then leaves the encoder
 * unstarted.
 */
package live.dy.codec.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import live.dy.codec2.BaseEncoder;
import live.dy.configuration.AudioConfiguration;
import live.dy.media.EncoderCallback;

public class AudioEncoder extends BaseEncoder {

    private AudioConfiguration configuration;

    public AudioEncoder(AudioConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public EncoderCallback getMediaType() {
        return EncoderCallback.AUDIO;
    }

    @Override
    public MediaCodec createCodec() {
        // With no configuration there is no codec, so BaseEncoder.start skips starting and sends
        // no started event.
        if (configuration == null) return null;
        this.outputFormat = MediaFormat.createAudioFormat(configuration.getMimeType(), configuration.getSampleRate(), configuration.getChannelCount());
        // The AAC profile key is only set for the AAC mime type; other types keep the codec's
        // default profile.
        if (configuration.getMimeType().equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, configuration.getAacProfile());
        }
        // The configured bitrate is scaled by 1024, so the default 96 becomes 98304 bits per
        // second.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, configuration.getBitrate() * 1024);
        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, configuration.getSampleRate());
        // The largest input buffer matches the minimum AudioRecord buffer that AudioRecordHelper
        // also gives the recorder.
        final int bufferSize = AudioRecordHelper.getMinBufferSize(configuration);
        outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, configuration.getChannelCount());

        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(configuration.getMimeType());
            codec.configure(this.outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            // If configure fails after the codec was created, the codec is stopped and released,
            // and null is returned.
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
        }
        return codec;
    }

    @Override
    public Surface getInputSurface() {
        // Audio has no input surface; data arrives as byte arrays through encode.
        return null;
    }
}
