/*
 * Adapts an OkHttpUtils callback to a two-outcome API for JSON replies. parseNetworkResponse reads
 * the body as a string, and onResponse hands it to handleResponse. handleResponse calls onSuccess
 * when the "error" field is 0 and onFailure with the server's code and message otherwise. Failures
 * raised here use -1 for a network error, -2 for an empty body and -3 for JSON that cannot be
 * read.
 */
package com.evmeto.dot;

import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class HttpCallback extends Callback {

    private static final String LOG_TAG = "ZC_HttpCallback";

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        handleResponse(jsonString);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseBody(response);
    }

    public String parseBody(Response response) throws IOException {
        // string() reads the whole body into memory, and a body can be consumed only once.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("onError = " + e.toString() + "url = " + call.request().url().url().toString());
        onFailure(-1, "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef\uff0c\u7a0d\u540e\u91cd\u8bd5");
    }

    public void handleResponse(String jsonString) {
        MasterLog.a(LOG_TAG, jsonString);

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Both "error" and "msg" are required. {"error":0} lacks msg and ends in
                // onFailure(-3, ...), while {"error":5,"msg":"x"} gives onFailure(5, "x").
                JSONObject jsonObject = new JSONObject(jsonString);
                int errorCode = jsonObject.getInt("error");
                String errorMsg = jsonObject.getString("msg");
                if (errorCode != 0) {
                    onFailure(errorCode, errorMsg);
                } else {
                    onSuccess();
                }

            } catch (Exception e) {
                MasterLog.f(LOG_TAG, "ex = " + e);
                onFailure(-3, "\u6570\u636e\u89e3\u6790\u9519\u8bef\uff0c\u7a0d\u540e\u91cd\u8bd5!");
            }
        } else {
            onFailure(-2, "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u7a0d\u540e\u91cd\u8bd5!");
        }
    }

    public abstract void onSuccess();

    public abstract void onFailure(int error, String reason);

}
