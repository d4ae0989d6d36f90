/*
 * Loads the native "avformat" library when the first instance is built; a failure is only logged,
 * and no later instance retries it.
 */
package com.evmeto.lib.xdanmuku.x;

import com.orhanobut.logger.MasterLog;

public class JniAvFormat {
    private static final String TAG = "ZC_avformat";
    private static boolean loaded = false;
    private static void loadNativeLibrary() {
        if(!loaded) {
            try {
                System.loadLibrary("avformat");
            }
            catch (Exception | UnsatisfiedLinkError e) {
                MasterLog.f("System.loadLibrary失败");
            }
            loaded = true;
        }
    }
    public JniAvFormat() {
        loadNativeLibrary();
    }
}
