/*
 * Decodes the error/data reply envelope for single-object requests. onResponse passes the body to
 * handleResponse, which parses it as RequestResultBean and, by error code, calls onSuccess, starts
 * a token refresh, or calls onFailure. The bean class for data comes from the subclass's generic
 * argument, read once in the constructor.
 */
package com.dy.live.api;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.RequestResultBean;
import com.dy.live.common.DYActivityManager;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;

import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

/**
 * 请求回调
 * 
 */
public abstract class HttpCallback<T> extends BaseHttpCallback {
	private final static String LOG_TAG = "ZC_HttpCallback";
	private Class<T> dataClass; // T对应的json对应的bean
	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);

	}

	public HttpCallback() {
		try {
			// Works only when the concrete class directly extends HttpCallback<SomeClass>; a raw
			// subclass or a type-variable argument throws here, leaving dataClass null so
			// onSuccess gets null data.
			dataClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {
			// 不处理
		}
	}

	public void handleResponse(String response) {
		MasterLog.a(LOG_TAG, response);

		if (!DUtils.isBlankJson(response)) {
			try {
				RequestResultBean resultBean = JSON.parseObject(response, RequestResultBean.class);
				int errorCode = resultBean.getError();
				String data = resultBean.getData();
				switch (errorCode) {
				case 0:// 请求成功
					if (dataClass == null) {
						onSuccess(null, response);
					} else {
						onSuccess(JSON.parseObject(data, dataClass), response);
					}
					break;
				// 以下错误码触发token刷新
				case 901:
				case 902:
				case 903:
				case 110008:
					// For these codes neither onSuccess nor onFailure runs for the original
					// request; the user sees only the refresh outcome.
					final TokenManager refreshManager = new TokenManager();
					refreshManager.refreshToken(2, UserInfoManger.getInstance().getUserInfoLongToken(),
							new TokenManager.CheckTokenCallback() {
								@Override
								public void onSuccess() {
									showResultToast(true, "数据刷新成功");
								}

								@Override
								public void onLogout() {
									// 数据刷新失败,退出账号并关闭所有界面
									ToastUtils.showToast("信息过期,请退出帐号并重新登录", Toast.LENGTH_LONG);
									UserInfoManger.getInstance().logout2();
									DYActivityManager.getInstance().finishAllActivities();
								}

								@Override
								public void onFailure(String message) {
									showResultToast(false, message);
								}
							});

					break;
					
				default:
					onFailure(errorCode, data);
					break;
				}
			} catch (Exception ex) {
				// Also catches exceptions thrown by the subclass's onSuccess, which then becomes
				// onFailure(-3, ...).
				MasterLog.f(LOG_TAG, "ex = " + ex);
				onFailure(-3, "数据解析错误，稍后重试!");
			}
		} else
			onFailure(-2, "服务器数据错误，稍后重试!");
	}

	protected void showResultToast(boolean success, String message) {
		// Only failures are shown, so the success text passed above appears only if a subclass
		// overrides this.
		if (!success) {
			ToastUtils.showToast(message, Toast.LENGTH_LONG);
		}
	}

	@Override
	public abstract void onFailure(int errorCode, String msg);

	public abstract void onSuccess(T data, String msg);

}
