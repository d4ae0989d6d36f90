/*
 * Turns an encoded request Bundle into an HTTP call. apiProcess takes encrypted_key, params and
 * sign out of the Bundle, builds a query-string URL from the remaining entries with buildUrl, and
 * posts the three removed fields through CreditHttpClient, returning the raw response text. The
 * static baseExtModel is shared by every coder: buildBaseExtModel fills its device_token, and the
 * coders serialize it into ext_params. Subclasses implement process and set requestCode, which
 * getCode reads back.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.elmevik.apmobilesecuritysdk.face.DeviceTokenInfo;
import com.android.moblie.zmxy.antgroup.creditsdk.http.CreditHttpClient;
import com.android.moblie.zmxy.antgroup.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseApi {
	public static final String CHANNEL = "appsdk";
	protected int requestCode;
	public static final String CHARSET = "UTF-8";
	public static final String PLATFORM = "zmop";
	public static final String ENCRYPT_MODE = "aes";
	protected DeviceTokenInfo result;
	/**
	 * Shared by all coders and API objects; it starts as an empty model, so the coders' null
	 * checks pass even before buildBaseExtModel runs.
	 */
	public static BaseExtModel baseExtModel = new BaseExtModel();

	/**
	 * Only the four token fields of deviceToken are copied, into a new TokenResult on the shared
	 * model; a null deviceToken throws NullPointerException.
	 */
	public static BaseExtModel buildBaseExtModel(DeviceTokenInfo deviceToken, String appId, String appPublicKey, String aeskey, String vi) {
		baseExtModel.device_token = new TokenResult();
		baseExtModel.device_token.apdid = deviceToken.apdid;
		baseExtModel.device_token.apdidToken = deviceToken.apdidToken;
		baseExtModel.device_token.clientKey = deviceToken.clientKey;
		baseExtModel.device_token.umidToken = deviceToken.umidToken;
		return baseExtModel;
	}

	/**
	 * Mutates paramsMap: the three cipher fields are removed before buildUrl, so they travel in
	 * the request body and not in the URL, and buildUrl then removes base_url too. The Bundle
	 * should come from a coder's encode so that base_url is present; without it the URL is empty.
	 */
	public String apiProcess(Bundle paramsMap) {
		String resviewmodel;
		String sign;
		String url;
		String encrypted_key = paramsMap.getString("encrypted_key");
		paramsMap.remove("encrypted_key");

		String params = paramsMap.getString("params");
		paramsMap.remove("params");
		sign = paramsMap.getString("sign");
		paramsMap.remove("sign");
		url = buildUrl(paramsMap);
		Logger.get().d("dev_trace", "face url=" + url);
		Map<String, String> cipherMap = new HashMap<String, String>();
		cipherMap.put("params", params);
		cipherMap.put("sign", sign);
		cipherMap.put("encrypted_key", encrypted_key);
		CreditHttpClient creditHttpClient = new CreditHttpClient();
		resviewmodel = creditHttpClient.request(null, url, cipherMap);
		Logger.get().d("dev_trace", "base api result=" + resviewmodel);
		return resviewmodel;
	}

	/**
	 * Returns "" when paramsMap is null or lacks base_url. Otherwise it writes base_url and "?",
	 * removes base_url so it does not reappear as a query pair, and joins the remaining entries as
	 * key=value with URL-encoded values. For example, base URL B with method m and version 1.0
	 * gives B?method=m&version=1.0, with pair order following the Bundle's key iteration.
	 */
	public static String buildUrl(Bundle paramsMap) {
		StringBuilder sb = new StringBuilder();
		Logger.get().d("BaseApi1", String.valueOf(paramsMap));
		String url = "";
		boolean split = false;
		if (paramsMap != null && paramsMap.containsKey("base_url")) {
			Logger.get().d("BaseApi2", paramsMap.toString());
			sb.append(paramsMap.get("base_url")).append("?");
			paramsMap.remove("base_url");
			if (paramsMap != null) {
				Set<String> keys = paramsMap.keySet();
				for (String key : keys) {
					String value = CreditSdkConfig.urlEncode(paramsMap.getString(key));
					// Entries with an empty key or an empty encoded value are left out of the
					// query.
					if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
						continue;
					// split turns true after the first pair is written, so '&' only ever separates
					// pairs and never leads.
					if (split) {
						sb.append("&");
					} else {
						split = true;
					}
					sb.append(key).append("=").append(value);
				}
			}
			url = sb.toString();
		}
		return url;

	}

	public final int getCode() {
		return this.requestCode;
	}

	public abstract void process();
}
