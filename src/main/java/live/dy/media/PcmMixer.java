/*
 * Mixes 16-bit PCM in place into the first buffer, either by addition with a gain that drops on
 * clipping, or by adding two samples and subtracting their scaled product.
 */
package live.dy.media;

public class PcmMixer {
    public static void mixAudio(short[] sbuffer1, short[] sbuffer2) {
        if(sbuffer1 == null || sbuffer2 == null) {
            return;
        }
        int iminLen = Math.min(sbuffer1.length, sbuffer2.length);
        double fSample = 1.0;
        for(int i = 0; i < iminLen; i++){
            int a = sbuffer1[i];
            int b = sbuffer2[i];
            int mix = (int)((a + b) * fSample);
            if(mix > 32767) {
                // Example: 30000 + 10000 = 40000 clips to 32767 and sets the gain to about 0.819;
                // the gain then rises by 1/32 of its gap to 1, here to about 0.825.
                fSample = 32767.0 / mix; 
                mix = 32767; 
            }
            if(mix < -32768) {
                fSample  = -32768.0 / mix;
                mix = -32768;
            }
            if(fSample < 1.0) {
                fSample += (1.0 - fSample) / 32.0;
            }
            sbuffer1[i] = (short)mix;
        }
    }
    
    /**
     * len must not exceed either array; a = b = 16384 gives 32768 - 8192.25, stored as 24575.
     */
    public static void mixAudioFrames(final short a[], final short b[], final int len) {
        for (int i = 0; i < len; i++) {
            if (b[i] < 0 && a[i] < 0) {
                a[i] = (short) (b[i] + a[i] - (a[i] * b[i] / (-Math.pow(2, 15)) - 1));
            } else {
                a[i] = (short) (b[i] + a[i] - (a[i] * b[i] / (Math.pow(2, 15) - 1)));
            }
        }
    }
}
