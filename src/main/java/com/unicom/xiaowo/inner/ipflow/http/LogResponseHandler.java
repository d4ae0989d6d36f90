/*
 * Receives the result of log uploads made by HttpPoster and only writes one debug line saying
 * whether the post succeeded or failed; status, headers and body are ignored.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class LogResponseHandler extends AsyncHttpResponseHandler{
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("ApiHttpClientLog", "postForLog onSuccess");
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        Log.d("ApiHttpClientLog", "postForLog onFailure");
    }
}
