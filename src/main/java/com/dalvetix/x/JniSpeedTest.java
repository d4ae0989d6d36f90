/*
 * Wraps the native "speedtest" library. The constructor loads it once per process, and the start
 * and stop methods pass calls straight to native code. They log only when Debug is on.
 */
package com.dalvetix.x;

import com.orhanobut.logger.MasterLog;

public class JniSpeedTest {
	private static boolean Debug = false;
	/**
	 * Static, so it is shared by every instance. It is set after the first load attempt, so later
	 * constructions skip loading.
	 */
	private static boolean sIsLoadJni = false;
	private final String TAG = "ZC_JniSpeedTest";

	public JniSpeedTest() {
		LoadJni();
	}

	private static void LoadJni() {
		if (sIsLoadJni == false) {
            try {
                System.loadLibrary("speedtest");
            } catch (Exception e) {
                MasterLog.f("System Load SpeedTest Fail");
            }

            sIsLoadJni = true;
        }
    }

    public void start_speed_test(String server) {
        if (Debug) {
            MasterLog.c("server: " + server);
        }
        native_start_speed_test(server);
    }

    private native void native_start_speed_test(String server);

    public void stop_speed_test() {
        if (Debug) {
            MasterLog.c("stop_speed_test");
        }
        native_stop_speed_test();
    }

    private native void native_stop_speed_test();
}
