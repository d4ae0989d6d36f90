/*
 * Loads the gift effect icons from the "data" array as a list of GiftEffectBean. A list that is
 * null or empty raises a NullDataException during parsing instead of being returned. Success runs
 * onComplete and then onSuccess. Failure runs onComplete and then onFailure2, which here only logs
 * the message.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.NullDataException;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.GiftEffectBean;

/**
 * 获取送礼页的动效图标
 */
public class GiftIconCallBack extends Callback implements BaseCallback<List<GiftEffectBean>> {

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure2(String status, String message) {
        // The logged text is the message with "00" appended; e.g. "timeout" is logged as
        // "timeout00".
        MasterLog.g("GiftIconCallBack", message + "00");
    }

    public void onSuccess(List<GiftEffectBean> list) {

    }

    public List<GiftEffectBean> parseResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            List<GiftEffectBean> list = JSON.parseArray(jsonObject.getString("data"), GiftEffectBean.class);
            // size() <= 0 covers the empty list. A null result from ErrorCode.parseResponse
            // returns null instead, and onResponse passes that null on to onSuccess.
            if (list == null || list.size() <= 0) {
                throw new NullDataException("数据为空");
            } else {
                return list;
            }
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
            onComplete();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object result) {
        dispatchSuccess((List<GiftEffectBean>) result);
    }

    public void dispatchSuccess(List<GiftEffectBean> result) {
        try {
            onComplete();
            onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
