package com.elmevik.security.mobile.module.http.v2;

import com.elmevik.security.mobile.module.http.model.AppListInfo;
import com.elmevik.security.mobile.module.http.model.DeviceDataSource;
import com.elmevik.security.mobile.module.http.model.DeviceReportInfo;

/**
 * The security SDK's server calls in the SDK's own model types.
 */
public interface SecurityRpcApiV2 {
    AppListInfo getAppList(String os, String userId, String token, String apdid);

    DeviceReportInfo reportDeviceData(DeviceDataSource data);

    boolean collectLog(String log);
}
