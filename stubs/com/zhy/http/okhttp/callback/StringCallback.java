// Stand-in for okhttputils (com.zhy.http.okhttp, app fork): delivers the response body as a String.
// Raw supertype as in the fork: subclasses override either onResponse(String) or onResponse(Object).
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response) {
        onResponse((String) response);
    }

    public void onResponse(String response) {
    }
}
