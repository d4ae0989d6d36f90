/*
 * Pulls the SPS out of a format's csd-0: the data is copied, a 3- or 4-byte start code is skipped,
 * the NAL header byte is checked against three accepted values, and a slice after that byte is
 * returned.
 */
package live.transcoder.media;

import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AvcSpsExtractor 
{
	private static final byte[] START_CODE_3 = {0, 0, 1};
	private static final byte[] START_CODE_4 = {0, 0, 0, 1};

	private static final byte SPS_HEADER_1 = 0x67;
	private static final byte SPS_HEADER_2 = 0x27;
	private static final byte SPS_HEADER_3 = 0x47;

	public static ByteBuffer extractSps(MediaFormat format) 
	{
		// Reading through a read-only view into a fresh buffer leaves the format's own buffer
		// position unchanged.
		ByteBuffer csd0 = format.getByteBuffer(MediaConstants.CSD_0).asReadOnlyBuffer();
		ByteBuffer csd0copy = ByteBuffer.allocate(csd0.limit()).order(csd0.order());
		csd0copy.put(csd0);
		((Buffer) csd0copy).flip();

		skipStartCode(csd0copy);
		final byte headByte = csd0copy.get();
		switch (headByte)
		{
		case SPS_HEADER_1:
		case SPS_HEADER_2:
		case SPS_HEADER_3:
			// The slice starts after the header byte, so the result holds the SPS without it.
			return csd0copy.slice();
		default:
			throw new IllegalStateException("Got non SPS NAL data.");
		}
	}

	private static void skipStartCode(ByteBuffer buffer) 
	{
		byte[] start = new byte[3];
		buffer.get(start);

		// 0,0,1 is accepted; otherwise a fourth byte is read and 0,0,0,1 is required.
		if (!Arrays.equals(start, START_CODE_3)) 
		{
			start = Arrays.copyOf(start, 4);
			start[3] = buffer.get();
			if (!Arrays.equals(start, START_CODE_4)) 
			{
				throw new IllegalStateException("AVC NAL start code does not found in csd.");
			}
		}
	}

	private AvcSpsExtractor() 
	{
		throw new RuntimeException();
	}
}
