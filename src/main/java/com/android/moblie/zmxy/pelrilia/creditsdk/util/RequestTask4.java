/*
 * Wraps one ApiRequestK call as a Runnable. The constructor only stores the controller, activity,
 * three string values and callback, and run builds and executes the request.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.app.Activity;

import com.android.moblie.zmxy.pelrilia.creditsdk.api.ApiRequestK;
import com.android.moblie.zmxy.pelrilia.creditsdk.app.IHttpCallback;

class RequestTask4 implements Runnable {

    final String value1;
    final String value2;
    final String value3;
    final Activity activity;
    final IHttpCallback callback;
    final SdkController owner;

    RequestTask4(SdkController controller, final Activity activity, final String value1, final String value2,
            final String value3, final IHttpCallback iHttpCallback) {
        this.owner = controller;
        this.activity = activity;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.callback = iHttpCallback;
    }

    @Override
    public void run() {
        // execute returns the result string directly, so the callback receives it on whichever
        // thread calls run. With a null callback the result is dropped.
        String result = new ApiRequestK(activity, value1, value2, value3).execute();
        if (callback != null) {
            callback.onRequestComplete(result);
        }
    }
}
