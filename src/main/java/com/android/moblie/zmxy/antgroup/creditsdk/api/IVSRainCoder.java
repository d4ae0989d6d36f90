/*
 * Builds the request Bundle for "zhima.credit.ivs.get", version 1.0. encode copies app_id, params
 * and sign when present and adds fixed charset, base URL, method, version, channel and platform
 * fields. It then adds the shared BaseApi.baseExtModel as JSON under ext_params, ready for
 * BaseApi's URL and body split. decode returns null.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.elmevik.jsoncodec.JsonCodec;

public class IVSRainCoder extends BaseCoder
{
  /**
   * A fresh Bundle is stored here on every encode call and returned.
   */
  private Bundle requestBundle;

  public IVSRainCoder()
  {
    this.method = "zhima.credit.ivs.get";
    this.version = "1.0";
  }

  @Override
  public Bundle encode(Bundle paramsMap) {
    Logger.get().d("IVSRainCoder", "IVSRainCoder.encode");
    this.requestBundle = new Bundle();
    // Missing caller keys are skipped, and a null paramsMap leaves only the fixed fields.
    if (paramsMap != null) {
      if (paramsMap.getString("app_id") != null) {
        this.requestBundle.putString("app_id", paramsMap.getString("app_id"));
      }
      if (paramsMap.getString("params") != null) {
        this.requestBundle.putString("params", paramsMap.getString("params"));
      }
      if (paramsMap.getString("sign") != null) {
        this.requestBundle.putString("sign", paramsMap.getString("sign"));
      }

    }

    this.requestBundle.putString("charset", "UTF-8");
    this.requestBundle.putString("base_url", CreditSdkConfig.getOpenUrl());
    this.requestBundle.putString("method", this.method);
    this.requestBundle.putString("version", this.version);
    this.requestBundle.putString("channel", "appsdk");
    this.requestBundle.putString("platform", "zmop");
    // A serialization exception is logged and the request goes out without ext_params.
    if (BaseApi.baseExtModel != null) {
      try {
        String extParams = JsonCodec.toJson(BaseApi.baseExtModel);
        this.requestBundle.putString("ext_params", extParams);
        Logger.get().d("IVSRainCoder", "IVSRainCoder.baseExtModel:" + extParams);
      } catch (Exception e) {
        Logger.get().e("IVSRainCoder", "IVSRainCoder.exception:" + e.toString());
      }
    }
    Logger.get().d("IVSRainCoder", this.requestBundle.toString());
    return this.requestBundle;
  }

  @Override
  public String decode(String resViewModel)
  {
    return null;
  }
}
