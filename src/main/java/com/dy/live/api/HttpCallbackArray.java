/*
 * Handles the same envelope as HttpCallback, but data is parsed with JSON.parseArray into a List
 * of the generic element class. No code triggers a token refresh: every non-zero code, 901
 * included, goes straight to onFailure with data as the message.
 */
package com.dy.live.api;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.RequestResultBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 请求回调(解析json对象列表)
 * 
 */
public abstract class HttpCallbackArray<T> extends BaseHttpCallback {
	private final static String LOG_TAG = "ZC_HttpCallbackArray";
	private Class<T> dataClass; // T对应的json对应的bean

	public HttpCallbackArray() {
		try {
			// As in HttpCallback, a raw or indirectly typed subclass leaves dataClass null, and
			// onSuccess then gets a null list.
			dataClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {
			// 不处理
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		MasterLog.a(LOG_TAG, response);
		if (!DUtils.isBlankJson(response)) {
			try {
				RequestResultBean resultBean = JSON.parseObject(response, RequestResultBean.class);
				int errorCode = resultBean.getError();
				String data = resultBean.getData();
				if (errorCode == 0) {
					if (dataClass == null) {
						onSuccess(null, response);
					} else {
						onSuccess(JSON.parseArray(data, dataClass), response);

					}
				} else {
					onFailure(errorCode, data);
				}
			} catch (Exception ex) {
				MasterLog.f(LOG_TAG, "ex = " + ex);
				onFailure(-3, "数据解析错误，稍后重试!");
			}
		} else
			onFailure(-2, "服务器数据错误，稍后重试!");
	}

	@Override
	public abstract void onFailure(int errorCode, String msg);

	public abstract void onSuccess(List<T> datas, String msg);

}
