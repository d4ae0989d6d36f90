/*
 * Integer codes shared by the recorder classes: status values, info event codes with their decimal
 * values noted alongside, and error codes.
 */
package live;

public interface DYMediaRecorderInterface 
{

	public static final int STATUS_OK 						= 0x00;
	public static final int STATUS_PREPARED 				= 0x02;
	public static final int STATUS_RECORDING 				= 0x03;
	public static final int STATUS_PAUSED 					= 0x04;
	public static final int STATUS_STOPPED 					= 0x05;
	public static final int STATUS_COMPLETED 				= 0x06;
	
	/**
	 * ERROR_NONE and STATUS_OK are both 0, so a zero result reads as success either way.
	 */
	public static final int ERROR_NONE						= 0x00;	
	public static final int INFO_VIDEO_START				= 0x65;	//101
	public static final int INFO_AUDIO_START				= 0x66;	//102
	public static final int INFO_BUFFER_FULL				= 0x6c;	//108
	public static final int INFO_BUFFER_EMPTY				= 0x6d;	//109
	public static final int INFO_MUTE						= 0x78; //120
	public static final int INFO_UNMUTE						= 0x79; //121
	public static final int INFO_SEEK						= 0x7a; //122	
	public static final int INFO_PROGRESS					= 0x7b; //123		
	/**
	 * Every error code is negative, while status and info codes are zero or positive, so a sign
	 * test separates failures.
	 */
	public static final int ERROR_UNKNOWN					= -1;	
	public static final int ERROR_INVALID_PARAM				= -100;	
	public static final int ERROR_NO_DEVICE					= -101;
	public static final int ERROR_NO_PERMISSION				= -102;
	public static final int ERROR_IO						= -103;
	public static final int ERROR_ENCODER					= -104;
	public static final int ERROR_ENGINE					= -105;
	public static final int ERROR_TIMEOUT					= -106;
	public static final int ERROR_INTERNAL					= -1010;	
	
}
