/*
 * Response callback that maps the whole JSON object returned by ErrorCode.parseResponse onto the
 * type argument, where DefaultCallback maps only its "data" field. Its onSuccess2 and onFailure2
 * hooks are empty, so a subclass must override them to receive results, and each is preceded by
 * onStart.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

public class CustomCallback<T> extends Callback<T>  implements BaseCallback<T> {
	private Class<T> entityClass;
	private String requestTag ;

	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	/**
	 * The type argument is read from the generic superclass, so this must be created as a subclass
	 * such as new CustomCallback<Foo>() {}; a direct instance gives a type variable and the cast
	 * fails.
	 */
	public CustomCallback() {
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

	}

	@Override
	public void onSuccess2(T t) {

	}

	@Override
	public T parseNetworkResponse(Response response) throws Exception {
		JSONObject object = ErrorCode.parseResponse(response);
		T t = null;
		if (object != null) {
			try {
				t= JSON.parseObject(object.toJSONString(), entityClass);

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
			onSuccess2(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
