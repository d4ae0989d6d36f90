/*
 * Outcome of probing one node: response time in milliseconds, HTTP status code, and whether the
 * node came from DNS resolution. toJson writes these four values under node, responseTime,
 * responseCode and fromDNS.
 */
package com.tm.sdk.speedtest;

import org.json.JSONException;
import org.json.JSONObject;

// 测速结果类

public final class SpeedTestResult {
    private String node;
    private int    responseTime;
    /**
     * -1 means no status was parsed. It covers timeouts, failed connections and responses whose
     * first line could not be read.
     */
    private int    responseCode = -1;
    private boolean fromDns     = false;

    private int getResponseTime() {
        return this.responseTime;
    }

    private int getResponseCode() {
        return this.responseCode;
    }

    private boolean isFromDns() {
        return this.fromDns;
    }

    public final String getNode() {
        return this.node;
    }

    public final void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    public final void setNode(String node) {
        this.node = node;
    }

    public final void setFromDns(boolean fromDns) {
        this.fromDns = fromDns;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("node", this.node);
        json.put("responseTime", this.responseTime);
        json.put("responseCode", this.responseCode);
        json.put("fromDNS", this.fromDns);
        return json;
    }

    public final void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
