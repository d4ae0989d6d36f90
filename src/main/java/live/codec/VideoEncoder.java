/*
 * Builds and configures an H.264 ("video/avc") MediaCodec encoder. initEncoder stores the size,
 * rates and mode, then scans the device codec list for an encoder with a qualifying profile and
 * level. It then configures the codec either for byte-buffer input, trying color formats in a
 * fixed order, or for Surface input. The chosen ColorFormat then drives convertColorFormat, which
 * rewrites each incoming frame into that layout before the inherited encoding path uses it.
 * restart rebuilds the codec from the stored settings while keeping the frame count. The profile,
 * level and frame rate are also published through static Constant fields.
 */
package live.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;

import live.Constant;
import live.DYLiveCore;
import live.RecordEngine;
import live.config.DeviceUtils2;

@SuppressLint("NewApi")
public class VideoEncoder extends BaseEncoder {


    private static final String TAG = "ZC_EncoderCoreVideo";

    /**
     * Gates every diagnostic log call in this class.
     */
    protected static final boolean DEBUG = DYLiveCore.enabled;
    //nv12
    public static final int TYPE_PLANAR = 100;
    //surface
    public static final int TYPE_SURFACE = 101;
    //i420
    public static final int TYPE_SEMI_PLANAR = 102;
    /**
     * Type tag of SURFACE_FORMAT. After surface-mode setup, getColorFormatType reports this value,
     * not TYPE_SURFACE.
     */
    public static final int TYPE_SURFACE_INPUT = 1000;

    /**
     * Stays null until a configure call succeeds. While it is null, getColorFormatType throws and
     * convertColorFormat returns frames unchanged.
     */
    private ColorFormat colorFormat;

    /**
     * Buffer-mode candidates, tried first to last. The first one the codec's configure accepts
     * becomes colorFormat, so reordering this array changes which layout frames are converted
     * into.
     */
    private ColorFormat COLOR_FORMATS[] = new ColorFormat[]{
            new ColorFormat(TYPE_PLANAR, MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar),//nv12
            new ColorFormat(TYPE_SURFACE, MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar),//surface
            new ColorFormat(TYPE_SEMI_PLANAR, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar),//i420
            new ColorFormat(TYPE_SEMI_PLANAR, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar), //i420
            new ColorFormat(TYPE_PLANAR, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar),  //nv12
    };
    private ColorFormat SURFACE_FORMAT = new ColorFormat(TYPE_SURFACE_INPUT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);// surface

    private static final String MIME_TYPE = "video/avc";

    /**
     * Used as the key-frame interval only on vivo and OPPO brands; every other device gets 1.
     */
    private static final int I_FRAME_INTERVAL = Constant.frameQueueSize;

    private int bitRate;
    private int encodeType;

    protected int frameRate;

    /**
     * 宽
     */
    protected int width;

    /**
     * 高
     */
    protected int height;

    /**
     * 编码数据每帧采样使用的字节数
     */
    private int frameSize;


    /**
     * Marks this encoder as video for the inherited BaseEncoder logic.
     */
    public VideoEncoder() {
        isVideo = true;
    }


    /**
     * Reinitializes with the stored width, height, frameRate and encodeType. A rate of 0 or less
     * reuses the previous bitRate. Otherwise the new rate is used and becomes the stored bitRate,
     * so restart(2000000) followed by restart(0) stays at 2000000. initEncoder begins with
     * super.reset(), so framesNum and DeviceUtils2.totalSpaceCache are captured first and written
     * back afterwards, whether or not initialization succeeds.
     */
    public boolean restart(int rate) {
        RecordEngine.logInfo(TAG, "[restart]");

        long et = DeviceUtils2.totalSpaceCache;
        long mFramesNum = framesNum;

        boolean initialized = initEncoder(width, height, rate > 0 ? rate : bitRate, frameRate, encodeType);
        framesNum = mFramesNum;
        DeviceUtils2.totalSpaceCache = et;
        if (!initialized) {
            return false;
        }
        // The restarted flag is set only after a successful reinit, and before start().
        restarted = true;
        start();

        RecordEngine.logInfo(TAG, "[restart] mFramesNum:" + framesNum);
        return true;
    }

