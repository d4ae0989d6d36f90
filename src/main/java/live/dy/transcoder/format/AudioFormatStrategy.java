/*
 * Supplies the output formats for an audio-only re-encode: the video track gets no new format and
 * so is copied, while the sound gets one fixed AAC-LC format.
 */
package live.dy.transcoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Copies the video and re-encodes the sound as AAC-LC, 44100 Hz stereo at 128 kbit/s.
 */
public class AudioFormatStrategy implements MediaFormatStrategy {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int BITRATE = 128 * 1000;

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        // Null tells the caller to copy the video track unchanged.
        return null;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 128 * 1000 is 128000 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
        return format;
    }
}
