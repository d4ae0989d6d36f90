package live.dy.transcoder.util;

/**
 * 16-bit little-endian PCM conversions for the transcoder.
 */
public class PcmUtils {

    private PcmUtils() {
    }

    /**
     * Converts the first length bytes from fromRate to toRate by linear interpolation, and from
     * stereo or mono to outputStereo (a mono source is doubled, a stereo one averaged). A
     * fromRate of 0 or less keeps the rate.
     */
    public static byte[] resample(byte[] data, int length, boolean stereo, boolean outputStereo, int fromRate, int toRate) {
        int inChannels = stereo ? 2 : 1;
        int outChannels = outputStereo ? 2 : 1;
        int frames = Math.min(length, data.length) / (2 * inChannels);
        if (fromRate <= 0 || toRate <= 0) {
            fromRate = toRate = 1;
        }
        int outFrames = (int) ((long) frames * toRate / fromRate);
        byte[] out = new byte[outFrames * outChannels * 2];
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * fromRate / toRate;
            int index = Math.min((int) pos, frames - 1);
            int next = Math.min(index + 1, frames - 1);
            double frac = pos - index;
            for (int c = 0; c < outChannels; c++) {
                double a = sample(data, index, c, inChannels, outChannels);
                double b = sample(data, next, c, inChannels, outChannels);
                int value = (int) Math.round(a + (b - a) * frac);
                int at = (i * outChannels + c) * 2;
                out[at] = (byte) (value & 0xff);
                out[at + 1] = (byte) ((value >> 8) & 0xff);
            }
        }
        return out;
    }

    /**
     * The value of output channel c at frame: the source channel itself, the mono sample, or the
     * average of both channels for a mono output.
     */
    private static double sample(byte[] data, int frame, int c, int inChannels, int outChannels) {
        if (inChannels == 2 && outChannels == 1) {
            return (read(data, frame * 2) + read(data, frame * 2 + 1)) / 2.0;
        }
        return read(data, frame * inChannels + Math.min(c, inChannels - 1));
    }

    private static short read(byte[] data, int sample) {
        return (short) ((data[sample * 2] & 0xff) | (data[sample * 2 + 1] << 8));
    }
}
