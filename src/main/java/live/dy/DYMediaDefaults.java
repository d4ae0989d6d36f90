/*
 * Shared static defaults for the broadcaster SDK: video source ids, output scaling modes, video
 * and audio encoding values, a retry limit and statistics strings. The non-final fields are
 * mutable process-wide state, so a change made through one caller is seen by every other reader.
 */
package live.dy;

/** 主播端SDK默认字段参数 */
public class DYMediaDefaults {

    public static final boolean DEFAULT_ENABLED = true; //默认开启
    // 视频源
    public static final int VIDEO_SOURCE_CAMERA = 100;
    public static final int VIDEO_SOURCE_SCREEN = 101;

    // 输入源
    public static int mediaType = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_STRETCH = 1;
    public static final int MODE_CROP = 2;
    public static final int MODE_FIT = 3;
    public static final int MODE_FILL = 4;
    /**
     * Starts as MODE_CROP (2), one of the MODE_ constants above; it is not final, so any caller
     * can replace it.
     */
    public static int outputMode = MODE_CROP;

    // -----视频默认配置参数-----
    public static int VIDEO_WIDTH = 1280;
    public static int VIDEO_HEIGHT = 720;
    public static int VIDEO_FPS = 25;
    public static int VIDEO_BITRATE_KBPS = 1600;

    public static final int CHANNEL_MONO = 1;
    /**
     * 128 * 1024 = 131072; the unit is not stated by the code.
     */
    public static final int DEFAULT_BITRATE = 128 * 1024;
    public static int MAX_RETRY_COUNT = 10;

    // -----音频默认配置参数-----
    public static final int AUDIO_CHANNEL_STEREO = 2;
    public static final int AUDIO_SAMPLE_RATE = 44100;
    public static final int AUDIO_BIT_DEPTH = 16;

    // -----统计数据-----
    public static String SDK_VERSION = "1.1.0";
    public static String extraInfo = "";
    public static String networkType = "WIFI";
    public static String channelName = "";
    public static String roomId = "";
    public static String userName = "";

}
