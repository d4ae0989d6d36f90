package com.elmevik.security.mobile.module.http;

import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

/**
 * The security SDK's server calls: the app list command, the device data report and log
 * collection.
 */
public interface SecurityRpcApi {
    AppListResult getAppList(String os, String userId, String token, String apdid);

    DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request);

    boolean collectLog(String log);
}
