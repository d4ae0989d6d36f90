/*
 * Turns the Messages posted by PostTask into onSuccess or onFailure calls on the Looper thread
 * this Handler is bound to. It reads the status from "arg0" and the text from "arg2"; other what
 * values and non-JSONObject payloads are dropped.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.os.Handler;
import android.os.Message;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class ResponseHandler extends Handler {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable error);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // what 1 covers both HTTP 200 (status 0) and other replies (status 1), and headers are
            // always passed as null.
            case 1:
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    onSuccess(jsonObject.optInt("arg0"),
                            null, jsonObject.optString("arg2"));
                }

                break;

            // what 2 comes from an exception in PostTask; the Throwable argument is null, and only
            // the exception's message text is carried.
            case 2:
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    onFailure(jsonObject.optInt("arg0"), null,
                            jsonObject.optString("arg2"), null);
                }
                break;
        }
    }
}
