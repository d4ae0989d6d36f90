package live.dy.transcoder.format;

import android.media.MediaFormat;

/**
 * Checks that a track can go into the MP4 output: H.264 video and AAC audio.
 */
public class TrackFormatUtils {

    private TrackFormatUtils() {
    }

    public static void validateVideoFormat(MediaFormat format) {
        validate(format, MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    public static void validateAudioFormat(MediaFormat format) {
        validate(format, MediaFormat.MIMETYPE_AUDIO_AAC);
    }

    private static void validate(MediaFormat format, String mime) {
        String actual = format != null ? format.getString(MediaFormat.KEY_MIME) : null;
        if (!mime.equals(actual)) {
            throw new IllegalStateException("Unsupported track format " + actual + ", expected " + mime);
        }
    }
}
