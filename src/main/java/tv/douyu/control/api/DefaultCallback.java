/*
 * Base callback for JSON API calls: the wrapper calls parseNetworkResponse, then onResponse or
 * onError, which fan out to the BaseCallback hooks. The result is the "data" field of the object
 * from ErrorCode.parseResponse, mapped to the type argument that the constructor reads from the
 * generic superclass, so instances must be subclasses with a concrete type. Success goes to
 * onSuccess, onSuccess3 and success in that order, and failure to onFailure and then error, each
 * after onStart. delayNextDelivery makes the next success arrive 200 ms later on the main thread.
 */
package tv.douyu.control.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

public class DefaultCallback<T> extends com.zhy.http.okhttp.callback.Callback<T>  implements BaseCallback<T> {
	private Class<T> entityClass;
	private String requestTag ;
	/**
	 * Message code by which the handler recognises a delayed delivery.
	 */
	private static final int MSG_DELIVER = 11113;

	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	/**
	 * run deliver delayed
	 */
	boolean delayNext = false;

	public DefaultCallback() {
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}


	@Override
	public void onComplete() {

	}
	@Override
	public void onStart(){

	}
	@Override
	public void onFailure2(String code, String msg) {
		onFailure(code, msg);
		error(code, msg);
	}

	@Override
	public void onSuccess2(T t) {
		onSuccess(t);
		onSuccess3(t);
		success(t);
	}

	@Override
	public T parseNetworkResponse(Response response) throws Exception {
		JSONObject object = ErrorCode.parseResponse(response);
		T t = null;
		if (object != null) {
			try {
				t= JSON.parseObject(object.getString("data"), entityClass);
			}catch (Exception e){
				throw  new JsonException("json 解析异常");
			}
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

	@Override
	public void onResponse(T t) {
		try {
			onStart();
			if (!deliverDelayed(t))
				onSuccess2(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Handler handler;

	public void delayNextDelivery() {
		delayNext = true;
	}

	/**
	 * One-shot: the flag is cleared before scheduling, so only the next response is delayed. The
	 * main-looper handler is created on first use and reused afterwards.
	 */
	private boolean deliverDelayed(T t) {
		if (delayNext) {
			delayNext = false;
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == MSG_DELIVER) {
							onSuccess2((T) msg.obj);
						}
					}
				};
			}
			Message message = new Message();
			message.what = MSG_DELIVER;
			message.obj = t;
			handler.sendMessageDelayed(message, 200);
			return true;
		}
		return false;
	}
}
