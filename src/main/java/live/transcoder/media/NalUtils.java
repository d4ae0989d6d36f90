/*
 * Reads a buffer's byte at index 0 by absolute get, so the position is unchanged.
 */
package live.transcoder.media;

import java.nio.ByteBuffer;

public class NalUtils
{
	public static byte peekFirstByte(ByteBuffer buffer)
	{
		return buffer.get(0);
	}
}
