/*
 * Loads the breakpad native library at most once and hands the native side a crash-dump directory
 * under external storage. Callers take the lazily created single instance from getInstance, whose
 * constructor triggers the load, then call init. init registers the handler and swallows the
 * UnsatisfiedLinkError thrown when the load had failed. The two dump callbacks only log the dump
 * name they receive.
 */
package com.example.breakpad.breakpadtest;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.logger.MasterLog;

public class BreakPadJava {
	private static boolean libraryLoaded = false;
	// 单例
	private static BreakPadJava instance = null;

	private static void loadBreakpadLibrary() {
		if (!libraryLoaded) {
			try {
				MasterLog.f("BreakPad", "loadLibrary breakpad");
				System.loadLibrary("breakpad");
				MasterLog.f("BreakPad", "loadLibrary breakpad end");
			} catch (Exception | UnsatisfiedLinkError e) {
				MasterLog.f("BreakPad", "System.breakpad fail");
			}
			// Set even when loading failed, so a failed load is never retried.
			libraryLoaded = true;
		}
	}

	private BreakPadJava() {
		loadBreakpadLibrary();
	}

	public static BreakPadJava getInstance() {
		if (instance == null) {
			instance = new BreakPadJava();
		}
		return instance;
	}

	private native void native_registerexceptionhandler(String strPath);

	public void registerCrashHandler() {
		// The path always ends in a slash, e.g. <external root>/sampleapp/crash/.
		String strDmpPath = Environment.getExternalStorageDirectory().getPath()
				+ "/sampleapp/crash/";
		Log.e("BreakPad", "strDmpPath " + strDmpPath);
		native_registerexceptionhandler(strDmpPath);
	}

	/**
	 * Registers the native crash handler; without the native library there is no handler to
	 * register and nothing happens.
	 */
	public void init() {
		try {
			registerCrashHandler();
		} catch (UnsatisfiedLinkError e) {
			MasterLog.f("BreakPad", "no native breakpad, crash handler not registered");
		}
	}

	public void onDumpCallBack(String DumpName, boolean bStaticDump) {
		MasterLog.f("DumpCallBack:dumpName:" + DumpName);
	}

	public static void onStaticDumpCallBack(String DumpName, boolean bStaticDump) {
		MasterLog.f("static  sucess sDumpCallBack:dumpName:"
				+ DumpName);

	}

}
