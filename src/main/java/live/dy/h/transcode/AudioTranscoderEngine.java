/*
 * Plugs audio-specific pieces into TranscodeEngine's prepare step. It uses an AudioFormatStrategy
 * regardless of orientation, an AudioTrackTranscoder in the slot the base class treats as the
 * video track, and a PassthroughTranscoder in the audio slot. Both transcoders read from the base
 * class's extractor, which prepare opens before calling these factories.
 */
package live.dy.h.transcode;

import android.media.MediaFormat;

import live.dy.transcoder.format.AudioFormatStrategy;
import live.dy.transcoder.format.MediaFormatStrategy;
import live.dy.transcoder.track.AudioTrackTranscoder;
import live.dy.transcoder.track.PassthroughTranscoder;
import live.dy.transcoder.track.TrackMuxer;
import live.dy.transcoder.track.TrackTranscoder;

public class AudioTranscoderEngine extends TranscodeEngine {
    private static final String TAG = "AudioMediaTranscoderEngine";

    @Override
    protected MediaFormatStrategy createFormatStrategy(boolean isPortrait) {
        return new AudioFormatStrategy();
    }

    @Override
    protected TrackTranscoder createVideoTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation) {
        return new AudioTrackTranscoder(extractor, muxer, outputFormat, rotation);
    }

    @Override
    protected TrackTranscoder createAudioTrackTranscoder(TrackMuxer muxer, MediaFormat outputFormat, int rotation) {
        return new PassthroughTranscoder(extractor, muxer, outputFormat, rotation);

    }

}
