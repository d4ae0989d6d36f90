/*
 * Picks encoder settings for camera live video. A lazily created singleton scans the device's
 * codecs once, on the first getInstance call, and records errorCode -6 when no encoder lists the
 * video/avc MIME type. buildVideoParam then combines a camera's reported capabilities with sizes
 * and rates read from AppConfigManager. It fills a VideoParam step by step and stops at the first
 * step that fails, leaving a negative error code. Static option tables and the WIFI and MOBILE
 * SettingParam presets sit beside it as fixed choices and defaults.
 */
package com.dy.live.common;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.dy.live.bean.SizeBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import live.Constant;

@TargetApi(16)
public class VideoParamManager {
    /**
     * 所有支持的size
     */
    public static SizeBean[] SIZE_OPTIONS = {new SizeBean(320, 240),
            new SizeBean(640, 480),
            new SizeBean(800, 600),
            new SizeBean(960, 540),
            new SizeBean(960, 720),
            new SizeBean(1280, 720),
            new SizeBean(1280, 960),
            new SizeBean(1920, 1080)};
    /**
     * 所有支持的比特率
     */
    public static Integer[] BITRATE_OPTIONS = {512, 750, 1024, 1200, 1600, 2400};
    /**
     * 所有支持的帧频
     */
    public static Integer[] FPS_OPTIONS = {15, 18, 20, 23, 25, 28, 30};

    public static final int MAX_WIDTH = Constant.previewWidth;

    public static final int MAX_HEIGHT = Constant.previewHeight;

    public static final int DEFAULT_WIDTH = 1280;

    public static final int DEFAULT_HEIGHT = 720;

    public static final int MAX_FPS = Constant.previewFps;

    public static final int DEFAULT_FPS = Constant.maxBitrate;

    static final int DEFAULT_BITRATE = Constant.frameQueueSize;

    private static final String MIME_TYPE_AVC = "video/avc";

    private static final String TAG = "VideoParamManager";

    /**
     * Result of buildVideoParam. errorCode stays 0 only when size, rate and color format were all
     * found; otherwise it holds -3, -4 or -5 for the first step that failed.
     */
    public static class VideoParam {
        public SizeBean size;       // 分辨率
        public int fps = DEFAULT_FPS;              //帧频
        public int bitrate;         //比特率 这个是要根据最接近可选值 帧频有关
        public int defaultBitrate = DEFAULT_BITRATE;               //特率 这个是默认推荐值
        public int colorFormat;     //像素格式
        public int errorCode;
    }

    public static class SettingParam {
        public NetworkStatus networkType;
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        /**
         * The limits DUtils.checkSizeLimit reads. Its callers pass the bitrate in the fps slot and
         * the frame rate in the fpu slot, so maxFps holds the bitrate and maxFpu the frame rate.
         */
        public int maxWidth;
        public int maxHeight;
        public int maxFps;
        public int maxFpu;
        public int defaultBitrate;
        public int size;

        /**
         * Each max field copies an argument. For example, WIFI_SETTING (1280, 720, 30, 1200) gets
         * maxWidth 1280, maxHeight 720, maxFps 1200, maxFpu 30, defaultBitrate 1200 and size 1280,
         * which is the width alone.
         */
        SettingParam(NetworkStatus networkType, int width, int height, int fps, int bitrate) {
            this.networkType = networkType;
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxWidth = width;
            this.maxHeight = height;
            this.maxFps = bitrate;
            this.maxFpu = fps;
            this.defaultBitrate = bitrate;
            this.size = width;
        }
    }

    // WIFI下建议设置
    public static SettingParam WIFI_SETTING = new SettingParam(
            NetworkStatus.NETWORK_TYPE_WIFI,
            DEFAULT_WIDTH,
            DEFAULT_HEIGHT,
            30,
            1200);

    // 4G下建议设置
    public static SettingParam MOBILE_SETTING = new SettingParam(
            NetworkStatus.NETWORK_TYPE_MOBILE,
            DEFAULT_WIDTH,
            DEFAULT_HEIGHT,
            20,
            1024);

    /**
     * Set only by the constructor: -6 when no encoder supports AVC, otherwise left at 0. Callers
     * read it from the shared instance.
     */
    public int errorCode;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object. The
     * second null check under instanceLock stops two racing threads from each running the codec
     * scan.
     */
    private static volatile VideoParamManager instance = null;
    private static final Object instanceLock = new Object();

    public static VideoParamManager getInstance() {
        if(instance == null){
            synchronized(instanceLock){
                if (instance == null){
                    instance = new VideoParamManager();
                }
            }
        }
        return instance;
    }

    private VideoParamManager() {
        String codecName = null;
        // Walks every codec without breaking early, so every encoder name and MIME type is logged.
        // Only a matching MIME sets codecName, which then just marks that AVC was found.
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder())
                continue;
            MasterLog.c("Codec:" + codecInfo.getName());
            for (String mime : codecInfo.getSupportedTypes()) {
                MasterLog.c("MIME:" + mime);
                if (MIME_TYPE_AVC.equals(mime))
                    codecName = mime;
            }
        }
        // 没有支持 AVC 的编码器
        if (codecName == null)
            errorCode = -6;
    }

    public VideoParam buildVideoParam(CameraParamManager.CameraParam param) {
        VideoParam videoParam = null;

        // A null camera param yields a null result rather than a VideoParam with an error code, so
        // callers must check for null first.
        if (param != null) {
            AppConfigManager manager = AppConfigManager.getInstance();

            videoParam = new VideoParam();

            // fps takes the value of getCameraBps, replacing the DEFAULT_FPS it started with.
            videoParam.fps = manager.getCameraBps();
            videoParam.size = DUtils.getBestCameraSize(param.previewSizes, manager.getCameraWidth(), manager.getCameraHeight());
            // A null size from getBestCameraSize ends the build with -3, leaving bitrate and
            // colorFormat at 0.
            if (videoParam.size == null) {
                videoParam.errorCode = -3;
            } else {
                // bitrate receives the entry of the camera's frame rates nearest to getCameraFps.
                // A result of 0 is taken as no match and gives -4.
                videoParam.bitrate = DUtils.findClosestValue(param.frameRates, manager.getCameraFps());
                if (videoParam.bitrate == 0) {
                    videoParam.errorCode = -4;
                } else {
                    // NV21 is kept only if the camera lists it. A null list, or one without NV21,
                    // leaves colorFormat at 0, which the check below turns into -5; NV21 itself is
                    // nonzero, so 0 can only mean not found.
                    if (param.previewFormats != null) {
                        for (int format : param.previewFormats) {
                            if (format == ImageFormat.NV21) {
                                videoParam.colorFormat = format;
                            }
                        }
                    }
                    if (videoParam.colorFormat == 0) {
                        videoParam.errorCode = -5;
                    }
                }
            }
        }

        return videoParam;
    }
}
