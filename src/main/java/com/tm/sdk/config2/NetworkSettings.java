/*
 * Holds network and proxy configuration with built-in defaults, filled from a JSON string through
 * JsonListUtil.parse and read back through getters. Per-network-class profiles live in a
 * SparseArray keyed 1 to 4, with profile 1 flagged as default; unknown keys fall back to profile
 * 3. getCurrentProfile chooses a profile from the network class in ProxyManager's settings. Proxy
 * hosts form a rotating list: setProxyHosts resets a shared index and calls rotateProxy, and
 * isProxyExhausted and getProxyBackoff read that same index. A second group of getters exposes
 * several of the same fields under other names for the tunnel settings.
 */
package com.tm.sdk.config2;

import android.util.SparseArray;

import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyManager;

import java.util.ArrayList;
import java.util.List;

public final class NetworkSettings {
    private static final String TAG = "MaaConfig";

    public static void reset() {
    }

    private int startDelay = 0;
    /**
     * The setters for this value, the refresh interval and the attempt limit ignore zero or
     * negative input, so the previous value is kept.
     */
    private int timeoutLimit = 600;
    private int refreshInterval = 60;
    private int maxAttempts = 3;
    private int minSamples = 5;

    /**
     * Field initializers, including profiles declared further down, run before this body, so the
     * map already exists here.
     */
    public NetworkSettings() {

        profiles.put(1, new NetworkConfig(1));
        // This lookup succeeds because key 1 was stored on the previous line.
        getProfile(1).setDefault(true);

        profiles.put(2, new NetworkConfig(2));
        profiles.put(3, new NetworkConfig(3));
        profiles.put(4, new NetworkConfig(4));

    }

    /**
     * The result is never null. A failed parse is only logged, so the caller gets the defaults for
     * any value the parser did not set.
     */
    public static NetworkSettings fromString(final String jsonObject) {
        final NetworkSettings settings = new NetworkSettings();
        if (JsonListUtil.parse(settings, jsonObject) == false) {
            Logger2.log(TAG, "parse configuration failed, Use default");
        }
        return settings;
    }

    private long timestamp = 0;

    public final int getStartDelay() {
        return startDelay;
    }

