/*
 * Parses the whole response body as one object of type T, with no status check through ErrorCode.
 * The type comes from the concrete subclass, so an instance must be created as e.g. new
 * JsonCallback<UserBean>(){}. onResponse runs onComplete and then onSuccess, which forwards to
 * onSuccess2. onError runs onComplete and then onFailure2.
 */
package tv.douyu.control.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

public class JsonCallback<T> extends Callback<T> implements BaseCallback<T> {

    private Class<T> beanClass;

    public JsonCallback() {
        Type type = getClass().getGenericSuperclass();
        // For the anonymous subclass, getGenericSuperclass is JsonCallback<UserBean>, and its
        // first argument is taken as beanClass. A plain new JsonCallback<UserBean>() sees
        // Callback<T>, whose argument is a type variable, so the cast fails.
        beanClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure2(String status, String message) {

    }

    @Override
    public void onSuccess(T bean) {
        onSuccess2(bean);
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String responseStr = response.body().string();
        T bean;
        try {
            // An empty body yields null rather than an error. Any fastjson failure is replaced by
            // a JsonException, and the original exception is not kept.
            bean = !TextUtils.isEmpty(responseStr) ? JSON.parseObject(responseStr, beanClass) : null;
            return bean;
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            onComplete();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(T result) {
        try {
            onComplete();
            onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
