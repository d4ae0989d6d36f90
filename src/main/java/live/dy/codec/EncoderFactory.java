/*
 * Builds a surface-input video MediaFormat from a VideoConfiguration and creates a configured
 * MediaCodec encoder for it. The bitrate is the configured value times 1024, so 800 becomes
 * 819200. For AVC, findEncoderInfo scans the device codec list, picks one encoder and writes a
 * profile and level into the same format before creation. Other types, or AVC with no match, are
 * created by MIME type. The built format stays in a static field so callers read it with getFormat
 * right after createEncoder returns.
 */
package live.dy.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import live.dy.configuration.VideoConfiguration;

public class EncoderFactory {

    /**
     * Overwritten by each createEncoder call with a non-null configuration, and null until the
     * first such call.
     */
    private static MediaFormat format;

    public static MediaFormat getFormat() {
        return format;
    }

    /**
     * 创建一个视频编码器
     */
    public static MediaCodec createEncoder(VideoConfiguration configuration) {
        if (configuration == null) {
            return null;
        }

        // Both dimensions go through VideoConfiguration.alignSize before they are put into the
        // format.
        int w = VideoConfiguration.alignSize(configuration.getWidth());

        int h = VideoConfiguration.alignSize(configuration.getHeight());

        // 设置视频的格式
        format = MediaFormat.createVideoFormat(configuration.getMime(), w, h);

        // 颜色空间 从 MediaCodecInfo.CodecCapabilities 中选择
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // 比特率
        format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.getBitrate() * 1024);

        // 帧速
        format.setInteger(MediaFormat.KEY_FRAME_RATE, configuration.getFps());

        // 关键帧间隔时间 单位是秒
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, configuration.getIFrameInterval());

        // 设置最大的输入尺寸
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

        // 创建编码器
        MediaCodec m = null;

        // The codec list is searched only for AVC; a null result falls through to
        // createEncoderByType below.
        MediaCodecInfo codecInfo = MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(configuration.getMime())
                ? findEncoderInfo(format) : null;

        try {
            if (codecInfo != null) {
                m = MediaCodec.createByCodecName(codecInfo.getName());
            } else {
                m = MediaCodec.createEncoderByType(configuration.getMime());
            }
            //设置配置信息
            m.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            // Any failure while creating or configuring lands here. A created codec is stopped and
            // released and null is returned, so callers have to check the result for null.
            e.printStackTrace();

            if (m != null) {
                m.stop();// 停止编码器
                m.release();// 释放编码器所占用的资源
                m = null;
            }
        }


        return m;
    }

    // 查找支持 video/avc 的编码器，并把选中的 profile 和 level 写入 format
    private static MediaCodecInfo findEncoderInfo(MediaFormat format) {
        // Best profile and level so far; zero means nothing has matched yet, which also keeps the
        // format untouched below.
        int encoderLevel = 0;
        int encoderProfile = 0;
        String codecName = null;
        MediaCodecInfo mediaCodecInfo = null;


        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
                    for (MediaCodecInfo.CodecProfileLevel lvl : capabilities.profileLevels) {
                        // An entry qualifies when its profile lies between Main and High444 and
                        // its level between 3 and 5.2, compared as plain numbers, and its profile
                        // is at least the best so far. Equal profiles still overwrite, so for
                        // entries (High, 4.1) then (High, 3.1) the chosen level ends as 3.1.
                        if (lvl.profile >= encoderProfile && lvl.profile >= MediaCodecInfo.CodecProfileLevel.AVCProfileMain &&
                                lvl.profile <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444 &&
                                lvl.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel3 &&
                                lvl.level <= MediaCodecInfo.CodecProfileLevel.AVCLevel52) {
                            // Once a codec has matched, only entries with that same codec name can
                            // update the choice, so the first encoder in list order with any
                            // qualifying entry wins.
                            if (codecName == null || codecInfo.getName().equals(codecName)) {
                                encoderProfile = lvl.profile;
                                codecName = codecInfo.getName();
                                encoderLevel = lvl.level;
                                mediaCodecInfo = codecInfo;
                            }
                        }
                    }
                }
            }

            // Runs after every codec in the list, writing the values chosen so far into the
            // format; it is skipped when Build.PRODUCT equals "hammerhead".
            if (!Build.PRODUCT.equals("hammerhead")) {
                if (encoderProfile != 0) {
                    format.setInteger(MediaFormat.KEY_PROFILE, encoderProfile);
                    if (encoderLevel != 0) {
                        format.setInteger(MediaFormat.KEY_LEVEL, encoderLevel);
                    }
                }
            }
        }
        // Null when no encoder had a qualifying entry.
        return mediaCodecInfo;
    }
}
