/*
 * Uploads a block of TCP log bytes as a multipart POST to the report URL taken from the traffic
 * policy when the job is built. getBody builds the form fields from the app config, SIM info and
 * SDK version plus a time-based authKey, then attaches the bytes as a file. The response is only
 * checked for the exact text success, and that only decides which debug line is logged.
 */
package com.tm.sdk.job;

import com.tm.core.base.DeviceInfo;
import com.tm.core.base.Logger2;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.DeviceState;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DigestUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 实现上报tcplog日志功能
 * 
 */
public class TcplogPacket extends BaseJob {
	private static final String TAG = "TcpLogReportJob";
	private final String reportUrl;
	private final DeviceInfo callback;
	private final byte[] logData;

	public TcplogPacket(DeviceInfo callback, byte[] logData) {
		super(TcplogPacket.class.getSimpleName());
		this.callback = callback;
		this.logData = logData;
		// Captured once, so a later policy change does not affect a job already built.
		this.reportUrl = ProxyManager.getNetworkSettings().getTrafficPolicy().getReportUrl();
	}

	@Override
	protected final String getUrl() {
		return this.reportUrl;
	}

	@Override
	protected final void onFailure(int errorCode, String errorMessage) {
		if (this.callback != null) {
			DeviceInfo callback = this.callback;
		}
	}

	@Override
	protected final void onResponse(String response) {
		try {
			// A null response throws here, and the Throwable catch swallows it.
			if (response.equals("success")) {
				Logger2.debug(TAG, "report success");
				if (this.callback != null) {
					DeviceInfo callback = this.callback;
				}
			} else {
				Logger2.debug(TAG, "report failture");
				if (this.callback != null) {
					DeviceInfo callback = this.callback;
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	protected final String getMethod() {
		return "POST";
	}

	@Override
	protected final HttpEntity getBody() {
		AppConfig2 config = ProxyManager.getAppConfig();
		DeviceState state = ProxyManager.getSimInfo();
		String packageName = config.getPackageName();
		String timeMills = String.valueOf(new Date().getTime());
		// authKey is the MD5 hex of the millisecond timestamp, a fixed string and the package
		// name, joined in that order. The timestamp field sends the same value.
		String digest = DigestUtil.md5Hex(
				(timeMills + "YOUR_AUTH_SECRET" + packageName)
						.getBytes());
		MultipartBody multipartBody = null;

		try {
			Map<String, String> reportParams = new HashMap<String, String>();
			reportParams.put("packageName", packageName);
			reportParams.put("timestamp", timeMills);
			reportParams.put("authKey", digest);
			reportParams.put("codec", "gzip");
			reportParams.put("imei", state.getImei());
			reportParams.put("appVersion", config.getAppVersion());
			reportParams.put("sdkVersion", ProxyManager.getSdkVersion());
			reportParams.put("type", "wspx-tcp");
			Logger2.debug(TAG, "report content: " + reportParams.toString());
			multipartBody = new MultipartBody();

			// HashMap order is unspecified, so the order of the form fields may vary between
			// requests.
			for (Map.Entry<String, String> filedItem : reportParams.entrySet()) {
				multipartBody.addField(filedItem.getKey(), filedItem.getValue());
			}

			// logData is attached as given under the name tcplog.gzip; the codec field declares it
			// gzip.
			multipartBody.addFile("filename", "tcplog.gzip", logData, true);
		} catch (Exception e) {
			// The body is null if any field lookup or part construction throws.
			return null;
		}

		return multipartBody;
	}
}
