package live.dy.transcoder.format;

import android.media.MediaFormat;

/**
 * Chooses the output format of each track from its input format; null copies the track as it is.
 */
public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
