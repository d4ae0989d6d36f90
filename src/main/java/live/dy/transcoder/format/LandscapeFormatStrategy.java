package live.dy.transcoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Re-encodes the video as H.264 fitted into a 1280x720 frame (the input's aspect kept, never
 * enlarged, sides even), 30 fps with a key frame each second; the sound is copied.
 */
public class LandscapeFormatStrategy implements MediaFormatStrategy {

    private static final int FRAME_RATE = 30;

    protected int maxWidth() {
        return 1280;
    }

    protected int maxHeight() {
        return 720;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        double scale = Math.min(1.0, Math.min((double) maxWidth() / width, (double) maxHeight() / height));
        int outWidth = ((int) (width * scale)) & ~1;
        int outHeight = ((int) (height * scale)) & ~1;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 0.1 bit per pixel and frame: 1280x720 at 30 fps gives about 2.8 Mbit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, outWidth * outHeight * FRAME_RATE / 10);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        return null;
    }
}
