package live.dy.transcoder.track;

import live.dy.transcoder.exception.TranscodeException;

/**
 * Where a track transcoder sends the decoded sound before encoding it again: read gets one chunk
 * of 16-bit PCM in the output format in buffer, may rewrite it in place (mixed, scaled) and
 * returns the length of the chunk to encode.
 */
public interface AudioSource {

    int read(byte[] buffer, int offsetInBuffer, int sizeInBytes) throws TranscodeException;
}
