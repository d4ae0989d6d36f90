package live.dy.transcode.pcm;

/**
 * Conversions of 16-bit PCM between bytes and samples, with a volume scale, and to the 44100 Hz
 * stereo the transcoder mixes in.
 */
public class PcmUtils {

    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 2;

    /**
     * The first length bytes as samples, each multiplied by volume and clipped to 16 bits.
     */
    public static short[] toShorts(byte[] data, int length, float volume, boolean bigEndian) {
        int count = Math.min(length, data.length) / 2;
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            int lo = data[2 * i + (bigEndian ? 1 : 0)] & 0xff;
            int hi = data[2 * i + (bigEndian ? 0 : 1)];
            int value = (int) (((hi << 8) | lo) * volume);
            if (value > Short.MAX_VALUE) {
                value = Short.MAX_VALUE;
            } else if (value < Short.MIN_VALUE) {
                value = Short.MIN_VALUE;
            }
            samples[i] = (short) value;
        }
        return samples;
    }

    public static byte[] toBytes(short[] samples, int count, boolean bigEndian) {
        byte[] data = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            byte lo = (byte) (samples[i] & 0xff);
            byte hi = (byte) ((samples[i] >> 8) & 0xff);
            data[2 * i] = bigEndian ? hi : lo;
            data[2 * i + 1] = bigEndian ? lo : hi;
        }
        return data;
    }

    /**
     * Little-endian PCM of sampleRate and channels to 44100 Hz stereo, by linear interpolation;
     * a mono source is doubled, more than two channels keep the first two.
     */
    public static byte[] toStereo44100(byte[] data, int length, int sampleRate, int channels) {
        short[] in = toShorts(data, length, 1f, false);
        if (channels < 1) {
            channels = 1;
        }
        int frames = in.length / channels;
        if (sampleRate == SAMPLE_RATE && channels == CHANNELS) {
            return toBytes(in, frames * CHANNELS, false);
        }
        int outFrames = (int) ((long) frames * SAMPLE_RATE / sampleRate);
        short[] out = new short[outFrames * CHANNELS];
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * sampleRate / SAMPLE_RATE;
            int index = (int) pos;
            int next = Math.min(index + 1, frames - 1);
            double frac = pos - index;
            for (int c = 0; c < CHANNELS; c++) {
                int channel = Math.min(c, channels - 1);
                double a = in[index * channels + channel];
                double b = in[next * channels + channel];
                out[i * CHANNELS + c] = (short) (a + (b - a) * frac);
            }
        }
        return toBytes(out, out.length, false);
    }
}
