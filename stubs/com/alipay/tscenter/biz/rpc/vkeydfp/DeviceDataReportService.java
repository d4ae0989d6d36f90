// Stand-in for the Alipay security SDK's DeviceDataReportService (com.alipay.tscenter.biz.rpc.vkeydfp): the RPC
// service that takes a device's static data.
package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface DeviceDataReportService {
    DeviceDataReportResult reportStaticData(DeviceDataReportRequest request);
}
