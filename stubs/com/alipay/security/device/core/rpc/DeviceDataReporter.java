// Stand-in for the Alipay security SDK's DeviceDataReporter (com.alipay.security.device.core.rpc): what the
// SDK's device-data reporter offers.
package com.alipay.security.device.core.rpc;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;

public interface DeviceDataReporter {

    boolean sendBugTrackMessage(String message) throws JSONException;

    DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request) throws InterruptedException;
}
