/*
 * Carries the same values as DeviceDataSource, but in public mutable fields that are neither
 * checked nor given defaults.
 */
package com.elmevik.tscenter.biz.rpc.vkeydfp.request;

import java.util.Map;

/**
 * Request of the device data report.
 */
public class DeviceDataReportRequest {
    public String os;
    public String apdid;
    public String pubApdid;
    public String priApdid;
    public String token;
    public String umidToken;
    public String version;
    public String lastTime;
    public Map<String, String> dataMap;
}
