package live.dy.transcode.source;

import live.dy.transcode.exception.TranscodeException;

/**
 * Where a transcode engine sends the decoded sound of its input before encoding it again: read
 * gets one chunk of 16-bit PCM (44100 Hz stereo) in buffer and returns the length of the chunk
 * to encode, which the source may have rewritten in place (mixed, scaled).
 */
public interface AudioSource {

    int read(byte[] buffer, int offsetInBuffer, int sizeInBytes) throws TranscodeException;

    /**
     * How many of sizeInBytes the source can take at once; with readMax the most it can take.
     */
    int read(byte[] buffer, int offsetInBuffer, int sizeInBytes, boolean readMax);
}
