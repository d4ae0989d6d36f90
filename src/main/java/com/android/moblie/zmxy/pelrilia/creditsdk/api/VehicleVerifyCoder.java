/*
 * Builds the request Bundle for the method and version that the constructor writes into BaseCoder
 * fields. encode copies app_id, params and sign when they are present and adds the fixed transport
 * keys and the configured base URL. It also serializes BaseApi.baseExtModel to JSON when that
 * shared static is set. decode always returns null.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

import com.elmevik.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

public class VehicleVerifyCoder  extends BaseCoder {
    public VehicleVerifyCoder() {
        this.method = "zhima.credit.vehicle.verify";
        this.version = "1.0";
    }

    /**
     * Reassigned by each encode call and holds the last Bundle that was returned.
     */
    private Bundle requestBundle;

    @Override
    public String decode(String response) {
        return null;
    }

    @Override
    public Bundle encode(Bundle argv) {

        Logger.get().d("VehicleVerifyCoder", "VehicleVerifyCoder.encode");
        requestBundle = new Bundle();
        // Copies happen only for non-null strings; with a null argv, only the fixed keys are
        // filled.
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

        // A failure in JsonCodec is logged and swallowed, so encode still returns, with no
        // ext_params key.
        if (BaseApi.baseExtModel != null) {
            try {
                String extParamJson = JsonCodec.toJson(BaseApi.baseExtModel);
                requestBundle.putString("ext_params", extParamJson);
                Logger.get().d("VehicleVerifyCoder", "VehicleVerifyCoder.baseExtModel:" + extParamJson);
            } catch (Exception e) {
                Logger.get().e("VehicleVerifyCoder", "VehicleVerifyCoder.exception:" + e.toString());
            }
        }
        Logger.get().d("VehicleVerifyCoder", requestBundle.toString());
        return requestBundle;
    }

}
