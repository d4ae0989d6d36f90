package live.dy.util;

/**
 * The PCM mixer of live.dy.media under the name the transcoder uses: mix adds b into a in place.
 */
public class PcmMixer extends live.dy.media.PcmMixer {

    public static void mix(short[] a, short[] b) {
        mixAudio(a, b);
    }
}
