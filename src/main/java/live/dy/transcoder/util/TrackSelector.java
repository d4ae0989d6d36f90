/*
 * Scans an extractor's tracks in index order and keeps the first one whose MIME type starts with
 * video/ and the first starting with audio/, returning both indexes together with their formats.
 * Tracks without a MIME type are skipped.
 */
package live.dy.transcoder.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Finds the first video and the first audio track of an extractor.
 */
public class TrackSelector {

    private TrackSelector() {
    }

    /**
     * Throws IllegalArgumentException when either track is missing, so a result always holds
     * both.
     */
    public static SelectedTracks selectTracks(MediaExtractor extractor) {
        SelectedTracks tracks = new SelectedTracks();
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            }
            // The index check keeps the first match only. With video at 0 and 2 and audio at 1,
            // the result is video 0 and audio 1. Because of the else-if, one track is never taken
            // as both.
            if (tracks.videoTrackIndex < 0 && mime.startsWith("video/")) {
                tracks.videoTrackIndex = i;
                tracks.videoFormat = format;
            } else if (tracks.audioTrackIndex < 0 && mime.startsWith("audio/")) {
                tracks.audioTrackIndex = i;
                tracks.audioFormat = format;
            }
        }
        // An audio-only or video-only source ends here, so callers can use both indexes without
        // checking for -1.
        if (tracks.videoTrackIndex < 0 || tracks.audioTrackIndex < 0) {
            throw new IllegalArgumentException("The Video must contain video and audio!");
        }
        return tracks;
    }

    public static class SelectedTracks {
        /**
         * -1 means no track found yet; selectTracks uses it as the still-looking marker.
         */
        public int videoTrackIndex = -1;
        public int audioTrackIndex = -1;
        public MediaFormat videoFormat;
        public MediaFormat audioFormat;

        private SelectedTracks() {
        }
    }
}
