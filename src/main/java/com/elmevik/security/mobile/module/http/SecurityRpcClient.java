/*
 * Singleton that reaches the device-security backend through three RPC proxies, built once from
 * one endpoint config, for bug-track logging, device-data reporting and app-list commands.
 * getAppList and collectLog call their proxies directly and turn failures into null or false.
 * reportDeviceData runs the report on a DeviceDataReportTask thread and waits by polling the
 * static latestReportResult while holding REPORT_LOCK, so report calls run one at a time.
 * SecurityRpcClientV2 wraps this class.
 */
package com.elmevik.security.mobile.module.http;

import android.content.Context;
import android.util.Log;

import com.elmevik.android.phone.mrpc.core.DefaultRpcProxyFactory;
import com.elmevik.android.phone.mrpc.core.RpcProxyConfig;
import com.elmevik.android.phone.mrpc.core.RpcProxyFactory;
import com.elmevik.security.mobile.module.commonutils.ErrorReporter;
import com.elmevik.security.mobile.module.commonutils.StringUtils;
import com.elmevik.security.mobile.module.http.constant.SdkConstants;
import com.elmevik.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.elmevik.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.elmevik.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.elmevik.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityRpcClient implements SecurityRpcApi {
	private static SecurityRpcClient instance = null;
	private Context context = null;
	private RpcProxyFactory rpcFactory = null;
	private BugTrackMessageService bugTrackService = null;
	DeviceDataReportService deviceDataService = null;
	private AppListCmdService appListService = null;

	/**
	 * If proxy creation throws, the error is reported and the proxies not yet created stay null;
	 * later calls then yield null or false.
	 */
	private SecurityRpcClient(Context context) {
		this.context = context;
		try {
			RpcProxyConfig config = new RpcProxyConfig();
			config.setEndpoint(SdkConstants.getEndpoint());
			rpcFactory = new DefaultRpcProxyFactory(context);
			bugTrackService = rpcFactory.createProxy(BugTrackMessageService.class,
					config);
			deviceDataService = rpcFactory.createProxy(
					DeviceDataReportService.class, config);
			this.appListService = rpcFactory.createProxy(
					AppListCmdService.class, config);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Synchronized so that only one instance is built; the Context from the first call is kept and
	 * later Contexts are ignored.
	 */
	public static synchronized SecurityRpcClient getInstance(
			Context context) {
		if (instance == null) {
			instance = new SecurityRpcClient(context);
		}
		return instance;
	}
	
	@Override
	public AppListResult getAppList(String os, String userId, String token,
			String apdid) {
		// Any exception from the proxy call, including one from a null appListService, leaves res
		// null.
		AppListCmdResult res = null;
		try {
			AppListCmdRequest request = new AppListCmdRequest();
			request.os = os;
			request.apdid = apdid;
			request.userId = userId;
			request.token = token;
			res = appListService.getAppListCmd(request);
		} catch (Exception e) {
		}

		return res;
	}

	/**
	 * Written by the report task and polled by reportDeviceData; one static slot is shared by all
	 * callers, so calls are serialized on REPORT_LOCK.
	 */
	static volatile DeviceDataReportResult latestReportResult;

	private static final Object REPORT_LOCK = new Object();

	@Override
	public DeviceDataReportResult reportDeviceData(
			DeviceDataReportRequest request) {
		if (null == request) {
			return null;
		}
		synchronized (REPORT_LOCK) {
			if (deviceDataService != null) {
				try {
					// Cleared before the task starts so that a result left by an earlier call
					// cannot end this wait at once.
					latestReportResult = null;
					new Thread(new DeviceDataReportTask(this, request)).start();

					// poll until the report thread publishes a result, for at most 300 s
					int timeout = 300000;
					// With 50 ms steps the counter goes from 300000 down to 0 inclusive, allowing
					// at most 6001 sleeps. If the task never publishes, null is returned; an
					// interrupted sleep is caught and reported.
					while (latestReportResult == null && timeout >= 0) {
						Thread.sleep(50);
						timeout -= 50;
					}
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}

			// Read while the lock is still held, so no other report call can clear the slot first.
			return latestReportResult;
		}
	}

	@Override
	public boolean collectLog(String log) {
		boolean result = false;
		// A blank log or a missing proxy skips the call and returns false.
		if (!StringUtils.isBlank(log) && bugTrackService != null) {
			Log.d("APSecuritySdk", "msg:" + log);
			String s = null;
			try {
				s = bugTrackService.logCollect(StringUtils.toLogPayload(log));
			} catch (Exception e) {
			}

			if (!StringUtils.isBlank(s)) {
				try {
					JSONObject json = new JSONObject(s);
					// The response must be a JSON object with a boolean success entry; a missing
					// key throws JSONException, which is reported and mapped to false.
					result = (Boolean) json.get("success");
				} catch (JSONException e) {
					result = false;
					ErrorReporter.report(e);
				}
			}

			Log.d("APSecuritySdk", "msg:" + s);
		}

		return result;
	}
}
