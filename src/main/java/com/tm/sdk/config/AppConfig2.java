/*
 * Holds the app's identity and environment values as plain settable fields, and derives the access
 * log path and device lookups from them. Only the context passed to the constructor is fixed;
 * every other field stays null until its setter is called. setLogDir must run before getAccesslog,
 * which otherwise builds its path from a null directory.
 */
package com.tm.sdk.config;

import android.content.Context;

import com.tm.sdk.utils.DeviceInfoUtil;

import java.io.File;

/**
 * app配置信息
 * 
 */
public final class AppConfig2 {
	/**
	 * Kept only for the DeviceInfoUtil lookups in getWorkDir and getTrafficStats.
	 */
	private final Context context;
	private String packageName;
	private String appVersion;
	private String appKey;
	private String channel;
	private String imei;

	private String logDir;
	private String carrier;
	private String sdkVersion;

	/**
	 * 构造函数
	 */
	public AppConfig2(Context context) {
		this.context = context;
	}

	/**
	 * 取得appKey
	 */
	public final String getAppKey() {
		return this.appKey;
	}

	/**
	 * 设置appKey
	 */
	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * 取得appVersion
	 */
	public final String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * 设置appVersion
	 */
	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * 取得渠道
	 */
	public final String getChannel() {
		return this.channel;
	}

	/**
	 * 设置渠道
	 */
	public final void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * 取得包名
	 */
	public final String getPackageName() {
		return this.packageName;
	}

	/**
	 * 设置包名
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 取得Imei
	 */
	public final String getImei() {
		return this.imei;
	}

	/**
	 * 设置Imei
	 */
	public final void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * 取得运营商
	 */
	public final String getCarrier() {
		return this.carrier;
	}

	/**
	 * 设置运营商
	 */
	public final void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * 取得sdk版本
	 */
	public final String getSdkVersion() {
		return this.sdkVersion;
	}

	/**
	 * 设置sdk版本
	 */
	public final void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * 取得Log的目录
	 */
	public final String getLogDir() {
		return this.logDir;
	}

	/**
	 * 设置Log的目录，目录不存在时创建
	 */
	public final void setLogDir(String logDir) {
		this.logDir = logDir;

		File file = new File(this.logDir);
		if (!file.exists()) {
			try {
				// mkdirs also creates missing parent directories. Its boolean result is not
				// checked, so only a thrown exception replaces the stored path with an empty
				// string.
				file.mkdirs();
			} catch (Exception ex) {
				this.logDir = "";
			}
		}
	}

	/**
	 * The app id sent to the proxy is its appKey.
	 */
	public final String getAppId() {
		return this.appKey;
	}

	/**
	 * The tunnel writes its access log into the log directory, where AccessLogReporter reads it.
	 */
	public final String getAccesslog() {
		return this.logDir + File.separator + "access.log";
	}

	/**
	 * Not derived from logDir: the working directory comes from the context through DeviceInfoUtil
	 * on each call.
	 */
	public final String getWorkDir() {
		return DeviceInfoUtil.getFilesDirPath(this.context);
	}

	/**
	 * 取得流量的信息
	 */
	public final long[] getTrafficStats() {
		return DeviceInfoUtil.getTrafficStats(this.context);
	}
}
