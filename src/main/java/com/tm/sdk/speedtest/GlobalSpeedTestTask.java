/*
 * Builds one HTTP/1.1 GET per configured URL for probing every target IP. Each request carries a
 * MATO-ID header taken from the device info, plus a no-cache directive. For a null or empty URL
 * list, hasProbeUrls logs an error and returns false, which lets startTest skip the run before
 * getProbeUrls would iterate the list.
 */
package com.tm.sdk.speedtest;

import com.tm.core.common.DeviceInfo;
import com.tm.core.base.Logger2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

// 全局的测速任务
// 主动根据所有的节点IP来探测，并且上报给服务器


public final class GlobalSpeedTestTask extends SpeedTestTask {

    private static final String TAG = "GlobalSpeedTestor";
    private final List<String> urls;
    private final DeviceInfo deviceInfo;

    private GlobalSpeedTestTask(List<String> ips, List<String> urls, DeviceInfo deviceInfo) {
        super(ips);
        this.urls = urls;
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected final List<String> getProbeUrls() {
        List<String> probeUrl = new ArrayList<String>();
        for (String url : urls) {

            StringBuffer request = new StringBuffer()
                    .append(MessageFormat.format("GET {0} HTTP/1.1\r\n", url));

            String matoId = deviceInfo.getMatoId();
            // A null id still sends the MATO-ID header, with an empty value.
            matoId = matoId == null ? "" : matoId;

            request.append(MessageFormat.format("MATO-ID: {0}\r\n", matoId))
                    .append("Cache-Control: no-cache\r\n")
                    .append("Accept: */*\r\n")
                    .append("\r\n");

            probeUrl.add(request.toString());
        }
        return probeUrl;
    }

    @Override
    protected final boolean hasProbeUrls() {
        if (urls == null || urls.isEmpty()) {
            Logger2.error(TAG, "probe url list is empty");
            return false;
        } else {
            return true;
        }
    }
}
