/*
 * Holds constants and process-wide defaults for the live module. The final fields are fixed
 * values, while the non-final static fields are shared mutable state: a write from any caller
 * changes them for every reader. ChannelManager reads SAMPLE_RATE, CHANNELS_MONO and
 * BITS_PER_SAMPLE for the session audio format and passes bufferSize to the camera view's filter
 * type.
 */
package live;

public class Constant {
	/** Version sent with the device header of the broadcast API: the app's version name. */
	public static final String VERSION_NAME = air.tv.douyu.king.BuildConfig.VERSION_NAME;

	/**
	 * Role codes run from 0 to 4, and ROLE_LIMIT is one past the last.
	 */
	public static final int ROLE_NONE = 0;
	public static final int ROLE_ANCHOR = 1;
	public static final int ROLE_VIEWER = 2;
	public static final int ROLE_GUEST = 3;
	public static final int ROLE_ADMIN = 4;
	public static final int ROLE_LIMIT = 5;
	
	public static final int LAYOUT_SINGLE = 81;
	public static final int LAYOUT_PIP = 59;
	public static final int LAYOUT_SPLIT = 56;
	public static final int LAYOUT_GRID = 16;

	public static final int LAYOUT_FULL = 45;
	public static final int LAYOUT_CUSTOM = 30;
	public static final int FPS_HIGH = 60;
	public static final int FPS_MID = 20;
	public static final int FPS_LOW = 25;
	public static final int defaultFrameRate = 40;
	public static final int BITRATE_MID = 15;
	public static final int BITRATE_LOW = 25;

    public static final float BEAUTY_SMOOTH = 0.25f;
    public static final float BEAUTY_WHITEN = 1.0f;
    public static final float BEAUTY_RUDDY = 0.18f;
    public static final float BEAUTY_ZOOM = 1.0f;
    public static final boolean enableTrace = false;

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;

    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_SCREEN = 1;
    public static final int TYPE_FILE = 2;

	/**
	 * Non-final, so it can be changed at runtime for the whole process.
	 */
	public static boolean debugMode = false;

	public static int previewWidth = 1280;
	public static int previewHeight = 720;
	public static int previewFps = 25;
	public static int maxBitrate = 1600;
	public static int frameQueueSize = 10;

    public static int bufferSize = 0x64000;

	public static String sdkVersion = "1.0.1";
	public static String appVersion = "1.0.94";
	public static String userId = "";
	public static String networkType = "WIFI";
	public static String roomId = "";
	public static String token = "";
	public static String deviceId = "";

	/**
	 * Defaults to ROLE_ANCHOR, which is 1.
	 */
	public static int defaultRole = ROLE_ANCHOR;
	public static int defaultMode = 2;

	/**
	 * Works out to 128 * 1024 = 131072.
	 */
	public static final int BITRATE_128K = 128 * 1024;
	/**
	 * Together with SAMPLE_RATE and BITS_PER_SAMPLE, this gives the 44100 Hz, 16-bit, one-channel
	 * format ChannelManager sets; CHANNELS_STEREO is the two-channel value.
	 */
	public static final int CHANNELS_MONO = 1;
	public static final int SAMPLE_RATE = 44100;
	public static final int BITS_PER_SAMPLE = 16;
	public static final int CHANNELS_STEREO = 2;

	public static int defaultVolume = 100;
}
