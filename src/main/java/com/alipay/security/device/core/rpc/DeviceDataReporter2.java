/*
 * Singleton that sends bug-track messages and device data reports through two RPC service proxies,
 * both built from one RpcBase aimed at the logger URL. getInstance creates it once, and later
 * calls ignore their arguments. sendBugTrackMessage encodes the message, calls logCollect,
 * swallows call errors and reads the boolean "success" field of the JSON reply. reportDeviceData
 * starts a ReportTask on a new thread and polls the shared static lastResult every 50 ms until the
 * worker has both set it and ended, or the countdown runs out.
 */
package com.alipay.security.device.core.rpc;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.DefaultRpcFactory;
import com.alipay.android.phone.mrpc.core.RpcBase;
import com.alipay.android.phone.mrpc.core.RpcFactory;
import com.alipay.security.device.core.util.StringUtils;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备的静态数据采集的类。理论上单例使用。
 *
 */
public final class DeviceDataReporter2 implements DeviceDataReporter {

    /**
     * Created once under the class lock in getInstance and never replaced.
     */
    private static DeviceDataReporter2 INSTANCE = null;
    private RpcFactory rpcFactory = null;

    private DeviceDataReporter2(
            Context context,
            String tCLoggerUrl
    ) {
        //logger rpc
        RpcBase rpcBase = new RpcBase();
        rpcBase.setUrl(tCLoggerUrl);
        rpcFactory = new DefaultRpcFactory(context);
        // Both proxies share this RpcBase, so bug reports and data reports go to the same URL.
        bugTrackService = rpcFactory.create(BugTrackMessageService.class, rpcBase);
        dataReportService = rpcFactory.create(DeviceDataReportService.class, rpcBase);
    }

    public static synchronized DeviceDataReporter2 getInstance(
            Context context,
            String tCLoggerUrl
    ) {
        // Only the first caller's context and URL are used; later arguments are ignored.
        if (INSTANCE == null) {
            INSTANCE = new DeviceDataReporter2(context, tCLoggerUrl);
        }
        return INSTANCE;
    }

    /**
     * These null initializers run before the constructor body, so the proxies assigned in the
     * constructor are kept.
     */
    private BugTrackMessageService bugTrackService = null;
    DeviceDataReportService dataReportService = null;

    @Override
    public boolean sendBugTrackMessage(String message) throws JSONException {
        boolean result = false;
        if (!StringUtils.isEmpty(message)) {
            if (bugTrackService != null) {
                String response = null;
                try {
                    // An exception from encoding or the RPC leaves response null, and the method
                    // returns false.
                    response = bugTrackService.logCollect(StringUtils.encode(message));
                } catch (Exception e) {
                    // ignore (swallow)
                }
                if (!StringUtils.isEmpty(response)) {
                    // Malformed JSON or a missing "success" key throws JSONException to the
                    // caller.
                    JSONObject resJSON = new JSONObject(response);
                    result = (Boolean) resJSON.get("success");
                }
            }
        }
        return result;
    }

    /**
     * Shared across calls and threads; reports run one at a time, and each call waits for its own worker.
     */
    static volatile DeviceDataReportResult lastResult;

    @Override
    public synchronized DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request) throws InterruptedException {
        if (dataReportService != null) {
            // Cleared first so the loop below finishes only on the result written by this call's
            // worker.
            lastResult = null;

            ReportTask reportTask = new ReportTask(this, request);
            Thread reportThread = new Thread(reportTask);

            reportThread.start();
            boolean finished = false;
            // The budget is 300000 ms, lowered by 50 per sleep while it stays at or above 0, so
            // the loop gives up after 6001 sleeps, about 300 seconds.
            int timeOutCount = 5000 * 60;
            while ((!finished) && (timeOutCount >= 0)) {
                // Both conditions are required: a result must be set and the worker thread must
                // have finished.
                if (lastResult != null && !reportThread.isAlive()) {
                    finished = true;
                } else {
                    Thread.sleep(50);
                    timeOutCount = timeOutCount - 50;
                }
            }
        }
        // Null when the service is missing or the countdown ends before any result is written.
        return lastResult;
    }
}
