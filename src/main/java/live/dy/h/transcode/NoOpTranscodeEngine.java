/*
 * Fills TranscodeEngine's factory hooks with a format strategy chosen by orientation, a
 * VideoTrackTranscoder for the video slot and a PassthroughTranscoder for the audio slot. Both
 * transcoders read from the extractor the base class opened in prepare.
 */
package live.dy.h.transcode;

import android.media.MediaFormat;

import live.dy.transcoder.format.LandscapeFormatStrategy;
import live.dy.transcoder.format.MediaFormatStrategy;
import live.dy.transcoder.format.PortraitFormatStrategy;
import live.dy.transcoder.track.TrackMuxer;
import live.dy.transcoder.track.TrackTranscoder;
import live.dy.transcoder.track.VideoTrackTranscoder;
import live.dy.transcoder.track.PassthroughTranscoder;
import live.dy.media.Logger2;

public class NoOpTranscodeEngine extends TranscodeEngine {
    private static final String TAG = "MediaTranscoderEngine";

    @Override
    protected MediaFormatStrategy createFormatStrategy(boolean isPortrait) {
        MediaFormatStrategy mediaFormatStrategy;
        // A portrait source gets LandscapeFormatStrategy and any other source gets
        // PortraitFormatStrategy.
        if (isPortrait) {
            Logger2.error(TAG,"LandscapeMediaFormatStrategy");
            mediaFormatStrategy = new LandscapeFormatStrategy();

        } else {
            Logger2.error(TAG,"PortraitMediaFormatStrategy");
            mediaFormatStrategy = new PortraitFormatStrategy();
        }

        return mediaFormatStrategy;
    }

    @Override
    protected TrackTranscoder createVideoTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation) {
        // The rotation argument carries the video track index that prepare got from TrackSelector.
        return new VideoTrackTranscoder(extractor, muxer, outputFormat, rotation);
    }

    @Override
    protected TrackTranscoder createAudioTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation) {
        return new PassthroughTranscoder(extractor, muxer, outputFormat, rotation);
    }

}
