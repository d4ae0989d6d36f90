package live.dy.transcoder.track;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * The video engine's copy of the track it is given (see PassthroughTranscoder).
 */
public class VideoPassthroughTranscoder extends PassthroughTranscoder {

    public VideoPassthroughTranscoder(MediaExtractor extractor, TrackMuxer muxer, MediaFormat outputFormat, int trackIndex) {
        super(extractor, muxer, outputFormat, trackIndex);
    }
}
