package com.elmevik.tscenter.biz.rpc.vkeydfp.result;

/**
 * Answer of the device data report: the outcome, the device's ids and token, the server time,
 * versions and switches.
 */
public class DeviceDataReportResult {
    public boolean success;
    public String resultCode;
    public String apdid;
    public String token;
    public String currentTime;
    public String version;
    public String vkeySwitch;
    public String bugTrackSwitch;
    public String appListVer;
}