    /**
     * 初始化视频编码
     */
    public boolean initEncoder(int width, int height, int bitRate, int frameRate, int type) {
        // Reset comes before any new state is stored. The method returns false when no codec can
        // be created or no buffer color format is accepted.
        super.reset();

        if (DEBUG)
            RecordEngine.logInfo(TAG, "[initVideoEncoder] mWidth:" + width + ",height:" + height + ",frameRate:" + frameRate + ",bitRate:" + bitRate + ",type:" + type);

        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.encodeType = type;
        this.colorFormat = null;
        //数据size
        this.frameSize = width * height * 3 / 2;

        // The requested frame rate is published globally before codec selection, even if setup
        // later fails.
        Constant.previewFps = this.frameRate;
        //配置编码参数
        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Build.BRAND is compared case-sensitively against exact strings.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Build.BRAND.equals("vivo") || Build.BRAND.equals("OPPO") ? I_FRAME_INTERVAL : 1);

        String name = null;
        int profile = 0;
        int level = 0;

        MediaCodecInfo mMediaCodecInfo = null;

        // Walks every codec on the device and keeps only encoders that list video/avc.
        for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; ++i) {

            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            for (String s : codecInfo.getSupportedTypes()) {
                if (!MIME_TYPE.equalsIgnoreCase(s)) {
                    continue;
                }

                MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(MIME_TYPE);
                for (MediaCodecInfo.CodecProfileLevel eachLevel : caps.profileLevels) {
                    // An entry qualifies when its profile is numerically between AVCProfileMain
                    // and AVCProfileHigh444, its level is between AVCLevel3 and AVCLevel52, and
                    // its profile is not lower than the best so far. For example, Baseline is
                    // rejected because its constant is below Main. Once a codec name is picked,
                    // only that codec's entries can replace it, so the first encoder with any
                    // qualifying entry wins. Its level is taken from the last qualifying entry
                    // whose profile is not lower.
                    if (eachLevel.profile >= profile
                            && eachLevel.profile >= MediaCodecInfo.CodecProfileLevel.AVCProfileMain
                            && eachLevel.profile <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444
                            && eachLevel.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel3
                            && eachLevel.level <= MediaCodecInfo.CodecProfileLevel.AVCLevel52
                            && (name == null || codecInfo.getName().equals(name))) {
                        profile = eachLevel.profile;
                        level = eachLevel.level;
                        name = codecInfo.getName();
                        mMediaCodecInfo = codecInfo;
                    }
                }
            }
        }


        if (DEBUG)
            RecordEngine.logInfo(TAG, "[set] name:" + name + ",profile:" + profile + ",level:" + level + "," + Build.PRODUCT);


        //黑名单
        if (!Build.PRODUCT.equals("hammerhead") && profile != 0) {
            // Profile and level are forced only when a qualifying entry was found and the product
            // is not "hammerhead"; otherwise the codec keeps its defaults.
            format.setInteger(MediaFormat.KEY_PROFILE, profile);
            if (level != 0) {
                format.setInteger(MediaFormat.KEY_LEVEL, level);
            }
        }


        // The readable profile name goes into Constant.roomId and the level name into
        // Constant.token. With no match, both become "0".
        Constant.roomId = profileName(profile);
        Constant.token = levelName(level);

        try {
            if (DEBUG)
                RecordEngine.logInfo(TAG, "mMediaCodecInfo:" + mMediaCodecInfo);
            // The encoder found by the scan is preferred. Without one, the platform default
            // video/avc encoder is used, and an IOException from either call makes init return
            // false.
            if (mMediaCodecInfo != null) {
                mediaCodec = MediaCodec.createByCodecName(mMediaCodecInfo.getName());
            } else {
                mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            }
            if (DEBUG)
                RecordEngine.logInfo(TAG, "name:" + mediaCodec);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Buffer mode: if configure throws for a candidate format, the exception is logged and the
        // next entry is tried. Only a type equal to TYPE_SURFACE takes the Surface branch.
        if (type != TYPE_SURFACE) {
            for (int i = 0; i < COLOR_FORMATS.length; i++) {
                try {
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMATS[i].colorFormat);
                    mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    colorFormat = COLOR_FORMATS[i];
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, SURFACE_FORMAT.colorFormat);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
            // This configure has no catch here, so a failure in Surface mode propagates as an
            // exception rather than a false return.
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            colorFormat = SURFACE_FORMAT;
            // MediaCodec requires createInputSurface after configure and before the codec starts.
            inputSurface = mediaCodec.createInputSurface();
        }

        // Reaching here with null means every buffer color format was rejected.
        if (colorFormat == null) {
            return false;
        }

        if (DEBUG)
            RecordEngine.logInfo(TAG, "color_format:" + colorFormat.colorFormat);

        // Runs only after a successful configure.
        super.prepare();
        return true;
    }


    /**
     * Surface type录屏数据surface
     */
    public Surface getInputSurface() {
        // Set only by the Surface branch of initEncoder.
        return inputSurface;
    }


    /**
     * 返回编码类型
     */
    public int getColorFormatType() {
        // Throws if called before initEncoder has configured a format.
        if (colorFormat == null) {
            throw new RuntimeException("mColorFormatBean is null");
        }
        return colorFormat.type;
    }


    @Override
    protected byte[] convertColorFormat(byte[] b) {
        // Frames pass through untouched on product "P6-T00", when no format is chosen, and for
        // Surface types. Conversion uses the width and height from the last initEncoder, so the
        // frame must match those dimensions.
        if (!"P6-T00".equals(Build.PRODUCT) && colorFormat != null) {
            //转成编码数据
            if (colorFormat.type == TYPE_PLANAR) {
                b = DeviceUtils2.splitNv21ToNv12(b, width, height);
            } else if (colorFormat.type == TYPE_SEMI_PLANAR) {
                b = DeviceUtils2.splitNv21ToI420(b, width, height);
            }

            if (DEBUG) {
                RecordEngine.logInfo(TAG, "yuv:" + b.length + ",mWidth:" + width + ",mHeight" + height + ",color_type:" + colorFormat.type);
            }
        }
        return b;
    }


    /**
     * Pairs a type tag, which controls frame conversion, with the MediaCodecInfo color constant
     * passed to configure.
     */
    public class ColorFormat {
        ColorFormat(int type, int fomrat) {
            this.type = type;
            this.colorFormat = fomrat;
        }

        int type;
        int colorFormat;
    }

    /**
     * Unknown values fall back to their decimal text, so 0 becomes "0".
     */
    private String profileName(int profile) {
        String profileName = "";

        switch (profile) {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
                profileName = "Baseline";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                profileName = "Main";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileExtended:
                profileName = "Extended";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                profileName = "High";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10:
                profileName = "High10";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422:
                profileName = "High422";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444:
                profileName = "High444";
                break;
            default:
                profileName = "" + profile;
                break;
        }

        return profileName;
    }

    /**
     * Like profileName, any value not listed becomes its decimal string.
     */
    private String levelName(int level) {
        String levelName = "";

        switch (level) {
            case MediaCodecInfo.CodecProfileLevel.AVCLevel1:
                levelName = "Level1";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel1b:
                levelName = "Level1b";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel11:
                levelName = "Level11";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel12:
                levelName = "Level12";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel13:
                levelName = "Level113";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel2:
                levelName = "Level2";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel21:
                levelName = "Level21";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel22:
                levelName = "Level22";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel3:
                levelName = "Level3";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel31:
                levelName = "Level31";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel32:
                levelName = "Level32";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel4:
                levelName = "Level4";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel41:
                levelName = "Level41";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel42:
                levelName = "Level42";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel5:
                levelName = "Level5";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel51:
                levelName = "Level51";
                break;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel52:
                levelName = "Level52";
                break;
            default:
                levelName = "" + level;
                break;
        }

        return levelName;
    }
}
