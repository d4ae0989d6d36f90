/*
 * Posts one batch of log data to the gateway and only logs the reply, so a failed upload is never
 * reported to the caller.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

/**
 * Sends one formatted batch of SDK log records to the gateway; the reply is only logged.
 */
public class UploadRequest extends BaseApi {

    private final String data;

    public UploadRequest(String data) {
        this.data = data;
    }

    @Override
    public void process() {
        Bundle bundle = new Bundle();
        bundle.putString("base_url", CreditSdkConfig.getBaseUrl());
        bundle.putString("charset", CHARSET);
        bundle.putString("channel", CHANNEL);
        bundle.putString("platform", PLATFORM);
        // The data is put under params, the same key FaceVerifyRequest uses for its image payload.
        bundle.putString("params", data);
        String reply = apiProcess(bundle);
        Logger.get().d("UploadRequest", "upload result=" + reply);
    }
}
