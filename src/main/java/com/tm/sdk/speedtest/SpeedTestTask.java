/*
 * Base for speed tests that run as an AsyncTask. startTest checks hasProbeUrls and then executes.
 * On the background thread, resolveAndProbe optionally resolves destHost, adds its IP to the
 * targets, and runs one NioSpeedTest per request from getProbeUrls. onPostExecute then runs on the
 * main thread, marks results for the resolved IP as fromDns, and queues a SpeedTestReportJob
 * through ProxyManager. An empty result list is only logged.
 */
package com.tm.sdk.speedtest;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tm.core.common.DeviceInfo;
import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DeviceInfoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 测速任务基类，子类通过实现getProbeUrls方法来提供测速的http请求
public abstract class SpeedTestTask extends AsyncTask {

    private static final String TAG = "SpeedTestor";
    /**
     * resolveAndProbe may append the resolved IP to this list, so the list passed in must support
     * add. A fixed-size list throws UnsupportedOperationException.
     */
    private final List<String> ips;
    private String destHost; // 目标主机
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground completes.
     */
    private String fromDnsIp; // destHost的IP
    private DeviceInfo listener;

    public SpeedTestTask(List<String> ips) {
        this.ips = ips;
    }

    private void setListener(DeviceInfo listener) {
        this.listener = listener;
    }

    private void setDestHost(String destHost) {
        this.destHost = destHost;
    }

    /**
     * Same marking and reporting as onPostExecute, applied to a result list already on hand.
     */
    private void reportResults(List<SpeedTestResult> results) {
        if (results.isEmpty()) {
            Logger2.error(TAG, "speed test failed");
        } else {
            Logger2.info(TAG, "speed test finish, report result to server");
            if (!TextUtils.isEmpty(fromDnsIp)) {
                for (SpeedTestResult result : results) {
                    if (result.getNode().equals(fromDnsIp)) {
                        result.setFromDns(true);
                    }
                }
            }

            SpeedTestReportJob speedTestReportJob = new SpeedTestReportJob(listener, results);
            ProxyManager.getStatus().addJob(speedTestReportJob);
        }
    }

    /**
     * Marks each result whose node equals the resolved IP. Nothing is marked when no IP was
     * resolved.
     */
    private void markFromDnsResults(List<SpeedTestResult> results) {
        if (!TextUtils.isEmpty(fromDnsIp)) {
            for (SpeedTestResult result : results) {
                if (result.getNode().equals(fromDnsIp)) {
                    result.setFromDns(true);
                }
            }
        }
    }

    private void startTest() {

        if (!hasProbeUrls()) {
            if (listener != null) {
            }
        } else {
            Logger2.info(TAG, "start speed test");
            Logger2.debug(TAG, "test ips: ");
            for (String ip : ips) {
                Logger2.debug(TAG, "ip: " + ip);
            }
            // An AsyncTask instance executes only once; a second startTest on the same object
            // throws IllegalStateException.
            this.execute();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return resolveAndProbe();
    }

    @Override
    protected void onPostExecute(Object o) {

        // doInBackground always returns the list built by resolveAndProbe, so this cast and the
        // isEmpty call below hold.
        final List<SpeedTestResult> results = (List<SpeedTestResult>) o;

        if (results.isEmpty()) {
            Logger2.error(TAG, "speed test failed");
        } else {
            Logger2.info(TAG, "speed test finish, report result to server");
            // 标记来自于dns的IP
            if (!TextUtils.isEmpty(fromDnsIp)) {
                for (SpeedTestResult result : results) {
                    if (result.getNode().equals(fromDnsIp)) {
                        result.setFromDns(true);
                    }
                }
            }

            SpeedTestReportJob speedTestReportJob = new SpeedTestReportJob(listener, results);
            ProxyManager.getStatus().addJob(speedTestReportJob);
        }
    }

    private List<SpeedTestResult> resolveAndProbe() {

        // 如果存在目标主机，把解析出的IP加入到待测试的IP列表中
        if (destHost != null) {
            // Resolves once per run, and a null result leaves the target list unchanged. The
            // contains check keeps an IP already in the list from being probed twice.
            fromDnsIp = DeviceInfoUtil.resolveHostAddress(destHost);

            if (fromDnsIp != null){
                if (!ips.contains(fromDnsIp)){
                    ips.add(fromDnsIp);
                }
            }

            Logger2.debug(TAG, "destHost: " + destHost + ", fromDnsIp: " + fromDnsIp);
        }

        List<String> probeUrls = getProbeUrls();

        List<SpeedTestResult> results = new ArrayList<SpeedTestResult>();
        // Each request gets a fresh NioSpeedTest over every IP, so 2 requests and 3 IPs give 6
        // results. A request whose selector cannot open adds nothing.
        for (String probeUrl : probeUrls) {
            try {
                results.addAll(new NioSpeedTest(ips, probeUrl).test());
            } catch (IOException e) {
            }
        }

        return results;

    }

    protected abstract List<String> getProbeUrls();

    protected abstract boolean hasProbeUrls();
}
