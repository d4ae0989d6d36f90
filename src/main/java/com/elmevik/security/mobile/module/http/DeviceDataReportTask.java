package com.elmevik.security.mobile.module.http;

import com.elmevik.security.mobile.module.commonutils.ErrorReporter;
import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

/**
 * Makes the device data report call off the caller's thread and publishes its result in
 * SecurityRpcClient.latestReportResult, where reportDeviceData polls for it. A failed call
 * publishes an unsuccessful result, so the poll ends.
 */
final class DeviceDataReportTask implements Runnable {
    private final SecurityRpcClient client;
    private final DeviceDataReportRequest request;

    DeviceDataReportTask(SecurityRpcClient client, DeviceDataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        DeviceDataReportResult result = null;
        try {
            result = client.deviceDataService.reportDeviceData(request);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        if (result == null) {
            result = new DeviceDataReportResult();
            result.success = false;
        }
        SecurityRpcClient.latestReportResult = result;
    }
}
