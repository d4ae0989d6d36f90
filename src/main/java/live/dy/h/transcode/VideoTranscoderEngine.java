/*
 * Supplies TranscodeEngine with video-oriented pieces: a format strategy picked by orientation, a
 * VideoTrackTranscoder for the video slot and a VideoPassthroughTranscoder for the audio slot.
 * Both read from the extractor that prepare opened.
 */
package live.dy.h.transcode;

import android.media.MediaFormat;

import live.dy.transcoder.format.LandscapeVideoFormatStrategy;
import live.dy.transcoder.format.MediaFormatStrategy;
import live.dy.transcoder.format.PortraitVideoFormatStrategy;
import live.dy.transcoder.track.TrackMuxer;
import live.dy.transcoder.track.TrackTranscoder;
import live.dy.transcoder.track.VideoPassthroughTranscoder;
import live.dy.transcoder.track.VideoTrackTranscoder;
import live.dy.media.Logger2;

public class VideoTranscoderEngine extends TranscodeEngine {
    private static final String TAG = "VideoMediaTranscoderEngine";

    @Override
    protected MediaFormatStrategy createFormatStrategy(boolean isPortrait) {
        MediaFormatStrategy mediaFormatStrategy;
        // A portrait source gets LandscapeVideoFormatStrategy and any other source gets
        // PortraitVideoFormatStrategy.
        if (isPortrait) {
            Logger2.error(TAG,"LandscapeMediaFormatStrategy");
            mediaFormatStrategy = new LandscapeVideoFormatStrategy();

        } else {
            Logger2.error(TAG,"PortraitMediaFormatStrategy");
            mediaFormatStrategy = new PortraitVideoFormatStrategy();
        }
        return mediaFormatStrategy;
    }

    @Override
    protected TrackTranscoder createVideoTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation) {
        return new VideoTrackTranscoder(extractor, muxer, outputFormat, rotation);
    }

    @Override
    protected TrackTranscoder createAudioTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation) {
        // Unlike the other engines here, the audio slot is filled by VideoPassthroughTranscoder
        // rather than PassthroughTranscoder.
        return new VideoPassthroughTranscoder(extractor, muxer, outputFormat, rotation);
    }

}
