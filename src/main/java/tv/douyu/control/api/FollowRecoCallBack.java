/*
 * Fetches recommended rooms for the follow page and returns them as one list of T. The
 * "slide_room" entries come first, then the "new_bie" entries. fastjson builds each item as
 * itemClass, which the constructor reads from the type argument of the concrete subclass. Success
 * runs onComplete and then onSuccess; failure runs onComplete and then onFailure, posted through
 * handler after a delay when handler is not null. The four hooks do nothing here, and a subclass
 * supplies them.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;

/**
 * 获取关注房间推荐数据
 */
public class FollowRecoCallBack<T> extends Callback implements BaseListCallback<T> {

    private Class<T> itemClass;
    private Handler handler;

    public FollowRecoCallBack() {
        // An instance must be created as a subclass that fixes T, e.g. new
        // FollowRecoCallBack<LiveBean>(){}. Its generic superclass is then
        // FollowRecoCallBack<LiveBean>, whose first argument becomes itemClass. A direct instance
        // has plain Callback as its superclass, which is no ParameterizedType, so the cast throws.
        Type type = getClass().getGenericSuperclass();
        itemClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        handler = handler;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(String code, String msg) {
    }

    @Override
    public void onSuccess(List<T> list) {
    }


    public List<T> parseResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            // Both arrays sit under the same "data" object. slide_room items are added before
            // new_bie items, so they come first in the returned list.
            List<T> slideList = JSON.parseArray(jsonObject.getJSONObject("data").getString("slide_room"), itemClass);
            List<T> follwedList = JSON.parseArray(jsonObject.getJSONObject("data").getString("new_bie"), itemClass);
            List<T> list = new ArrayList<>();
            list.addAll(slideList);
            list.addAll(follwedList);
            return list;
        } else {
            return null;
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public void onError(final Call call, final Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            // With a handler, the onComplete/onFailure pair is posted after AppConfig's delay
            // instead of running at once. errorCode is built inside the Runnable from the call and
            // exception it captured as finals.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onComplete();
                        ErrorCode errorCode = ErrorCode.fromCallException(call, e);
                        onFailure(errorCode.getCode2(), errorCode.getMsg());
                    }
                }, AppConfig.getInstance().getDelayTimeMs());
            } else {
                onComplete();
                ErrorCode errorCode = ErrorCode.fromCallException(call, e);
                onFailure(errorCode.getCode2(), errorCode.getMsg());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object list) {
        handleResponse((List<T>) list);
    }

    public void handleResponse(List<T> data) {
        try {
            onComplete();
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
