/*
 * Runnable that makes the blocking reportStaticData call on a worker thread and stores the outcome
 * in the owner's static lastResult, which reportDeviceData polls.
 */
package com.alipay.security.device.core.rpc;

import com.alipay.security.device.core.util.StringUtils;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

final class ReportTask implements Runnable {
    final DeviceDataReporter2 owner;

    ReportTask(DeviceDataReporter2 owner, DeviceDataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    final DeviceDataReportRequest request;
    @Override
    public final void run() {
        try {

            owner.lastResult = owner.dataReportService.reportStaticData(request);

        } catch (Throwable t) {
            // Any Throwable becomes a failed result whose resultCode carries the stack trace, so
            // the waiting loop still sees a non-null result.
            owner.lastResult = new DeviceDataReportResult();
            owner.lastResult.success = false;
            owner.lastResult.resultCode = "static data rpc upload error, "
                    + StringUtils.getStackTrace(t);
            StringUtils.getStackTrace(t);

        }
    }
}
