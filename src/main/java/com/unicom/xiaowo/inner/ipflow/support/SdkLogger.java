/*
 * Writes Android log lines under one tag. Debug output depends on a static flag set by the first
 * getInstance call and by later setDebug calls, while info and error always log.
 */
package com.unicom.xiaowo.inner.ipflow.support;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 日志工具，单例模式
 **/
public class SdkLogger{
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SdkLogger instance = null;

	private static boolean debugEnabled = false;

	private SdkLogger(boolean isDebug){
		debugEnabled = isDebug;
	}
	
	/**
	 * isDebug takes effect only when the instance is first created; later calls return the
	 * existing instance and ignore the argument.
	 */
	protected static SdkLogger getInstance(boolean isDebug){
		if(instance == null){
			instance = new SdkLogger(isDebug);
		}
		return instance;
	}

	protected void setDebug(boolean isDebug){
		debugEnabled = isDebug;
	}

	public static void debug(String log){	
		if (debugEnabled) {               	
			Log.d("ipflow_sdk", log);
		}			
	}

	public static void info(String log){	
		Log.i("ipflow_sdk", "log debug out:" + log);
	}

	public static void error(String log){	
		Log.e("ipflow_sdk", log);
	}
	
}
