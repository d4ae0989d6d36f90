/*
 * Builds the request Bundle for a single remote method whose name and version the constructor sets
 * on BaseCoder. encode merges three optional caller strings with fixed keys and CreditSdkConfig's
 * base URL. It also adds the shared BaseApi.baseExtModel as JSON when that model exists. decode
 * returns null, so responses are not parsed in this class.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.elmevik.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

public class SchoolVerifyCoder extends BaseCoder {
    public SchoolVerifyCoder() {
        this.method = "zhima.credit.xueji.verify";
        this.version = "1.0";
    }

    /**
     * A fresh Bundle is assigned on every encode, so earlier results are not reused.
     */
    private Bundle requestBundle;

    @Override
    public String decode(String response) {
        return null;
    }

    @Override
    public Bundle encode(Bundle argv) {

        Logger.get().d("SchoolVerifyCoder", "SchoolVerifyCoder.encode");
        requestBundle = new Bundle();
        // Null argv or null values leave those keys out entirely instead of storing null.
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

        // A serialization exception is caught and logged; the returned Bundle then just lacks
        // ext_params.
        if (BaseApi.baseExtModel != null) {
            try {
                String extParamJson = JsonCodec.toJson(BaseApi.baseExtModel);
                requestBundle.putString("ext_params", extParamJson);
                Logger.get().d("SchoolVerifyCoder", "SchoolVerifyCoder.baseExtModel:" + extParamJson);
            } catch (Exception e) {
                Logger.get().e("SchoolVerifyCoder", "SchoolVerifyCoder.exception:" + e.toString());
            }
        }
        Logger.get().d("SchoolVerifyCoder", requestBundle.toString());
        return requestBundle;
    }
}
