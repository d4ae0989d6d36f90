/*
 * Funnels okhttp StringCallback results into one failure hook. parseNetworkResponse hands
 * onResponse the JSON text from ErrorCode.parseResponse, or an empty string when that yields null,
 * and onError reports transport errors through onFailure.
 */
package com.dy.live.api;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.NumberUtils;

public abstract class BaseHttpCallback extends StringCallback {

	@Override
	public String parseNetworkResponse(Response response)
			throws Exception {
		JSONObject responseObj = ErrorCode.parseResponse(response, true);

		return responseObj == null ? "" : responseObj.toJSONString();

	}
	@Override
	public void onError(Call call, Exception e)
	{

		call.cancel();

		try
		{
			// 处理异常
			ErrorCode error = ErrorCode.fromCallException(call, e);

			// getCode2 is parsed as an int with -1 as the fallback; any exception here, including
			// one thrown by onFailure, is only printed.
			onFailure(NumberUtils.parseInt(error.getCode2(), -1), error.getMsg());
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}


	public abstract void onFailure(int errorCode, String msg);


}
