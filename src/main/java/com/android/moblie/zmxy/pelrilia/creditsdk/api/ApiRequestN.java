package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * One credit call run by a request task: app id, params and sign are encoded by
 * SchoolVerifyCoder and sent through apiProcess; execute returns the reply text (null on failure).
 */
public class ApiRequestN extends BaseApi {

    private final Activity activity;
    private final String appId;
    private final String params;
    private final String sign;
    private String result;

    public ApiRequestN(Activity activity, String appId, String params, String sign) {
        this.activity = activity;
        this.appId = appId;
        this.params = params;
        this.sign = sign;
    }

    public String execute() {
        process();
        return result;
    }

    @Override
    public void process() {
        Bundle argv = new Bundle();
        argv.putString("app_id", appId);
        argv.putString("params", params);
        argv.putString("sign", sign);
        result = apiProcess(new com.android.moblie.zmxy.pelrilia.creditsdk.api.SchoolVerifyCoder().encode(argv));
    }
}