    public final int getTimeoutLimit() {
        return timeoutLimit;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public final int getMinSamples() {
        return minSamples;
    }

    public final int getProxyRetries() {
        return proxyRetries;
    }

    /**
     * The host starts as the default proxy host and changes only through rotateProxy and
     * setProxyHosts.
     */
    private String proxyHost = Proxy.getDefaultProxyHost();
    /**
     * Index of the next host rotateProxy will hand out, one past the host currently in use.
     */
    private int proxyIndex = 0;
    private int proxyRetries = 0;

    public final String getProxyHost() {
        return proxyHost;
    }

    // Moves to the next configured proxy host, wrapping around; falls back to the default host.
    public final void rotateProxy() {
        try {
            // Example with hosts [a, b]: index 0 gives a and index 1, then b and index 2; on the
            // next call 2 is out of range, so the index resets to 0 and a is handed out again.
            if (proxyHosts != null && proxyHosts.size() > 0) {
                if (proxyIndex >= proxyHosts.size() || proxyIndex < 0) {
                    proxyIndex = 0;
                }
                proxyHost = proxyHosts.get(proxyIndex);
                ++proxyIndex;
            } else {
                // A null or empty list always yields the default host.
                proxyHost = Proxy.getDefaultProxyHost();
            }
        } catch (final Exception ex) {
            if (proxyHosts != null && proxyHosts.size() > 0) {
                // After any exception, rotation restarts from the first host and sets the index to
                // 1, the same state as after a normal hand-out of host 0.
                proxyHost = proxyHosts.get(0);
                proxyIndex = 1;
            } else {
                proxyHost = Proxy.getDefaultProxyHost();
            }
        }
    }

    /**
     * Returns 1 once every host has been handed out since the last wrap, or when there is no list.
     * For example, with two hosts the result is 1 after two rotations. An exception gives 0.
     */
    public final int isProxyExhausted() {
        try {
            if (proxyHosts != null && proxyHosts.size() > 0) {
                return (proxyIndex >= proxyHosts.size() ? 1 : 0);
            } else {
                return 1;
            }
        } catch (final Exception ex) {
            return 0;
        }
    }

    public final int getProxyBackoff() {
        try {
            if (proxyHosts != null && proxyHosts.size() > 0) {
                // Uses the position of the host in use multiplied by the attempt limit. With hosts
                // [a, b, c], after the second rotation the index is 2, so with maxAttempts 3 the
                // result is 3.
                return (proxyIndex - 1) * maxAttempts;
            } else {
                return 0;
            }
        } catch (final Exception ex) {
            return 0;
        }
    }

    /**
     * getProxyHosts returns this same list object, so a caller that changes it also changes the
     * rotation.
     */
    private List<String> proxyHosts = new ArrayList<String>();

    public final List<String> getProxyHosts() {
        return proxyHosts;
    }

    public final void setProxyHosts(final List<String> proxyHosts) {
        // The index is reset before rotating so that proxyHost becomes the first host immediately,
        // with the index at 1; without the reset, rotation would continue from the old position.
        proxyIndex = 0;
        this.proxyHosts = proxyHosts;
        rotateProxy();
    }

    /**
     * getPollingSettings, getTrafficPolicy and getLogReportConfig all return this one object, so
     * they share its state.
     */
    private final TrafficPolicy pollingSettings = new TrafficPolicy();

    public final TrafficPolicy getPollingSettings() {
        return pollingSettings;
    }

    private final SparseArray<NetworkConfig> profiles = new SparseArray<NetworkConfig>();

    // Unknown keys fall back to profile 3.
    public final NetworkConfig getProfile(final int nw) {
        // For example, getProfile(1) returns profile 1, and getProfile(7) has no entry and returns
        // profile 3.
        final NetworkConfig np = profiles.get(nw);
        if (np == null) {
            return profiles.get(3);
        } else {
            return np;
        }
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    private final Collector collector = new Collector();

    public final Collector getCollector() {
        return collector;
    }

    public final boolean load(final String jsonObject) {
        // Updates this object in place, unlike fromString, and returns the parse result without
        // logging.
        return JsonListUtil.parse(this, jsonObject);
    }

    public final NetworkConfig getCurrentProfile() {
        // A network class outside 1 to 4 resolves to profile 3 through getProfile.
        return getProfile(ProxyManager.getSettings().getNetworkClass());
    }

    private boolean enabled = false;

    /**
     * This value is also returned by getFilteredUrlRegex.
     */
    private String serverPattern = "(ias|ds).server.example";
    private String wifiName = "";
    /**
     * This value is also returned by getHttpReadTimeout, with -1 as its default.
     */
    private int cellId = -1;
    private int lac = 0;
    private int sampleRate = 1;
    private String carrier = "";
    private String imsi = "";
    private boolean uploadEnabled = true;
    private String reportUrl = "";
    private String pingUrl = "";
    private boolean debug = false;
    private boolean wifiScan = true;
    private boolean cellScan = true;

    public final void setCellId(final int cellId) {
        this.cellId = cellId;
    }

    public final void setServerPattern(final String serverPattern) {
        this.serverPattern = serverPattern;
    }

    public final void setDebug(final boolean debug) {
        this.debug = debug;
    }

    public final void setLac(final int lac) {
        this.lac = lac;
    }

    public final void setWifiName(final String wifiName) {
        this.wifiName = wifiName;
    }

    public final void setWifiScan(final boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    private int uploadInterval = 60;

    /**
     * This value is also returned by getServiceType.
     */
    private int networkType = 2;

    public final int getNetworkType() {
        return networkType;
    }

    public final void setNetworkType(final int networkType) {
        this.networkType = networkType;
    }

    public final void setSampleRate(final int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public final void setCarrier(final String carrier) {
        this.carrier = carrier;
    }

    private String appKey = "";
    private int sessionCount = 0;
    private int detectMode = 1;

    public final void setCellScan(final boolean cellScan) {
        this.cellScan = cellScan;
    }

    public final void setDetectMode(final int detectMode) {
        this.detectMode = detectMode;
    }

    public final void setImsi(final String imsi) {
        this.imsi = imsi;
    }

    /**
     * The default is an empty array rather than null; the setter stores the array reference it is
     * given.
     */
    private int[] bandwidthLevels = new int[0];

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final String getServerPattern() {
        return serverPattern;
    }

    public final void setUploadInterval(final int uploadInterval) {
        // Zero or negative input leaves the previous value, 60 by default.
        if (uploadInterval > 0) {
            this.uploadInterval = uploadInterval;
        }
    }

    public final void setReportUrl(final String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public final String getWifiName() {
        return wifiName;
    }

    public final void setSessionCount(final int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public final void setPingUrl(final String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public final int getCellId() {
        return cellId;
    }

    public final void setStartDelay(final int startDelay) {
        this.startDelay = startDelay;
    }

    public final void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public final int getLac() {
        return lac;
    }

    public final void setTimeoutLimit(final int timeoutLimit) {
        if (timeoutLimit > 0) {
            this.timeoutLimit = timeoutLimit;
        }
    }

    public final int[] getBandwidthLevels() {
        return bandwidthLevels;
    }

    public final void setBandwidthLevels(final int[] bandwidthLevels) {
        this.bandwidthLevels = bandwidthLevels;
    }

    public final void setRefreshInterval(final int refreshInterval) {
        if (refreshInterval > 0) {
            this.refreshInterval = refreshInterval;
        }
    }

    private int[] latencyLevels = new int[0];

    public final int[] getLatencyLevels() {
        return latencyLevels;
    }

    public final void setLatencyLevels(final int[] latencyLevels) {
        this.latencyLevels = latencyLevels;
    }

    public final void setMaxAttempts(final int maxAttempts) {
        if (maxAttempts > 0) {
            this.maxAttempts = maxAttempts;
        }
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final void setMinSamples(final int minSamples) {
        // Unlike the other guarded setters, non-positive input does not keep the old value:
        // setMinSamples(0) sets 10, even though the default is 5.
        if (minSamples > 0) {
            this.minSamples = minSamples;
        } else {
            this.minSamples = 10;
        }
    }

    public final String getCarrier() {
        return carrier;
    }

    public final void setProxyRetries(final int proxyRetries) {
        // This setter applies no range check.
        this.proxyRetries = proxyRetries;
    }

    public final boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public final void setUploadEnabled(final boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public final int getDetectMode() {
        return detectMode;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getImsi() {
        return imsi;
    }

    public final String getReportUrl() {
        return reportUrl;
    }

    public final String getPingUrl() {
        return pingUrl;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final boolean isWifiScan() {
        return wifiScan;
    }

    public final boolean isCellScan() {
        return cellScan;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final int getUploadInterval() {
        return uploadInterval;
    }

    public final int getSessionCount() {
        return sessionCount;
    }

    // The tunnel settings read the values above under the names of their JSON keys.

    public final TrafficPolicy getTrafficPolicy() {
        // Changes made through this object are seen by getPollingSettings and getLogReportConfig.
        return pollingSettings;
    }

    public final TrafficPolicy getLogReportConfig() {
        return pollingSettings;
    }

    /** serviceType */
    public final int getServiceType() {
        return networkType;
    }

    /** httpReadTimeout */
    public final int getHttpReadTimeout() {
        // Returns the value stored by setCellId.
        return cellId;
    }

    /** recvTimeOut */
    public final int getRecvTimeout() {
        // Returns the value stored by setLac, 0 by default.
        return lac;
    }

    /** filteredUrlRegex */
    public final String getFilteredUrlRegex() {
        return serverPattern;
    }

    /** allowedUrlRegex */
    public final String getAllowedUrlRegex() {
        return wifiName;
    }

    /** specialConnectRegex */
    public final String getSpecialConnectRegex() {
        return pingUrl;
    }

    /** compressBody */
    public final boolean getCompressBody() {
        // Returns the value stored by setCellScan, true by default.
        return cellScan;
    }

    /** deleteExif */
    public final boolean isStripExif() {
        // Returns the value stored by setUploadEnabled, true by default.
        return uploadEnabled;
    }

    /** prefetchControl */
    public final boolean isPrefetchEnabled() {
        // Returns the value stored by setDebug, false by default.
        return debug;
    }

    /** ignoredTcpPorts */
    public final int[] getFilteredPorts() {
        // Returns the same array as getBandwidthLevels.
        return bandwidthLevels;
    }

    /** ignoredUdpPorts */
    public final int[] getAllowedPorts() {
        // Returns the same array as getLatencyLevels.
        return latencyLevels;
    }

    /** The proxy host in use (cachePeerHostPub, rotated). */
    public final String getDestHost() {
        // This value changes on each call to rotateProxy and setProxyHosts.
        return proxyHost;
    }

    public final NetworkConfig getNetworkConfig(final int type) {
        // Uses the same fallback to profile 3 as getProfile.
        return getProfile(type);
    }

    // Tunnel values no configuration key sets: they keep these defaults.
    private int spdyInitWindow = 0;
    private int connectTimeout = 0;
    private int maxConnections = 0;
    private int keepAliveTimeout = 0;
    private int configVersion = 0;
    private String extraHeader = "";

    public final int getSpdyInitWindow() {
        return spdyInitWindow;
    }

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final int getMaxConnections() {
        return maxConnections;
    }

    public final int getKeepAliveTimeout() {
        return keepAliveTimeout;
    }

    public final int getConfigVersion() {
        return configVersion;
    }

    public final String getExtraHeader() {
        return extraHeader;
    }

}
