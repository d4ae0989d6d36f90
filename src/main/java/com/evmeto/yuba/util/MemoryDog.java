/*
 * Once startListener is called, checks heap use every five seconds on the main thread. It notifies
 * the LowMemListener whenever the heap has grown to at least 60% of its maximum while 20 MB or
 * less is free. All state is static, and the check reposts itself indefinitely.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MemoryDog {
    private static final String TAG = "MemoryDog";
    private static Context mContext;
    private static LowMemListener mListener;
    private static Handler mHandler;
    private static Runnable memCheck = new Runnable() {
        @Override
        public void run() {
            if (checkLowMemory() && mListener != null) {
                mListener.onLowMem();
            }
            mHandler.postDelayed(this, 5000);
        }
    };

    private MemoryDog () {

    }

    private MemoryDog sInstance;

    private MemoryDog getInstance() {
        if (sInstance == null) sInstance = new MemoryDog();
        return sInstance;
    }

    private static boolean checkLowMemory() {
        long max = (int) (Runtime.getRuntime().maxMemory()) / 1024 / 1024;
        long total = (int) (Runtime.getRuntime().totalMemory()) / 1024 / 1024;
        long free = (int) (Runtime.getRuntime().freeMemory()) / 1024 / 1024;
        if (total >= max * 0.6f && free <= 20) {
            return true;
        }
        return false;
    }

    /**
     * The first check runs one second after this call. Each call posts memCheck again, so repeated
     * calls add further polling chains.
     */
    public static void startListener(Context ctx, LowMemListener listener) {
        mContext = ctx;
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(memCheck, 1000);
    }

    public interface LowMemListener {
        void onLowMem();
    }
}
