/*
 * Callback fixed to SystemSettingBean that parses the whole raw response body, without the shared
 * ErrorCode handling, and passes the result to onSuccess2 after onStart; failures reach onFailure2
 * the same way. Both hooks are empty here, so callers override them.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.SystemSettingBean;

public class DefaultOriginalStringCallback extends Callback implements BaseCallback<SystemSettingBean>{
	@Override
	public void onResponse(Object response) {
		this.dispatchSuccess((SystemSettingBean) response);
	}

	@Override
	public Object parseNetworkResponse(Response response) throws Exception {
		return parseResponse(response);
	}

	private String url;

	public DefaultOriginalStringCallback() {

	}

	public DefaultOriginalStringCallback(String url) {
		this.url = url;
	}

	@Override
	public void onComplete(){

	}
	@Override
	public void onStart(){

	}
	@Override
	public void onFailure2(String code, String msg) {

	}

	@Override
	public void onSuccess2(SystemSettingBean response) {

	}

	/**
	 * Any read or parse exception is swallowed and null returned, so a bad body reaches onSuccess2
	 * as null instead of reaching the failure path.
	 */
	public SystemSettingBean parseResponse(Response response) throws Exception {
		SystemSettingBean t = null;
		try {
			t= JSON.parseObject(response.body().string(), SystemSettingBean.class);
		}catch (Exception e){
		}
		return t;
	}

	@Override
	public void onError(Call call, Exception e) {
		MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
		call.cancel();
		try {
			onStart();
			ErrorCode code2 = ErrorCode.fromCallException(call,e);
			onFailure2(code2.getCode2(), code2.getMsg());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public void dispatchSuccess(SystemSettingBean response){
		try {
			onStart();
			onSuccess2(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
