/*
 * Mixes two 16-bit sample arrays in place, writing each result into the first array for the first
 * count samples.
 */
package live.multilive;

public class AudioMixer {
    public static void mixWithCompensation(short[] buff1, short[] buff2, int count) {
        for (int i = 0; i < count; i++) {
            if (buff2[i] >= (short) 0 || buff1[i] >= (short) 0) {
                // Example: 16384 and 16384 give 32768 minus 268435456/32767, about 24575.75, which
                // is stored as 24575.
                buff1[i] = (short) (int) (((((double) buff2[i]) + ((double) buff1[i])) -
                        (((((double) buff1[i]) * ((double) buff2[i])) / (Math.pow(2.0d, 15.0d) - 1.0d)))));
            } else {
                buff1[i] = (short) (int) (((((double) buff2[i]) + ((double) buff1[i])) -
                        (((((double) buff1[i]) * ((double) buff2[i])) / (-Math.pow(2.0d, 15.0d))) - 1.0d)));
            }
        }
    }
    
    public static void mixWithLimiter(short[] Audio1, short[] Audio2, int count) {
        int val;
        double ratio = 1.0;
        for (int i = 0; i < count; i++) {
            val = (int) ((Audio1[i] + Audio2[i]) * ratio);
            // Example: 30000 plus 10000 gives 40000, so ratio becomes 32767/40000, about 0.819,
            // and the sample is clamped. The step below raises ratio by a thirty-second of the gap
            // to about 0.825, scaling later samples of this call. ratio restarts at 1.0 on each
            // call.
            if (val > Short.MAX_VALUE) {
                ratio = Short.MAX_VALUE / ((double) val);
                val = Short.MAX_VALUE;
            }
            if (val < Short.MIN_VALUE) {
                ratio = Short.MIN_VALUE / ((double) val);
                val = Short.MIN_VALUE;
            }
            // let the attenuation recover gradually toward 1.0
            if (ratio < 1.0) {
                ratio += (1.0 - ratio) / 32.0;
            }
            Audio1[i] = (short) val;
        }
    }
}
