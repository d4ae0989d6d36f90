package live;

import android.util.Log;

/**
 * Loading of the recorder's native library and the switches of its native log. Without the
 * library (it is not shipped with this build) the engine runs its Java side only and logs to
 * logcat alone.
 */
public class NativeConfig {
    private static final String TAG = "ZC_JAVA_NativeConfig";
    private static final String LIBRARY = "RecordEngine";

    /**
     * Raises the native log level from 2 to 5 (see RecordEngine).
     */
    public static boolean traceEnabled = false;

    private static boolean attempted;
    private static boolean loaded;

    /**
     * Tried once per process; a missing library is logged and remembered.
     */
    public static synchronized void loadLibrary() {
        if (attempted) {
            return;
        }
        attempted = true;
        try {
            System.loadLibrary(LIBRARY);
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
            Log.w(TAG, "native library " + LIBRARY + " not loaded: " + e.getMessage());
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Native logging needs the library.
     */
    public static boolean isLogEnabled() {
        return loaded;
    }
}
