/*
 * Builds the request Bundle for "zhima.customer.certify.apply", version 1.0. encode copies app_id,
 * params and sign when present and adds the same fixed transport fields as the other coders. It
 * builds ext_params by serializing the shared BaseApi.baseExtModel and overlaying the caller's
 * auth_code JSON on it through mergeJson. decode returns null.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.elmevik.jsoncodec.JsonCodec;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CerifyUserInfoCoder extends BaseCoder {
	private Bundle requestBundle;

	public CerifyUserInfoCoder() {
		method = "zhima.customer.certify.apply";
		version = "1.0";
	}

	/**
	 * Overlays the keys of overlayJson onto baseJson. Values from overlayJson win and are stored
	 * as strings. If either input is empty, the other is returned unchanged.
	 */
	private String mergeJson(String baseJson, String overlayJson) throws JSONException {
		// Example: base {"a":1} with overlay {"a":3,"b":2} yields an object holding a:"3" and
		// b:"2", because getString turns each overlay value into text.
		if (!TextUtils.isEmpty(baseJson)) {
			String json = "";
			if (TextUtils.isEmpty(overlayJson)) {
				json = baseJson;
			} else {
				// Both strings must parse as JSON objects; otherwise JSONException reaches encode,
				// which logs it and leaves ext_params out.
				JSONObject baseObject = new JSONObject(baseJson);
				JSONObject overlayObject = new JSONObject(overlayJson);

				Iterator<String> iterator = overlayObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = overlayObject.getString(key);
					baseObject.put(key, value);
				}
				json = baseObject.toString();
			}
			return json;
		} else {
			return overlayJson;
		}
	}

	@Override
	public Bundle encode(Bundle paramsMap) {
		Logger.get().d("CerifyUserInfoCoder", "encode");
		requestBundle = new Bundle();
		// Starts empty, so without an auth_code mergeJson returns the serialized model unchanged.
		String extParams = "";
		if (paramsMap != null) {
			if (paramsMap.getString("app_id") != null) {
				requestBundle.putString("app_id", paramsMap.getString("app_id"));
			}
			if (paramsMap.getString("params") != null) {
				requestBundle.putString("params", paramsMap.getString("params"));
			}
			if (paramsMap.getString("sign") != null) {
				requestBundle.putString("sign", paramsMap.getString("sign"));
			}
			if (paramsMap.getString("auth_code") != null) {
				extParams = paramsMap.getString("auth_code");
			}
		}
		requestBundle.putString("charset", BaseApi.CHARSET);
		Logger.get().i("dev_trace",
				"Util getOpenUrl :" + CreditSdkConfig.getOpenUrl());
		requestBundle.putString("base_url", CreditSdkConfig.getOpenUrl());
		requestBundle.putString("method", method);
		requestBundle.putString("version", version);
		requestBundle.putString("channel", BaseApi.CHANNEL);
		requestBundle.putString("platform", BaseApi.PLATFORM);
		// When baseExtModel is null, the merge is skipped and auth_code is not sent at all.
		if (BaseApi.baseExtModel != null) {
			try {
				String extString = JsonCodec.toJson(BaseApi.baseExtModel);
				extParams = mergeJson(extString, extParams);
				// ext_params is added only when the merged text is non-empty.
				if (!TextUtils.isEmpty(extParams)) {
					requestBundle.putString("ext_params", extParams);
				}
			} catch (Exception e) {
				Logger.get().e("ZHIMA",
						"CerifyUserInfoCoder.exception:" + e.toString());
			}
		}
		Logger.get().d("CerifyUserInfoCoder", requestBundle.toString());
		return requestBundle;
	}

	@Override
	public String decode(String resViewModel) {
		return null;
	}
}
