/*
 * Holds one app-wide speed-test client. The first use starts a dedicated background thread and the
 * native wrapper. Start requests are queued onto that thread, and text reported back is logged and
 * forwarded to the registered listener.
 */
package com.dalvetix.x;

import android.os.Handler;
import android.os.HandlerThread;

import com.orhanobut.logger.MasterLog;

public class SpeedTestClient {
    private static final String TAG = "ZC_SpeedTestClient";
    private static SpeedTestClient speedTestClient = null;
    private JniSpeedTest jniSpeedTest = null;
    private Handler mHandler;

    private SpeedTestListener mOnSpeedTestRecvListener = null;

    private SpeedTestClient() {
        HandlerThread thread = new HandlerThread("SpeedTest");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        jniSpeedTest = new JniSpeedTest();
    }

    public static SpeedTestClient getInstance() {
        if (speedTestClient == null) {
            speedTestClient = new SpeedTestClient();
        }
        return speedTestClient;
    }

    public void StartSpeedTest(final String server) {
        // Runs the native start on the SpeedTest thread, so the caller returns once the request is
        // queued. Queued starts run one after another.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                jniSpeedTest.start_speed_test(server);
            }
        });
    }

    public void StopSpeedTest() {
        // Called directly rather than posted, so a stop does not wait behind a start still running
        // on the handler thread.
        jniSpeedTest.stop_speed_test();
    }

    public void setListener(SpeedTestListener listener) {
        mOnSpeedTestRecvListener = listener;
    }

    //接收speedtest中jni传过来的字符串
    public void printSpeedTestInfo(String str) {
        MasterLog.c(str);
        // setListener must have been called before any text arrives, because the listener is used
        // without a null check.
        mOnSpeedTestRecvListener.onSpeedInfoReceived(str);
    }
}
