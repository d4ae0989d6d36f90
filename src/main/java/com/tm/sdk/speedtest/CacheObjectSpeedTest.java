/*
 * Speed test that sends each target IP one fixed HTTP/1.0 request for a cache_object URL on
 * localhost. The empty line after the Accept header ends the request head. hasProbeUrls is always
 * true, so startTest never skips this test.
 */
package com.tm.sdk.speedtest;

import java.util.ArrayList;
import java.util.List;

// 向代理服务器发送 cache_object 请求的测速任务

public final class CacheObjectSpeedTest extends SpeedTestTask {

    private CacheObjectSpeedTest(List<String> ips) {
        super(ips);
    }

    @Override
    protected final List<String> getProbeUrls() {
        StringBuffer request = new StringBuffer()
                .append("GET cache_object://localhost/test HTTP/1.0\r\n")
                .append("Accept: */*\r\n")
                .append("\r\n");
        List<String> probeUrl = new ArrayList<String>();
        probeUrl.add(request.toString());
        return probeUrl;
    }

    @Override
    protected final boolean hasProbeUrls() {
        return true;
    }
}
