// Stand-in for okhttputils (com.zhy.http.okhttp, app fork): one built request; execute() sends it
// asynchronously and hands the outcome to the Callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.PHPServiceException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttputils' RequestCall also has readTimeOut, writeTimeOut and connTimeOut for a per-request
 * client; this stub has none, and every call goes through the shared client.
 */
public class RequestCall {

    private final Request request;
    private Call call;

    public RequestCall(Request.Builder builder, Map<String, String> headers) {
        builder.header("User-Agent", OkHttpUtils.DOUYU_USER_AGENT);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        this.request = builder.build();
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void execute(Callback callback) {
        final Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(delivery, c, e, cb);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFail(delivery, c, new IOException("Canceled"), cb);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(delivery, c, new PHPServiceException(response.code(), response.message()), cb);
                        return;
                    }
                    final Object o = cb.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(o);
                            cb.onAfter();
                        }
                    });
                } catch (Exception e) {
                    sendFail(delivery, c, e, cb);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(Handler delivery, final Call c, final Exception e, final Callback cb) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(c, e);
                cb.onAfter();
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
