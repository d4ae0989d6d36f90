package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

/**
 * Uploads the captured face images (JSON) of one check for verification. The images go in the
 * request body; execute never returns null: a failed call gives a FaceVerify with success false.
 */
public class FaceVerifyRequest extends BaseApi {

    private final String images;
    private final String token;
    private final String name;
    private FaceVerify result;

    public FaceVerifyRequest(String images, String token, String name) {
        this.images = images;
        this.token = token;
        this.name = name;
    }

    public FaceVerify execute() {
        process();
        return result;
    }

    @Override
    public void process() {
        Bundle bundle = new Bundle();
        bundle.putString("base_url", CreditSdkConfig.getBaseUrl());
        bundle.putString("token", token);
        bundle.putString("name", name);
        bundle.putString("charset", CHARSET);
        bundle.putString("channel", CHANNEL);
        bundle.putString("platform", PLATFORM);
        // apiProcess moves "params" from the url into the body.
        bundle.putString("params", images);
        String reply = apiProcess(bundle);
        FaceVerify verify = null;
        try {
            verify = reply == null ? null : JSON.parseObject(reply, FaceVerify.class);
        } catch (Exception e) {
            Logger.get().e("FaceVerifyRequest", "bad reply: " + e.toString());
        }
        if (verify == null) {
            verify = new FaceVerify();
            verify.success = false;
        }
        result = verify;
    }
}
