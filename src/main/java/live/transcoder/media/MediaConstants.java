/*
 * Holds the MIME types and MediaFormat key strings used across the transcoder; the throwing
 * private constructor prevents instances.
 */
package live.transcoder.media;

public class MediaConstants 
{
	
	//-------------------------------------------------mime-----------------------------------------------
	public static final String MIME_AVC = "video/avc";// H.264 Advanced Video
	public static final String MIME_3GPP = "video/3gpp";
	public static final String MIME_VP8 = "video/x-vnd.on2.vp8";
	public static final String MIME_AAC = "audio/mp4a-latm"; // AAC
	
	//-------------------------------------------------csd----------------------------------------------- 
	
	public static final String CSD_0 = "csd-0";
	public static final String CSD_1 = "csd-1";

	//-------------------------------------------------format keys-----------------------------------------------

	public static final String PROFILE = "profile";
	public static final String LEVEL = "level";
	/**
	 * TrackTranscoder zeroes this key on the decoder's input format.
	 */
	public static final String ROTATION_DEGREES = "rotation-degrees";

	private MediaConstants() {throw new RuntimeException();}
}
