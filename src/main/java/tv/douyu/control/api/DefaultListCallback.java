/*
 * List variant of the callback. parseNetworkResponse maps the "data" array of the parsed response
 * to a List of the type argument, and onResponse passes it to onSuccess after onComplete. On
 * failure, the code and message from ErrorCode go to onFailure, also after onComplete. When a
 * Handler was supplied and the request is not marked as an ad, that failure report is posted to
 * the handler after AppConfig's delay time. Like DefaultCallback, it must be created as a subclass
 * with a concrete type argument.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;

public class DefaultListCallback<T> extends Callback<List<T>>  implements BaseListCallback<T> {
	private Class<T> entityClass;
	private Handler mHandler;
	private boolean isAd = false;
	private boolean  isDouble = false;
	public DefaultListCallback() {
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
	public DefaultListCallback(boolean isAd) {
		this();
		this.isAd = isAd;
	}
	public DefaultListCallback(Handler handler,boolean isAd) {
		this();
		this.mHandler = handler;
		this.isAd = isAd;
	}
	public DefaultListCallback(Handler handler) {
		this();
		this.mHandler = handler;
	}
	@Override
	public void onStart(){

	}
	@Override
	public void onComplete() {

	}

	@Override
	public void onSuccess(List<T> list) {

	}

	@Override
	public void onFailure(String code, String msg) {

	}

	@Override
	public List<T> parseNetworkResponse(Response response) throws Exception {
		JSONObject object = ErrorCode.parseResponse(response);
		List<T> list = null;
		// If parseResponse gives null, the list stays null and onSuccess receives null.
		if (object != null)
			list = JSON.parseArray(object.getString("data"), entityClass);
		return list;
	}

	@Override
	public void onError(final Call call, final Exception e) {
		MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
		call.cancel();
		if (mHandler != null && !isAd) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onComplete();
					ErrorCode code22 = ErrorCode.fromCallException(call, e);
					onFailure(code22.getCode2(), code22.getMsg());
				}
			}, AppConfig.getInstance().getDelayTimeMs());
		} else {
			onComplete();
			ErrorCode code2 = ErrorCode.fromCallException(call, e);
			onFailure(code2.getCode2(), code2.getMsg());
		}
	}

	@Override
	public void onResponse(List<T> list) {
		try {
			onComplete();
			onSuccess(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
