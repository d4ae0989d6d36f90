/*
 * Builds the request Bundle for the open-platform call "zhima.credit.vehicle.verify", version 1.0.
 * encode copies app_id, params and sign from the caller when present and adds the fixed charset,
 * base URL, method, version, channel and platform fields. It then serializes the shared
 * BaseApi.baseExtModel into ext_params, giving the shape that BaseApi.apiProcess and buildUrl
 * consume. decode returns null.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.elmevik.jsoncodec.JsonCodec;

public class AlipayRainCoder extends BaseCoder
{
  /**
   * Replaced with a new Bundle on each encode call, so it holds only the most recently returned
   * request.
   */
  private Bundle requestBundle;
  
  public AlipayRainCoder()
  {
    this.method = "zhima.credit.vehicle.verify";
    this.version = "1.0";
  }
  
  @Override
  public Bundle encode(Bundle paramsMap) {
    Logger.get().d("AlipayRainCoder", "AlipayRainCoder.encode");
    this.requestBundle = new Bundle();
    // A null paramsMap is accepted; the result then carries only the fixed fields and ext_params.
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
    // If serialization throws, the error is logged and the Bundle is returned without ext_params,
    // so the request is not aborted.
    if (BaseApi.baseExtModel != null) {
      try {
        String extParams = JsonCodec.toJson(BaseApi.baseExtModel);
        this.requestBundle.putString("ext_params", extParams);
        Logger.get().d("AlipayRainCoder", "AlipayRainCoder.baseExtModel:" + extParams);
      } catch (Exception e) {
        Logger.get().e("AlipayRainCoder", "AlipayRainCoder.exception:" + e.toString());
      }
    }
    Logger.get().d("AlipayRainCoder", this.requestBundle.toString());
    return this.requestBundle;
  }
  
  @Override
  public String decode(String resViewModel)
  {
    return null;
  }
}
