/*
 * Finds the first video and first audio track of an extractor by MIME prefix and returns their
 * indexes, MIME types and formats. The scan stops once both are found, and
 * IllegalArgumentException is thrown unless both exist, so a returned result always holds two
 * valid indexes.
 */
package live.transcoder.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackSelector
{
	private TrackSelector() {}

	public static SelectedTracks selectTracks(MediaExtractor extractor) 
	{
		SelectedTracks traks = new SelectedTracks();
		traks.videoTrackIndex = -1;
		traks.audioTrackIndex = -1;
		int trackCount = extractor.getTrackCount();
		for (int i = 0; i < trackCount; i++) 
		{
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			// The else-if lets one track fill at most one slot; later video or audio tracks are
			// skipped.
			if (traks.videoTrackIndex < 0 && mime.startsWith("video/")) 
			{
				traks.videoTrackIndex = i;
				traks.videoMime = mime;
				traks.videoFormat = format;
			}
			else if (traks.audioTrackIndex < 0 && mime.startsWith("audio/")) 
			{
				traks.audioTrackIndex = i;
				traks.audioMime = mime;
				traks.audioFormat = format;
			}
			if (traks.videoTrackIndex >= 0 && traks.audioTrackIndex >= 0) 
			{
				break;
			}
		}

		if(traks.videoTrackIndex < 0 || traks.audioTrackIndex < 0)
		{
			throw new IllegalArgumentException("The Video must contain video and audio!");
		}
		return traks;
	}

	public static class SelectedTracks 
	{
		public int audioTrackIndex;
		public int videoTrackIndex;
		public String audioMime;
		public String videoMime;
		public MediaFormat videoFormat;
		public MediaFormat audioFormat;

		private SelectedTracks() {}
	}
}
