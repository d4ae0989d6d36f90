// Stand-in for okhttputils (com.zhy.http.okhttp, app fork): decodes the response body into a Bitmap.
// Raw supertype as in the fork: subclasses override either onResponse(Bitmap) or onResponse(Object).
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback {

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }

    @Override
    public void onResponse(Object response) {
        onResponse((Bitmap) response);
    }

    public void onResponse(Bitmap response) {
    }
}
