package com.elmevik.tscenter.biz.rpc.vkeydfp;

import com.elmevik.mobile.framework.service.annotation.OperationType;
import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

/**
 * Server service that takes the device data report and answers the device's ids and switches.
 */
public interface DeviceDataReportService {
    @OperationType("tscenter.biz.rpc.vkeydfp.DeviceDataReportService.reportDeviceData")
    DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request);
}
