/*
 * Parses the "data" field of a reply into T, passing "code" to ErrorCode.parseResponse as its
 * error key. As with JsonCallback, T is read from the concrete subclass, so instances are made as
 * anonymous subclasses. Success runs onComplete, onSuccess, then onSuccess2. Failure runs
 * onComplete, onFailure2, then onFailure. tag is a string that callers can set and read; nothing
 * here uses it.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

public class OAuthCallback<T> extends Callback<T> implements BaseCallback<T> {
    private Class<T> beanClass;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public OAuthCallback() {
        Type type = getClass().getGenericSuperclass();
        // The first type argument of the direct superclass becomes beanClass. A direct new
        // OAuthCallback<X>() sees only the type variable T, so the cast fails.
        beanClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(T bean) {
        onSuccess2(bean);
    }

    @Override
    public void onFailure2(String status, String message) {
        onFailure(status, message);
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse("code", response);
        T bean;
        // A null from ErrorCode.parseResponse gives a null bean, which onResponse still delivers
        // as a success. A fastjson failure on "data" becomes a JsonException.
        if (jsonObject != null) {
            try {
                bean = JSON.parseObject(jsonObject.getString("data"), beanClass);
                return bean;
            } catch (Exception e) {
                throw new JsonException("json 解析异常");
            }
        } else {
            bean = null;
        }
        return bean;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        // The call is cancelled, and onComplete runs before the failure hooks. Exceptions thrown
        // by the hooks are printed, not rethrown.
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
