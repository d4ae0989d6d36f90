package live.transcoder.yuv;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * The native frame converter of the transcoder: scales a decoded 4:2:0 frame to the output size,
 * draws the overlay picture on it and writes it in the encoder's layout. One converter per
 * process. Without the native library (not shipped with this build) init fails, so a transcode
 * that needs it ends with an error.
 */
public class YUVCore {

    private static final String TAG = "YUVCore";
    private static final String LIBRARY = "YUVCore";

    private static boolean loaded;

    static {
        try {
            System.loadLibrary(LIBRARY);
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
            Log.w(TAG, "native library " + LIBRARY + " not loaded: " + e.getMessage());
        }
    }

    /**
     * True between a successful init and release.
     */
    public static boolean initialized = false;

    /**
     * format: 2 for planar, 1 for semi-planar input. overlayParams places the overlay (x, y,
     * width, height on the output frame); a null overlay draws none.
     */
    public static synchronized boolean init(int inputWidth, int inputHeight, int outputWidth, int outputHeight,
                                            Bitmap overlay, int[] overlayParams, int format) {
        if (!loaded) {
            return false;
        }
        initialized = nativeInit(inputWidth, inputHeight, outputWidth, outputHeight, overlay, overlayParams, format) == 0;
        return initialized;
    }

    public static synchronized void convert(byte[] input, byte[] output) {
        if (initialized) {
            nativeConvert(input, output);
        }
    }

    public static synchronized void release() {
        if (initialized) {
            nativeRelease();
            initialized = false;
        }
    }

    private static native int nativeInit(int inputWidth, int inputHeight, int outputWidth, int outputHeight,
                                         Bitmap overlay, int[] overlayParams, int format);

    private static native void nativeConvert(byte[] input, byte[] output);

    private static native void nativeRelease();
}
