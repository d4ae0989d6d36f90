/*
 * Adapter that exposes SecurityRpcApiV2 on top of the older SecurityRpcApi client. It converts
 * model inputs to RPC requests with ResultMapper, forwards each call to the legacy client, and
 * maps RPC results back to model objects. The legacy client and the adapter are both created on
 * the first getInstance call with a non-null Context.
 */
package com.elmevik.security.mobile.module.http.v2;

import android.content.Context;

import com.elmevik.security.mobile.module.http.RpcClientProvider;
import com.elmevik.security.mobile.module.http.SecurityRpcApi;
import com.elmevik.security.mobile.module.http.model.AppListInfo;
import com.elmevik.security.mobile.module.http.model.DeviceDataSource;
import com.elmevik.security.mobile.module.http.model.DeviceReportInfo;
import com.elmevik.security.mobile.module.http.model.ResultMapper;
import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public class SecurityRpcClientV2
  implements SecurityRpcApiV2
{
  private static SecurityRpcApi legacyClient = null;
  
  private static SecurityRpcApiV2 instance = null;
  
  /**
   * Returns null for a null Context even after an instance exists; otherwise the first call
   * decides the shared instance.
   */
  public static SecurityRpcApiV2 getInstance(Context context) { if (context == null) {
      return null;
    }
    if (instance == null) {
      legacyClient = RpcClientProvider.getRpcClient(context);
      instance = new SecurityRpcClientV2();
    }
    return instance;
  }
  
  @Override
  public AppListInfo getAppList(String os, String userId, String token, String apdid)
  {
    // legacyClient is set only in getInstance, so getInstance must run before any of these
    // methods.
    AppListResult res = legacyClient.getAppList(os, userId, token, apdid);
    
    AppListInfo info = ResultMapper.toAppListInfo(res);
    return info;
  }
  
  @Override
  public DeviceReportInfo reportDeviceData(DeviceDataSource data) {
    // A null data gives a null request, which the legacy client answers with null, so the method
    // returns null.
    DeviceDataReportRequest request = ResultMapper.toDeviceReportRequest(data);
    DeviceDataReportResult result = legacyClient.reportDeviceData(request);
    
    DeviceReportInfo info = ResultMapper.toReportResult(result);
    
    return info;
  }
  
  @Override
  public boolean collectLog(String log) {
    return legacyClient.collectLog(log);
  }
}
