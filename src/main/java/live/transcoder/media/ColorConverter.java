/*
 * Unpacks SEMI_PLANAR_QCOM_FORMAT frames into a packed buffer; for any other format the output is
 * left untouched.
 */
package live.transcoder.media;

public class ColorConverter
{

	// vendor-specific semi-planar color format
	public static final int SEMI_PLANAR_QCOM_FORMAT = 0x7FA30C04;

	public static void convertSemiPlanarToPlanar(int colorFormat, byte[] input, byte[] output, int width, int height) 
	{
		if (colorFormat == SEMI_PLANAR_QCOM_FORMAT) 
		{			
			System.arraycopy(input, 0, output, 0, width * height);
			// Chroma starts after the luma plane padded to multiples of 32, e.g. 1280x720 reads
			// from 1280*736=942080, and lands right after the width*height luma bytes.
			System.arraycopy(input, alignWidth(width) * alignHeight(height), output, width * height, width * height / 2);		
		} 
	}

	private static int alignWidth(int width) 
	{
		// Rounds up to a multiple of 32: 720 becomes 736, 640 stays 640.
		return ((width % 32) != 0) ? (width + (32 - (width % 32))) : width;
	}

	private static int alignHeight(int height) 
	{
		return ((height % 32) != 0) ? (height + (32 - (height % 32))) : height;
	}

}
