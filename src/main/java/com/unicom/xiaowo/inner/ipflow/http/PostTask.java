/*
 * Runs one prepared POST on HttpClientManager's shared client on a background thread. It reports
 * the outcome to a ResponseHandler as a Message whose JSONObject holds the status in "arg0" and
 * the text in "arg2". ResponseHandler maps what 1 to onSuccess and what 2 to onFailure.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.os.Message;

import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class PostTask implements Runnable {

    final HttpPost request;
    final HttpEntity entity;
    final ResponseHandler handler;

    PostTask(HttpPost request, HttpEntity entity, ResponseHandler handler) {
        this.request = request;
        this.entity = entity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // Fixed client headers are added on the worker thread, just before the entity is
            // attached and the request executed.
            request.addHeader("client_id", "YOUR_CLIENT_ID");
            request.addHeader("client_secret", "YOUR_CLIENT_SECRET");
            request.addHeader("sdk_version", "4.0.0");
            request.addHeader("Content-Type", "application/json");
            request.setEntity(entity);
            // If client creation failed, the field is null and the resulting exception takes the
            // failure branch below.
            HttpResponse httpResponse = HttpClientManager.httpClient.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                SdkLogger.debug(result);
                // A 200 reply is sent as what 1, with arg0 set to 0 and the body decoded as UTF-8
                // in arg2.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("arg0", 0);
                jsonObject.put("arg2", result);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = jsonObject;
                handler.sendMessage(msg);
            } else {
                HttpEntity responseEntity = httpResponse.getEntity();
                if (responseEntity != null) {
                    try {
                        // Reading the remaining body lets the pooled connection be released for
                        // reuse.
                        responseEntity.consumeContent();
                    } catch (IOException ignored) {
                    }
                }
                // A non-200 status is still sent as what 1, so it arrives at onSuccess with arg0
                // set to 1 and an empty arg2; the actual HTTP code is not passed on.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("arg0", 1);
                jsonObject.put("arg2", "");
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = jsonObject;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, including I/O errors and timeouts, is sent as what 2 with the
            // exception message and so reaches onFailure. If building that JSON also fails, the
            // handler receives no message at all.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("arg0", 1);
                jsonObject.put("arg2", e.getMessage());
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = jsonObject;
                handler.sendMessage(msg);
            } catch (JSONException jsonException) {
            }
            SdkLogger.error("errorMsg:" + e.getMessage());
        }
    }
}
