/*
 * Holds the values an SDK caller hands in for a device data report. The constructor is the only
 * place they are set, and each getter returns its field as given, null included.
 */
package com.elmevik.security.mobile.module.http.model;

import java.util.Map;

/**
 * The device data an SDK caller reports: ids, tokens, version, time of the last report and the
 * collected data.
 */
public class DeviceDataSource {
    /**
     * No field is final, but no setter exists, so the values fixed at construction stay for the
     * object's life.
     */
    private String os;
    private String apdid;
    private String pubApdid;
    private String priApdid;
    private String token;
    private String umidToken;
    private String version;
    /**
     * Kept as text, not a number; the class neither parses nor checks it.
     */
    private String lastTime;
    /**
     * The map passed in is stored and returned by getDataMap itself, not a copy, so later changes
     * by the caller show through.
     */
    private Map<String, String> dataMap;

    public DeviceDataSource(String os, String apdid, String pubApdid, String priApdid, String token,
                            String umidToken, String version, String lastTime,
                            Map<String, String> dataMap) {
        this.os = os;
        this.apdid = apdid;
        this.pubApdid = pubApdid;
        this.priApdid = priApdid;
        this.token = token;
        this.umidToken = umidToken;
        this.version = version;
        this.lastTime = lastTime;
        this.dataMap = dataMap;
    }

    public String getOs() {
        return os;
    }

    public String getApdid() {
        return apdid;
    }

    public String getPubApdid() {
        return pubApdid;
    }

    public String getPriApdid() {
        return priApdid;
    }

    public String getToken() {
        return token;
    }

    public String getUmidToken() {
        return umidToken;
    }

    public String getVersion() {
        return version;
    }

    public String getLastTime() {
        return lastTime;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }
}
