/*
 * Holds immutable audio capture and encoding settings, built through a Builder whose fields start
 * from the public default constants. createDefault is simply an untouched Builder. AudioEncoder
 * reads the mime type, sample rate, channel count, AAC profile and bitrate from it.
 * AudioRecordHelper reads the sample rate, sample format, channel count and voice-source flag.
 * Neither the builder nor the constructor checks any value.
 */
package live.dy.configuration;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class AudioConfiguration {
    /**
     * The bitrate is in units that AudioEncoder multiplies by 1024, so 96 becomes 98304 bits per
     * second.
     */
    public final static int BITRATE = 96;
    public final static int SAMPLE_RATE = 44100;//8k、16k、32k、44.1k、64K等等
    public final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Recording treats only 2 as stereo; any other count records mono.
     */
    public final static int CHANNEL_COUNT = 1; //通道数
    public final static int FLAGS = 0;
    public final static String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;//audio/mp4a-latm
    /**
     * The profile only applies when the mime type is AAC.
     */
    public final static int AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    /**
     * False records from the plain microphone; true uses the voice-communication source.
     */
    public final static boolean VOICE_SOURCE = false;

    private final int bitrate;
    private final int sampleRate;
    private final int audioFormat;
    private final int channelCount;
    private final int flags;
    private final int aacProfile;
    private final String mimeType;
    private final boolean voiceSource;

    /**
     * Only the Builder can construct this class. Values are copied at build time, so changing the
     * builder later does not affect an existing configuration.
     */
    private AudioConfiguration(Builder builder){
        this.bitrate = builder.bitrate;
        this.sampleRate = builder.sampleRate;
        this.audioFormat = builder.audioFormat;
        this.channelCount = builder.channelCount;
        this.flags = builder.flags;
        this.mimeType = builder.mimeType;
        this.aacProfile = builder.aacProfile;
        this.voiceSource = builder.voiceSource;
    }

    public static AudioConfiguration createDefault() {
        return (new AudioConfiguration.Builder()).build();
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getFlags() {
        return flags;
    }

    public int getAacProfile() {
        return aacProfile;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVoiceSource() {
        return voiceSource;
    }

    /**
     * A mutable builder whose setters return this for chaining. It can build several times, and
     * each build takes a snapshot of the current values.
     */
    public static class Builder {
        private int bitrate = BITRATE;
        private int sampleRate = SAMPLE_RATE; //音频采样频率
        private int audioFormat = AUDIO_FORMAT; //数据位宽
        private int channelCount = CHANNEL_COUNT;
        private int flags = FLAGS;
        private String mimeType = MIME_TYPE;
        private int aacProfile = AAC_PROFILE;
        private boolean voiceSource = VOICE_SOURCE;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setAudioFormat(int audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setAacProfile(int aacProfile) {
            this.aacProfile = aacProfile;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setVoiceSource(boolean voiceSource) {
            this.voiceSource = voiceSource;
            return this;
        }

        /**
         * Builds without validation, so a zero sample rate or a null mime type passes through to
         * the encoder and recorder.
         */
        public AudioConfiguration build() {
            return (new AudioConfiguration(this));
        }
    }
}
