/*
 * Parses a JSON configuration string into an existing NetworkSettings object, overwriting values
 * whose keys are present and mostly keeping the current ones otherwise. parseConfig reads the
 * top-level keys, gives each network-type sub-object of the optimization section to
 * applyOptimizeConfig for the matching profile, Base64-decodes three regex strings and converts
 * arrays through toStringList and toIntArray. Each key is paired with its setter only inside
 * parseConfig. After updating the settings it pushes the proxy retry value to the core service
 * when ProxyManager returns one.
 */
package com.tm.sdk.config2;

import android.text.TextUtils;
import android.util.Base64;

import com.mato.android.matoid.service.mtunnel.MTunnel.ProxyType;
import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.ProxyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListUtil {
	// main Json Key
	private static final String KEY_LOG_POLICY = "logPolicy";
	private static final String KEY_ANALYSIS_POLICY = "analysisPolicy";
	private static final String KEY_OPTIMIZATION_POLICY = "optimizationPolicy";
	private static final String KEY_TIME_OUT = "timeOut";
	private static final String KEY_NORMAL_TIMER = "normalTimer";
	private static final String KEY_ABNORMAL_TIMER = "abnormalTimer";
	private static final String KEY_AUTH_INTERVAL = "authInterval";
	private static final String KEY_EXPIRED_TIME = "expiredTime";
	private static final String KEY_ENABLE_DEBUG_LOG = "enableDebugLog";
	private static final String KEY_REQUEST_COUNT = "requestCount";

	// logPolicy Json Key
	private static final String KEY_NUM = "num";
	private static final String KEY_TOTAL_NUM = "totalNum";
	private static final String KEY_REPORT_URL = "reportUrl";

	// 四种网络类型从Json获取数据的Key
	private static final String KEY_4G = "_4g";
	private static final String KEY_3G = "_3g";
	private static final String KEY_2G = "_2g";
	private static final String KEY_WIFI = "wifi";

	// optimizationPolicy Json Key
	private static final String KEY_SERVICE_TYPE = "serviceType";
	private static final String KEY_WSP_INIT_WINDOW = "wspInitWindow";
	private static final String KEY_PROTOCOL = "protocol";
	private static final String KEY_CACHE_PEER_HOST = "cachePeerHost";
	private static final String KEY_CACHE_PEER_PORT = "cachePeerPort";
	private static final String KEY_CACHE_UDP_PEER_HOSTS = "cacheUDPPeerHosts";
	private static final String KEY_CACHE_UDP_PEER_PORT = "cacheUDPPeerPort";
	private static final String KEY_COMPRESSION_POLICY = "compressionPolicy";
	private static final String KEY_COMPRESSION_TYPE = "compressionType";
	private static final String KEY_SHOW_TOAST = "showToast";
	private static final String KEY_USE_HOST_SUFFIX = "useHostSuffix";
	private static final String KEY_USE_WMP = "useWmp";

	private static final String KEY_ENABLE_SDK = "enableSDK";
	private static final String KEY_COMPRESS_BODY = "compressBody";

	private static final String KEY_ALWAYS_BACK_SOURCE = "alwaysBackSource";
	private static final String KEY_FILTERED_URL_REGEX = "filteredUrlRegex";
	private static final String KEY_CRASH_LOG_REPORT_URL = "crashLogReportUrl";
	private static final String KEY_RECV_TIME_OUT = "recvTimeOut";
	private static final String KEY_HTTP_READ_TIMEOUT = "httpReadTimeout";
	private static final String KEY_ALLOWED_URL_REGEX = "allowedUrlRegex";

	private static final String KEY_BYPASS_GZIP = "bypassGzip";

	private static final String KEY_FORCE_GZIP = "forceGzip";
	private static final String KEY_FORCE_WSG_DECODE = "forceWsgDecode";

	private static final String KEY_PREFETCH_CONTROL = "prefetchControl";
	private static final String KEY_SPECIAL_CONNECT_REGEX = "specialConnectRegex";
	private static final String KEY_PACKAGE_SUFFIX = "packageSuffix";
	private static final String KEY_DELETE_EXIF = "deleteExif";
	private static final String KEY_NODE_LIST = "nodeList";
	private static final String KEY_PROBE_TYPE = "probeType";
	private static final String KEY_PROBE_URL_LIST = "probeUrlList";

	// Util
	private static final String TAG = "MaaConfigParser";

	/**
	 * Every member is static, so no instance is needed to parse.
	 */
	protected JsonListUtil() {
	}

	/**
	 * Base64解码
	 */
	private static String decodeBase64(String base64String) {
		// Returns null for null input or when Base64.DEFAULT decoding throws, with the error
		// logged; otherwise the decoded bytes become a String in the platform default charset.
		String base;
		if (base64String == null) {
			return null;
		}
		base = null;
		try {
			byte[] base64 = Base64.decode(base64String, Base64.DEFAULT);
			base = new String(base64);
		} catch (Throwable t) {
			Logger2.error(TAG, "decode from base64 error: " + t.getMessage());
		}
		return base;
	}

	/**
	 * Each key present in optimizationObject is copied into config, with the config's current
	 * value as the optX fallback, so an absent or non-convertible key leaves that value unchanged.
	 * A null config or object logs a warning and changes nothing. The compression type goes
	 * through its int code: ProxyType.fromValue gets either the JSON int or the current type's
	 * code.
	 */
	private static void applyOptimizeConfig(NetworkConfig config, JSONObject optimizationObject) {
		if (config == null || optimizationObject == null) {
			Logger2.warn(TAG, "IllegalArgument optimizeObject is null");
			return;
		}
		config.setCompressionPolicy(optimizationObject.optInt(KEY_COMPRESSION_POLICY, config.getCompressionPolicy()));
		config.setProtocol(optimizationObject.optInt(KEY_PROTOCOL, config.getProtocol()));
		config.setCompressionType(ProxyType.fromValue(optimizationObject.optInt(KEY_COMPRESSION_TYPE, config.getCompressionType().getCode())));
		String cachePeerHost = optimizationObject.optString(KEY_CACHE_PEER_HOST, config.getCachePeerHost());

		// The single host string is wrapped in a one-element list. setCachePeerHosts then restarts
		// the rotation and makes that host current, which replaces any earlier multi-host list.
		List<String> cachePeerHostList = new ArrayList<>();
		cachePeerHostList.add(cachePeerHost);
		config.setCachePeerHosts(cachePeerHostList);

		config.setCachePeerPort(optimizationObject.optInt(KEY_CACHE_PEER_PORT, config.getCachePeerPort()));

		// The cacheUDPPeerHosts key is read here as one string, not as an array, and takes the
		// same one-element list path as the TCP host.
		String cacheUDPPeerHost = optimizationObject.optString(KEY_CACHE_UDP_PEER_HOSTS, config.getCacheUDPPeerHost());
		List<String> cacheUDPPeerHostList = new ArrayList<>();
		cacheUDPPeerHostList.add(cacheUDPPeerHost);
		config.setCacheUDPPeerHosts(cacheUDPPeerHostList);

		config.setCacheUDPPeerPort(optimizationObject.optInt(KEY_CACHE_UDP_PEER_PORT, config.getCacheUDPPeerPort()));
		config.setForceGzip(optimizationObject.optBoolean(KEY_FORCE_GZIP, config.isForceGzip()));
		config.setForceWsgDecode(optimizationObject.optBoolean(KEY_FORCE_WSG_DECODE, config.isForceWsgDecode()));
		config.setUseHostSuffix(optimizationObject.optBoolean(KEY_USE_HOST_SUFFIX, config.isUseHostSuffix()));
		config.setAlwaysBackSource(optimizationObject.optBoolean(KEY_ALWAYS_BACK_SOURCE, config.isAlwaysBackSource()));
		config.setWspInitWindow(optimizationObject.optInt(KEY_WSP_INIT_WINDOW, config.getWspInitWindow()));
		config.setUseWmp(optimizationObject.optBoolean(KEY_USE_WMP, config.isUseWmp()));
	}

	/**
	 * Maps num to the retry count, reportUrl to the label and totalNum to the timeout seconds,
	 * each falling back to the current value; this matches the logPolicy handling in parseConfig.
	 */
	private static void applyLogPolicy(TrafficPolicy trafficPolicy, JSONObject logPolicyObject) {
		trafficPolicy.setRetryCount(logPolicyObject.optInt(KEY_NUM, trafficPolicy.getRetryCount()));
		trafficPolicy.setLabel(logPolicyObject.optString(KEY_REPORT_URL, trafficPolicy.getLabel()));
		trafficPolicy.setTimeoutSeconds(logPolicyObject.optInt(KEY_TOTAL_NUM, trafficPolicy.getTimeoutSeconds()));
	}

	private static void applyNetworkPolicies(NetworkSettings networkSettings, JSONObject networkPoliciesObject) {
		applyOptimizeConfig(networkSettings.getProfile(2), networkPoliciesObject.optJSONObject(KEY_2G));
		applyOptimizeConfig(networkSettings.getProfile(3), networkPoliciesObject.optJSONObject(KEY_3G));
		applyOptimizeConfig(networkSettings.getProfile(4), networkPoliciesObject.optJSONObject(KEY_4G));
		applyOptimizeConfig(networkSettings.getProfile(1), networkPoliciesObject.optJSONObject(KEY_WIFI));
	}

	/**
	 * 解析配置util方法
	 *
	 * @param jsonString 配置文本信息
	 * @return true: 配置解析成功. false: 配置解析失败.
	 */
	public static boolean parseConfig(NetworkSettings settings, String jsonString) {
		// Returns false only for a null or empty string, or for text that JSONObject rejects; past
		// that point every section is optional and the result is true. For example,
		// {"logPolicy":{"num":3}} sets the polling retry count to 3, keeps that policy's label and
		// timeout, and returns true.
		if (TextUtils.isEmpty(jsonString)) {
			Logger2.warn(TAG, "configuration is empty");
			return false;
		}
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			Logger2.error(TAG, "failed to create JSONObject: " + e.getMessage());
			return false;
		}

		// The polling TrafficPolicy is updated in place, so a partial logPolicy section changes
		// only the keys it contains.
		JSONObject logPolicyObject = json.optJSONObject(KEY_LOG_POLICY);
		if (logPolicyObject != null) {
			TrafficPolicy trafficPolicy = settings.getPollingSettings();
			trafficPolicy.setRetryCount(logPolicyObject.optInt(KEY_NUM, trafficPolicy.getRetryCount()));
			trafficPolicy.setLabel(logPolicyObject.optString(KEY_REPORT_URL, trafficPolicy.getLabel()));
			trafficPolicy.setTimeoutSeconds(logPolicyObject.optInt(KEY_TOTAL_NUM, trafficPolicy.getTimeoutSeconds()));
		}

		settings.setTimestamp(json.optLong(KEY_EXPIRED_TIME, settings.getTimestamp()));
		settings.setDetectMode(json.optInt(KEY_ANALYSIS_POLICY, settings.getDetectMode()));
		settings.setNetworkType(json.optInt(KEY_SERVICE_TYPE, settings.getNetworkType()));
		settings.setEnabled(json.optBoolean(KEY_SHOW_TOAST, settings.isEnabled()));

		// The sub-objects map to profiles as follows: _2g to profile 2, _3g to 3, _4g to 4 and
		// wifi to 1. A missing sub-object reaches applyOptimizeConfig as null, which only logs a
		// warning and leaves that profile as it was.
		JSONObject optimizationPolicyObject = json.optJSONObject(KEY_OPTIMIZATION_POLICY);
		if (optimizationPolicyObject != null) {
			applyOptimizeConfig(settings.getProfile(2), optimizationPolicyObject.optJSONObject(KEY_2G));
			applyOptimizeConfig(settings.getProfile(3), optimizationPolicyObject.optJSONObject(KEY_3G));
			applyOptimizeConfig(settings.getProfile(4), optimizationPolicyObject.optJSONObject(KEY_4G));
			applyOptimizeConfig(settings.getProfile(1), optimizationPolicyObject.optJSONObject(KEY_WIFI));
		}

		// optString returns an empty string rather than null for a missing key, so the null branch
		// here and in the two decodes below is reached only when Base64 decoding throws. In that
		// case the current setting is kept.
		String sAllowedUrlRegex = decodeBase64(json.optString(KEY_ALLOWED_URL_REGEX));
		if (sAllowedUrlRegex != null) {
			settings.setWifiName(sAllowedUrlRegex);
		} else {
			Logger2.error(TAG, "Field to base64 decode allowed url regex");
		}

		String decodeFilteredUrlRegex = decodeBase64(json.optString(KEY_FILTERED_URL_REGEX));
		if (decodeFilteredUrlRegex != null) {
			settings.setServerPattern(decodeFilteredUrlRegex);
		} else {
			Logger2.error(TAG, "Field to base64 decode filtered url regex");
		}

		String decodeSpecialConnectRegex = decodeBase64(json.optString(KEY_SPECIAL_CONNECT_REGEX));
		if (decodeSpecialConnectRegex != null) {
			settings.setPingUrl(decodeSpecialConnectRegex);
		} else {
			Logger2.error(TAG, "Field to base64 decode special conn regex");
		}

		settings.setCellId(json.optInt(KEY_HTTP_READ_TIMEOUT, settings.getCellId()));
		settings.setLac(json.optInt(KEY_RECV_TIME_OUT, settings.getLac()));
		settings.setSampleRate(json.optInt(KEY_BYPASS_GZIP, settings.getSampleRate()));
		settings.setImsi(json.optString(KEY_CRASH_LOG_REPORT_URL, settings.getImsi()));

		settings.setUploadEnabled(json.optBoolean(KEY_DELETE_EXIF, settings.isUploadEnabled()));
		settings.setReportUrl(json.optString(KEY_PACKAGE_SUFFIX, settings.getReportUrl()));
		settings.setDebug(json.optBoolean(KEY_PREFETCH_CONTROL, settings.isDebug()));
		settings.setCellScan(json.optBoolean(KEY_COMPRESS_BODY, settings.isCellScan()));
		settings.setWifiScan(json.optBoolean(KEY_ENABLE_SDK, settings.isWifiScan()));
		// These arrays have no fallback to the current value: a missing ignoredTcpPorts or
		// ignoredUdpPorts array becomes an empty int[] and replaces the previous levels.
		settings.setBandwidthLevels(JsonListUtil.toIntArray(json.optJSONArray("ignoredTcpPorts")));
		settings.setLatencyLevels(JsonListUtil.toIntArray(json.optJSONArray("ignoredUdpPorts")));

		// The probe type is read only when nodeList is a non-empty array, and it then defaults to
		// 0 rather than to the current value. An absent, non-array or empty nodeList resets it to
		// 0 as well.
		Collector collector = settings.getCollector();
		JSONArray jsonArray = json.optJSONArray(KEY_NODE_LIST);
		if (jsonArray != null && jsonArray.length() > 0) {
			// the parsed lists are not stored
			JsonListUtil.toStringList(jsonArray);
			collector.probeType = json.optInt(KEY_PROBE_TYPE, 0);
			if (collector.probeType == 1 && json.optJSONArray(KEY_PROBE_URL_LIST) != null) {
				JsonListUtil.toStringList(json.optJSONArray(KEY_PROBE_URL_LIST));
			}
		} else {
			collector.resetProbeType();
		}

		settings.setUploadInterval(json.optInt(KEY_AUTH_INTERVAL, settings.getUploadInterval()));
		settings.setTimeoutLimit(json.optInt(KEY_NORMAL_TIMER, settings.getTimeoutLimit()));
		settings.setRefreshInterval(json.optInt(KEY_ABNORMAL_TIMER, settings.getRefreshInterval()));
		settings.setMaxAttempts(json.optInt(KEY_REQUEST_COUNT, settings.getMaxAttempts()));
		settings.setMinSamples(json.optInt(KEY_TIME_OUT, settings.getMinSamples()));

		// cachePeerHostPub replaces the proxy hosts only when it is a non-empty array; an absent,
		// empty or non-array value keeps the current list.
		JSONArray cachePeerHostPub = json.optJSONArray("cachePeerHostPub");
		if (cachePeerHostPub != null && cachePeerHostPub.length() > 0) {
			settings.setProxyHosts(JsonListUtil.toStringList(cachePeerHostPub));
		}

		// The enableDebugLog value is stored as proxy retries before the push. This way the core
		// service receives the value just parsed, or the kept value when the key is absent.
		settings.setProxyRetries(json.optInt(KEY_ENABLE_DEBUG_LOG, settings.getProxyRetries()));
		if (ProxyManager.getCoreService() != null) {
			ProxyManager.getCoreService().setProxyRetries(settings.getProxyRetries());
		}
		return true;

	}

	/**
	 * Forwards to parseConfig with the same arguments and returns its result.
	 */
	public static boolean parse(NetworkSettings settings, String jsonString) {
		return parseConfig(settings, jsonString);
	}

	/**
	 * Builds a new list in array order and skips elements that getString throws on, so the result
	 * can be shorter than the array. json must not be null, because length() is called on it
	 * directly.
	 */
	public static List<String> toStringList(JSONArray json) {
		List<String> content = new ArrayList<>();
		for (int i = 0; i < json.length(); i++) {
			String element;
			try {
				element = json.getString(i);
			} catch (JSONException ignored) {
				continue;
			}
			content.add(element);
		}
		return content;
	}

	/**
	 * A null array gives an empty int[]. Otherwise the result has exactly json.length() slots, and
	 * a slot whose element getInt rejects stays 0, so positions line up with the JSON: [80, "x",
	 * 443] gives {80, 0, 443}.
	 */
	public static int[] toIntArray(JSONArray json) {
		int[] content;
		if (json == null) {
			content = new int[0];
		} else {
			content = new int[json.length()];
			for (int i = 0; i < json.length(); i++) {
				try {
					content[i] = json.getInt(i);
				} catch (JSONException ignored) {
				}
			}
		}
		return content;
	}

}
