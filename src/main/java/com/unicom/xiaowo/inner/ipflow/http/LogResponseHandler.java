package com.unicom.xiaowo.inner.ipflow.http;

import android.util.Log;

import com.loopj.a.a.C;

import org.apache.http.Header;

/**
 * Only writes to logcat; responses to postLog are otherwise ignored.
 */
final class LogResponseHandler extends C{
    @Override
    public final void b(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("ApiHttpClientLog", "postForLog onSuccess");
    }

    @Override
    public final void b(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        Log.d("ApiHttpClientLog", "postForLog onFailure");
    }
}
