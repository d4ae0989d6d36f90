package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

/**
 * Asks the gateway for the liveness auth value of one face check (token, the URL-encoded auth
 * message, the biz number and the step name). execute never returns null: a failed call gives a
 * FaceGen with success false.
 */
public class FaceGenRequest extends BaseApi {

    private final String token;
    private final String authMsg;
    private final String bizNo;
    private final String name;
    private FaceGen result;

    public FaceGenRequest(String token, String authMsg, String bizNo, String name) {
        this.token = token;
        this.authMsg = authMsg;
        this.bizNo = bizNo;
        this.name = name;
    }

    public FaceGen execute() {
        process();
        return result;
    }

    @Override
    public void process() {
        Bundle bundle = new Bundle();
        bundle.putString("base_url", CreditSdkConfig.getBaseUrl());
        bundle.putString("token", token);
        bundle.putString("auth_msg", authMsg);
        bundle.putString("biz_no", bizNo);
        bundle.putString("name", name);
        bundle.putString("charset", CHARSET);
        bundle.putString("channel", CHANNEL);
        bundle.putString("platform", PLATFORM);
        String reply = apiProcess(bundle);
        FaceGen gen = null;
        try {
            gen = reply == null ? null : JSON.parseObject(reply, FaceGen.class);
        } catch (Exception e) {
            Logger.get().e("FaceGenRequest", "bad reply: " + e.toString());
        }
        if (gen == null) {
            gen = new FaceGen();
            gen.success = false;
        }
        result = gen;
    }
}
