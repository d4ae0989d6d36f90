/*
 * Turns a response into the string under its "data" key and sends each outcome to two hooks. The
 * HTTP library's Callback calls parseNetworkResponse and hands its result to onResponse, which
 * calls onComplete and then onSuccess. A failed call goes to onError, which also calls onComplete
 * first and then onFailure2 with the code and message built by ErrorCode. errorKey is handed to
 * ErrorCode.parseResponse on every parse.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * 请求结果是String
 */
public class DefaultStringCallback extends Callback implements BaseCallback<String> {
    private String errorKey;

    public DefaultStringCallback() {
    }

    /**
     * errorKey is passed unchanged to ErrorCode.parseResponse; the no-argument constructor leaves
     * it null.
     */
    public DefaultStringCallback(String errorKey) {
        this.errorKey = errorKey;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    /**
     * A failure reaches onFailure first and then error.
     */
    @Override
    public void onFailure2(String status, String message) {
        onFailure(status, message);
        error(status, message);
    }

    /**
     * A success reaches onSuccess3 first and then success.
     */
    public void onSuccess(String data) {
        onSuccess3(data);
        success(data);
    }

    public String parseResponse(Response response) throws Exception {
        // A null result from ErrorCode.parseResponse makes the parsed value null, and onResponse
        // still delivers that null as a success.
        JSONObject jsonObject = ErrorCode.parseResponse(errorKey, response);
        if (jsonObject != null) {
            String data = jsonObject.getString("data");
            return data;
        } else {
            return null;
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // onComplete runs before the failure hooks. The try block catches an exception thrown by a
        // hook and prints it, so it does not leave onError.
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
        handleResponse((String) result);
    }

    public void handleResponse(String data) {
        try {
            onComplete();
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
