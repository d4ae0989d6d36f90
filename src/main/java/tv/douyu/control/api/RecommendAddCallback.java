/*
 * Reports whether a recommend sign-up request got a usable response. parseData yields true when
 * ErrorCode.parseResponse returns an object and false when it returns null, and that Boolean
 * reaches onSuccess through onResponse. onStart runs inside parseData and again in notifySuccess
 * and onError, so an override sees it once while parsing and once more before the result. Failures
 * are logged, the call is cancelled, and onFailure2 is reported immediately.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * <p>
 * 推荐直播是否可报名
 */
public class RecommendAddCallback extends Callback implements BaseCallback<Boolean> {

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseData(response);
    }

    public void onSuccess(Boolean mails) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * A false result still goes to onSuccess, not onFailure2; onFailure2 is reached only through
     * onError.
     */
    public Boolean parseData(Response response) throws Exception {

        onStart();

        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        // There is no Handler here, so the failure is reported right after the call is cancelled.
        call.cancel();

        try {

            onStart();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {

        notifySuccess((Boolean) response);
    }

    public void notifySuccess(Boolean data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
