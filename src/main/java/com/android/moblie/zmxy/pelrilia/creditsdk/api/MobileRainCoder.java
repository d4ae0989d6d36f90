/*
 * Builds the request Bundle for the method and version that the constructor stores in BaseCoder
 * fields. encode takes app_id, params and sign from the caller when present. It then adds charset,
 * base URL, method, version, channel and platform, plus JSON of the shared BaseApi.baseExtModel if
 * that static is non-null. decode returns null and does no parsing.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.elmevik.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

public class MobileRainCoder extends BaseCoder {
    public MobileRainCoder() {
        this.method = "zhima.credit.mobile.rain.get";
        this.version = "1.0";
    }

    /**
     * Overwritten by each encode call, so it holds only the most recent request.
     */
    private Bundle requestBundle;

    @Override
    public String decode(String response) {
        return null;
    }

    @Override
    public Bundle encode(Bundle argv) {

        Logger.get().d("MobileRainCoder", "MobileRainCoder.encode");
        requestBundle = new Bundle();
        // Each key is copied only when its value is non-null; a null argv skips all three.
        if (argv != null) {
            if (argv.getString("app_id") != null){
                requestBundle.putString("app_id", argv.getString("app_id"));
            }
            if (argv.getString("params") != null){
                requestBundle.putString("params", argv.getString("params"));
            }
            if (argv.getString("sign") != null){
                requestBundle.putString("sign", argv.getString("sign"));
            }
        }
        String charset = "UTF-8";
        requestBundle.putString("charset", charset);
        String base_url = CreditSdkConfig.getBaseUrl();
        requestBundle.putString("base_url", base_url);
        requestBundle.putString("method", method);
        requestBundle.putString("version", version);
        requestBundle.putString("channel", "appsdk");
        requestBundle.putString("platform", "zmop");

        // ext_params is optional: when the model is null or fails to serialize, the key is left
        // out and encode still returns normally.
        if (BaseApi.baseExtModel != null) {
            try {
                String extParamJson = JsonCodec.toJson(BaseApi.baseExtModel);
                requestBundle.putString("ext_params", extParamJson);
                Logger.get().d("MobileRainCoder", "MobileRainCoder.baseExtModel:" + extParamJson);
            } catch (Exception e) {
                Logger.get().e("MobileRainCoder", "MobileRainCoder.exception:" + e.toString());
            }
        }
        Logger.get().d("MobileRainCoder", requestBundle.toString());
        return requestBundle;
    }
}
