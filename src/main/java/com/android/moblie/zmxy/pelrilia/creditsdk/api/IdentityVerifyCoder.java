/*
 * Builds the request Bundle for one fixed remote method and version, which the constructor writes
 * into fields inherited from BaseCoder. encode copies up to three caller strings, adds fixed
 * transport keys and the configured base URL, then appends the shared BaseApi.baseExtModel as JSON
 * when it is set. decode always returns null, so this class parses no responses.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.elmevik.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

public class IdentityVerifyCoder extends BaseCoder {
    public IdentityVerifyCoder() {
        this.method = "zhima.credit.identity.verify";
        this.version = "1.0";
    }

    /**
     * Replaced on every encode call; it keeps the last Bundle built, which is also the one
     * returned.
     */
    private Bundle requestBundle;

    @Override
    public String decode(String response) {
        return null;
    }

    @Override
    public Bundle encode(Bundle argv) {

        Logger.get().d("ZM_IdentityVerifyCoder", "IdentityVerifyCoder.encode");
        requestBundle = new Bundle();
        // Only non-null values are copied, so a missing key stays absent rather than holding null;
        // a null argv gives a Bundle with only the fixed keys.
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

        // If serialization throws, the error is logged and the Bundle is still returned, just
        // without ext_params.
        if (BaseApi.baseExtModel != null) {
            try {
                String extParamJson = JsonCodec.toJson(BaseApi.baseExtModel);
                requestBundle.putString("ext_params", extParamJson);
                Logger.get().d("ZM_IdentityVerifyCoder", "IdentityVerifyCoder.baseExtModel:" + extParamJson);
            } catch (Exception e) {
                Logger.get().e("ZM_IdentityVerifyCoder", "IdentityVerifyCoder.exception:" + e.toString());
            }
        }
        Logger.get().d("ZM_IdentityVerifyCoder", requestBundle.toString());
        return requestBundle;
    }
}
