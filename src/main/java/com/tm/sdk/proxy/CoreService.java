/*
 * Configures and runs a local tunnel handler thread. For one network type, a settings build
 * collects the app-wide values and then the per-network values, serialises them and hands the
 * bytes to the handler. start pushes all five network configurations, starts the handler thread
 * and polls until it reports a bound port; stop asks it to terminate and waits up to five seconds.
 * Later events either re-push settings (onSettingsChanged) or refresh headers and direct mode
 * (onNetworkChanged). Most inputs come from the ProxyManager facade, so results depend on
 * whichever backend is installed there.
 */
package com.tm.sdk.proxy;

import android.text.TextUtils;

import com.mato.android.matoid.service.mtunnel.HttpHandler;
import com.mato.android.matoid.service.mtunnel.MTunnel;
import com.tm.core.base.Logger2;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.CarrierUtil;
import com.tm.sdk.config2.NetworkConfig;
import com.tm.sdk.config2.NetworkSettings;
import com.tm.sdk.utils.ProxyConfig;
import com.tm.sdk.utils.TripleDesUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public final class CoreService {
    private static final String TAG = "CoreService";
    /**
     * Return codes of start: 0 means the port was bound, and these three name the failure cases.
     */
    private static int RESULT_NOT_READY = 1;
    private static int RESULT_INTERRUPTED = 2;
    private static int RESULT_TIMEOUT = 3;
    private static int retryCount;
    private static final int SHORT_WAIT_MS = 2000;
    private static final int JOIN_WAIT_MS = 10;
    private static final int TERMINATE_TIMEOUT_MS = 5000;
    private static final int POLL_INTERVAL_MS = 50;
    /**
     * The one handler thread this service drives. stop sets it to null, and only stop and
     * setHookLogLevel check for null before using it.
     */
    private HttpHandler httpHandler = new HttpHandler();

    /**
     * Mode 3 forces the default proxy type whatever the network configuration holds;
     * applyNetworkSettings makes the same choice inline.
     */
    private static MTunnel.ProxyType getProxyType(NetworkConfig networkConfig) {
        MTunnel.ProxyType type = (networkConfig.getMode() == 3
                                ? MTunnel.ProxyType.DEFAULT
                                : networkConfig.getProxyType());
        return type;
    }

    public static void setTimeoutMs(int timeoutMs) {
        HttpHandler.setTimeout(timeoutMs);
    }

    /**
     * Serialises the builder and passes the bytes for one network type to the handler. If building
     * or serialising throws, the error is logged and the handler receives no update for that type.
     */
    private void sendSettings(MTunnel.SettingsBuilder builder, int settingType,
                              boolean endpointUpdate) {
        byte[] bytes;
        try {
            MTunnel.Settings settings = builder.build();
            bytes = settings.toByteArray();
        } catch (Throwable thr) {
            Logger2.error(TAG, "Catch throwable when settingBuilder.toByteString: " + thr
                .getMessage());
            return;
        }

        httpHandler.updateSettings(bytes, settingType, endpointUpdate);
    }

    private void buildSettings(MTunnel.SettingsBuilder builder,
                               NetworkSettings networkSettings) {
        AppConfig2 appConfig = ProxyManager.getAppConfig();

        builder.setWorkMode(MTunnel.WorkMode.DEFAULT);
        builder.setAppName(appConfig.getAppId());
        builder.setId(ProxyManager.getSimInfo().getUeid());
        builder.setLocalIp("127.0.0.1");
        builder.setLocalPort(8123);
        builder.setAccesslog(appConfig.getAccesslog());
        builder.setHttpReadTimeout(networkSettings.getHttpReadTimeout());
        builder.setRecvTimeout(networkSettings.getRecvTimeout());
        builder.setFilteredUrlRegex(networkSettings.getFilteredUrlRegex());
        builder.setAllowedUrlRegex(networkSettings.getAllowedUrlRegex());
        builder.setSpecialConnectRegex(networkSettings.getSpecialConnectRegex());
        builder.setCompressBody(networkSettings.getCompressBody());
        builder.setSpdyInitWindow(networkSettings.getSpdyInitWindow());
        builder.setConnectTimeout(networkSettings.getConnectTimeout());
        builder.setMaxConnections(networkSettings.getMaxConnections());
        builder.setKeepAliveTimeout(networkSettings.getKeepAliveTimeout());

        String[] headers = buildCustomHeaders(networkSettings,
                                              ProxyManager.getSettings().getName());
        for (String header : headers) {
            builder.addCustomHeaders(header);
        }

        int[] filteredPorts = networkSettings.getFilteredPorts();
        for (int port : filteredPorts) {
            builder.addFilteredPort(port);
        }

        int[] allowedPorts = networkSettings.getAllowedPorts();
        int count = allowedPorts.length;

        for (int index = 0; index < count; ++index) {
            int port = allowedPorts[index];
            builder.addAllowedPort(port);
        }

        if (ProxyConfig.debugEnabled) {
            builder.setDebugMode(MTunnel.DebugMode.ENABLED);
            builder.setDebugLogPath(appConfig.getWorkDir() + File.separator + "debug.log");
        }
    }

    /**
     * Adds the fields that differ per network type. It must run after buildSettings, because the
     * mode 0 branch below can overwrite the proxy type set here.
     */
    private void applyNetworkSettings(MTunnel.SettingsBuilder builder,
                                      NetworkSettings networkSettings, NetworkConfig networkConfig) {
        builder.setDestHost(networkSettings.getDestHost());
        builder.setDestPort(networkConfig.getDestPort());
        MTunnel.ProxyType proxyType = (networkConfig.getMode() == 3)
                                      ? MTunnel.ProxyType.DEFAULT
                                      : networkConfig.getProxyType();
        builder.setProxyType(proxyType);
        boolean generalSwitch = true;
        // A general service status of 1 in the shared state forces bypassing the remote proxy for
        // every network type, overriding the per-network flag.
        if (Proxy.getGeneralState()
            .getInt("generalServicStatus", 0) == 1) {
            builder.setBypassRemoteProxy(generalSwitch);
        } else
            builder.setBypassRemoteProxy(networkConfig.isBypassRemoteProxy());

        builder.setForceGzip(networkConfig.isForceGzip());
        builder.setUdpHost(networkConfig.getUdpHost());
        builder.setUdpPort(networkConfig.getUdpPort());

        // Tunnel count and transport version are set only when WSP is on.
        if (networkConfig.isUseWsp()) {
            builder.setUseWsp(generalSwitch);
            builder.setWspVersion(MTunnel.TransportType.DEFAULT);
            builder.setWspTunnelNum(networkConfig.getWspTunnelNum());
        } else {
            builder.setUseWsp(false);
        }

        builder.setUseUdp(networkConfig.isUseUdp());
        builder.setCompressionLevel(networkConfig.getCompressionLevel());

        // Mode 0 uses WebP only when the device check returns SUPPORTED or the config's webpMode
        // is 2; otherwise WebP is off and the proxy type falls back to DEFAULT. If the check
        // throws IOException, neither WebP field is set and the proxy type stays as chosen above.
        if (networkConfig.getMode() == 0) {
            try {
                MTunnel.WebpSupport generalWebpSupport = ProxyManager
                    .checkWebpSupport(networkConfig.isForceWsgDecode());
                Logger2.debug(TAG, "webpsupport status is: " + generalWebpSupport
                    .getValue());

                if (generalWebpSupport == MTunnel.WebpSupport.SUPPORTED) {
                    builder.setUseWebp(generalSwitch);
                    builder.setWebpSupport(generalWebpSupport);
                } else if (networkConfig.getWebpMode() == 2) {
                    builder.setUseWebp(generalSwitch);
                    builder.setWebpSupport(generalWebpSupport);
                } else {
                    builder.setUseWebp(false);
                    builder.setProxyType(MTunnel.ProxyType.DEFAULT);
                }
            } catch (IOException exp) {
                Logger2.error(TAG, "smart get webp support status error: " + exp
                    .getMessage());
            }
        } else if (networkConfig.getMode() == 1) {
            try {
                MTunnel.WebpSupport generalWebpSupport = ProxyManager
                    .checkWebpSupport(networkConfig.isForceWsgDecode());
                builder.setUseWebp(generalSwitch);
                builder.setWebpSupport(generalWebpSupport);
            } catch (Exception exp) {
                Logger2.error(TAG, "wsg get webp support status error: " + exp
                    .getMessage());
            }
        } else {
            builder.setUseWebp(false);
        }
    }

    /**
     * Reads values back from the builder rather than the config, so the log shows what will be
     * serialised. It does nothing unless debugging is enabled.
     */
    private static void logSettings(NetworkConfig networkConfig,
                                    MTunnel.SettingsBuilder builder) {
        if (ProxyConfig.debugEnabled) {
            Logger2.debug(TAG, "set workMode: " + builder.getWorkMode());
            Logger2.debug(TAG, "set appName: " + builder.getAppName());
            Logger2.debug(TAG, "set id: " + builder.getId());
            Logger2.debug(TAG, "set localIp: " + builder.getLocalIp());
            Logger2.debug(TAG, "set localPort: " + builder.getLocalPort());
            Logger2.debug(TAG, "set accesslog: " + builder.getAccesslog());
            Logger2.debug(TAG, "set httpReadTimeout: " + builder.getHttpReadTimeout());
            Logger2.debug(TAG, "set recvTimeout: " + builder.getRecvTimeout());
            Logger2.debug(TAG, "set filteredUrlRegex: " + builder.getFilteredUrlRegex());
            Logger2.debug(TAG, "set allowedUrlRegex: " + builder.getAllowedUrlRegex());
            Logger2.debug(TAG, "set specialConnectRegex: " + builder.getSpecialConnectRegex());
            Logger2.debug(TAG, "set compressBody: " + builder.getCompressBody());
            String customHeaders = "";
            int idx = 0;

            // Each header is prefixed with a comma and a space, so headers A and B log as ", A,
            // B".
            for (int count = builder.getCustomHeadersCount(); idx < count; ++idx) {
                customHeaders = customHeaders + ", " + builder.getCustomHeaders(idx);
            }

            Logger2.debug(TAG, "set custom headers: " + customHeaders);
            Logger2.debug(TAG, "set destHost: " + builder.getDestHost());
            Logger2.debug(TAG, "set destPort: " + builder.getDestPort());
            Logger2.debug(TAG, "set UDPHost: " + builder.getUdpHost());
            Logger2.debug(TAG, "set UDPPort: " + builder.getUdpPort());
            Logger2.debug(TAG, "set compressionType: " + builder.getCompressionType());
            Logger2.debug(TAG, "set bypassRemoteProxy: " + builder.getBypassRemoteProxy());
            Logger2.debug(TAG, "set forceGzip: " + builder.getForceGzip());
            Logger2.debug(TAG, "set force wsg decode: " + networkConfig.isForceWsgDecode());
            Logger2.debug(TAG, "set useUdp: " + builder.getUseUdp());
            Logger2.debug(TAG, "set useWsp: " + builder.getUseWsp());

            if (builder.getUseWsp()) {
                Logger2.debug(TAG, "use wspVersion: " + builder.getWspVersion());
                Logger2.debug(TAG, "use wspTunnelNum: " + builder.getWspTunnelNum());
            }

            Logger2.debug(TAG, "set useWebp: " + builder.getUseWebp());
            Logger2.debug(TAG, "set spdyInitWindow: " + builder.getSpdyInitWindow());
            if (ProxyConfig.debugEnabled) {
                Logger2.debug(TAG, "debug.log enabled");
            }

            Logger2.debug(TAG, "-----------------END]");
            Logger2.debug(TAG, "          ");
        }
    }

    /**
     * Writes the same user id into the config of every network type from 0 to 4. It only changes
     * the stored configs, so the handler sees it after the next applySettings.
     */
    public static void setUserId(String userId) {
        NetworkSettings networkSettings = ProxyManager.getNetworkSettings();

        for (int type = 0; type <= 4; ++type) {
            networkSettings.getNetworkConfig(type).setUserId(userId);
        }
    }

    /**
     * Builds the header lines in a fixed order: network, version, optional resolution, alias,
     * EXIF, optional prefetch, optional token, UUID, app id, UEID, and finally any extra line.
     * Optional entries are added only when their value is non-empty or their flag is set.
     */
    private static String[] buildCustomHeaders(NetworkSettings networkSettings,
                                               String apnName) {
        List<Object> headerList = new ArrayList<Object>();
        String netFormat = "MATO-NET: {0},{1}";
        // MessageFormat formats the Integer config version with locale grouping, so version 1234
        // becomes "1,234" in an English locale, giving "MATO-VERSION: <sdk>,1,234".
        String netHeader = MessageFormat
            .format(netFormat,
                    new Object[] { CarrierUtil.getCurrent().getCode(),
                                   apnName }
                   );
        String verFormat = "MATO-VERSION: {0},{1}";
        String verHeader = MessageFormat
            .format(verFormat,
                    new Object[] { ProxyManager.getSdkVersion(),
                                   Integer.valueOf(networkSettings.getConfigVersion()) }
                   );
        headerList.add(netHeader);
        headerList.add(verHeader);

        String resolutionString = ProxyManager.getSimInfo().getResolution();

        if (!TextUtils.isEmpty(resolutionString)) {
            String resolutionHeaderString = "X-Maa-Terminal-Resolution: " + resolutionString;
            headerList.add(resolutionHeaderString);
        }

        // The alias is the CRC32 of the app id's bytes in the platform charset, written as
        // lowercase hex without leading zeros; a checksum of 0x00ABCDEF appears as "abcdef".
        String appName = ProxyManager.getAppConfig().getAppId();
        byte[] appNameBytes = appName.getBytes();
        CRC32 crc = new CRC32();
        crc.update(appNameBytes);
        headerList.add("X-Maa-Alias: " + Long.toHexString(crc.getValue()));
        // stripExif true yields "no" and false yields "yes".
        headerList.add(
            "X-Maa-Reserve-Exif: " + ((networkSettings.isStripExif()) ? "no" : "yes"));

        if (networkSettings.isPrefetchEnabled()) {
            headerList.add("X-Maa-Prefetching: ");
        }

        String token = ProxyManager.getTokenInfo().getUserInfoToken();

        if (!TextUtils.isEmpty(token)) {
            headerList.add("X-TOKEN: " + token);
        }

        headerList.add("X-UUID: " + TripleDesUtil
                           .substitute(ProxyManager.getUuid()));
        headerList.add("MATO-APP-ID: " + ProxyManager.getAppConfig().getAppId());
        headerList.add("X-UEID: " + TripleDesUtil
                           .substitute(ProxyManager.getSimInfo().getUeid()));

        // The extra header is fetched from the backend twice and added verbatim as one complete
        // line.
        if (!TextUtils.isEmpty(ProxyManager.getNetworkSettings().getExtraHeader())) {
            String extraHeader = ProxyManager.getNetworkSettings().getExtraHeader();
            headerList.add(extraHeader);
        }

        return headerList.toArray(new String[headerList.size()]);
    }

    public static int getBoundPort() {
        return HttpHandler.getBoundPort();
    }

    private String fetchUrl(String url) {
        return httpHandler.request(url, "", 0);
    }

    public static void setBufferSize(int connectionBufSize) {
        HttpHandler.setBufferSize(connectionBufSize);
    }


    private void setVideoViaProxy(boolean newVideoViaProxy) {
        Logger2.debug(TAG, "setVideoViaProxy: " + newVideoViaProxy);
        httpHandler.setVideoViaProxy(newVideoViaProxy);
    }

    private String getHeader(String name) {
        return httpHandler.getHeader(name);
    }

    /**
     * Pushes settings for all five network types in the order 0, 2, 3, 4, 1. isReset is passed
     * through as the endpoint update flag of each send.
     */
    private void resetAllSettings(boolean isReset) {
        Logger2.debug(TAG, "set settings to service, reset: " + isReset);

        applySettings(0, isReset);
        applySettings(2, isReset);
        applySettings(3, isReset);
        applySettings(4, isReset);
        applySettings(1, isReset);
    }

    public static int getLocalPort() {
        return HttpHandler.getLocalPort();
    }

    /**
     * Debug-only banner naming the network type: 0 none/3G, 1 Wi-Fi, 2 2G, 3 3G, 4 4G. Other
     * values log nothing.
     */
    private static void logNetworkType(int networkType) {
        if (ProxyConfig.debugEnabled) {
            switch (networkType) {
                case 0:
                Logger2.debug(TAG, "[---------NONE:3G SETTING");
                break;
                case 1:
                Logger2.debug(TAG, "[---------WIFI SETTING");
                break;
                case 2:
                Logger2.debug(TAG, "[---------2G SETTING");
                break;
                case 3:
                Logger2.debug(TAG, "[---------3G SETTING");
                break;
                case 4:
                Logger2.debug(TAG, "[---------4G SETTING");
            }
        }
    }

    private static int getConnectionCount() {
        return HttpHandler.getConnectionCount();
    }

    /**
     * Rebuilds the headers from current state and replaces the handler's list; onNetworkChanged
     * repeats the same steps inline.
     */
    private void resetCustomHeaders() {
        String apnName = ProxyManager.getSettings().getName();
        String[] headers = buildCustomHeaders(ProxyManager.getNetworkSettings(),
                                              apnName);
        httpHandler.setCustomHeaders(headers, headers.length);
        if (ProxyConfig.debugEnabled) {
            String joined = "";
            int count = headers.length;

            for (int index = 0; index < count; ++index) {
                String header = headers[index];
                joined = joined + header + ",";
            }

            Logger2.debug(TAG, "resetCustomHeaders: " + joined);
        }
    }

    /**
     * Polls for the handler's listening port: one 10 ms join, then up to 40 rounds of checking and
     * joining for 50 ms, so about 2 seconds at most before RESULT_TIMEOUT. join serves as a sleep
     * that ends early if the thread dies, and the next round reports that as RESULT_INTERRUPTED. A
     * bound port above 0 returns 0.
     */
    private int waitForBind() {
        int maxRetry;
        try {
            this.httpHandler.join(10L);
        } catch (InterruptedException e) {
            Logger2.logException(e, TAG);
            return RESULT_INTERRUPTED;
        }

        for (maxRetry = 40; maxRetry-- > 0; ) {
            // the handler thread ended before binding its port
            if (!this.httpHandler.isAlive()) {
                return RESULT_INTERRUPTED;
            }

            if (HttpHandler.getBoundPort() > 0) {
                Logger2.debug(TAG, "bind local port success");
                return 0;
            }

            try {
                // An interrupt here is ignored and polling continues, whereas an interrupt during
                // the first join gives up at once.
                this.httpHandler.join(50L);
            } catch (InterruptedException ignored) {}
        }

        return RESULT_TIMEOUT;
    }

    /**
     * Returns RESULT_NOT_READY without touching the thread when the native library is not loaded.
     * Settings for every type are sent with the update flag false before the thread starts, and
     * the timing log covers only the bind wait.
     */
    public final int start() {
        if (!HttpHandler.isLibraryLoaded()) {
            return RESULT_NOT_READY;
        }
            resetAllSettings(false);
            httpHandler.start();
            long sTime = System.currentTimeMillis();
            int bindResult = waitForBind();
            Logger2.debug(TAG,
                      "service startup time used: " +
                      ((System.currentTimeMillis()) - sTime)
                     );

            return bindResult;
    }

    /**
     * Creates a fresh builder for one network type, fills the shared fields and then the network
     * fields, logs it and sends it. A type with no config is logged as an error and nothing is
     * sent.
     */
    public final void applySettings(int type, boolean isUpdate) {
        NetworkSettings networkSettings = ProxyManager.getNetworkSettings();
        NetworkConfig networkConfig = networkSettings.getNetworkConfig(type);

        if (networkConfig == null) {
            Logger2.error(TAG, "Invalid network type: " + type);
        } else {
            logNetworkType(type);
            MTunnel.SettingsBuilder builder = new MTunnel.SettingsBuilder();
            this.buildSettings(builder, networkSettings);
            this.applyNetworkSettings(builder, networkSettings, networkConfig);
            logSettings(networkConfig, builder);
            this.sendSettings(builder, type, isUpdate);
        }
    }

    /**
     * Direct mode is the inverse of value, except that a general service status of 1 forces direct
     * mode on even when value is true.
     */
    public final void setViaProxy(boolean value) {
        Logger2.debug(TAG, "setViaProxy: " + value);
        if (Proxy.getGeneralState()
            .getInt("generalServicStatus", 0) == 1) {
            httpHandler.setDirectMode(true);
        } else
            httpHandler.setDirectMode(!value);
    }

    /**
     * Asks the handler to terminate, waits up to 5 seconds, interrupts it if it is still alive,
     * and then drops the reference. Calling stop again does nothing because of the null check.
     */
    public final void stop() {
        if (this.httpHandler != null) {
            this.httpHandler.terminate();

            try {
                this.httpHandler.join(5000L);
            } catch (InterruptedException e) {
                Logger2.warn(TAG,
                          "httpHandler interrupted when join: " +
                          e.getMessage()
                         );
            }

            if (this.httpHandler.isAlive()) {
                Logger2.warn(TAG, "httpHandler teminate time used > 5000");
                this.httpHandler.interrupt();
            }

            this.httpHandler = null;
        }
    }

    public final void setHookLogLevel(int hookLogLevel) {
        if (this.httpHandler != null) {
            this.httpHandler.setHookLogState(hookLogLevel);
        }
    }

    /**
     * Forwards to setHookLogLevel, so the value reaches the handler as a hook log state.
     */
    public final void setProxyRetries(int hookLogLevel) {
        setHookLogLevel(hookLogLevel);
    }

    public final void setConnectionLimit(int connectionLimit) {
        httpHandler.setConnectionLimit(connectionLimit);
    }

    protected final HttpHandler getHttpHandler() {
        return this.httpHandler;
    }

    /**
     * Resends all five settings with the update flag true before telling the handler to reload
     * with true.
     */
    public final void onSettingsChanged() {
        Logger2.debug(TAG, "onSettinsChanged");
        resetAllSettings(true);
        httpHandler.reload(true);
    }

    /**
     * Reloads without the settings flag, then rebuilds the headers so that the carrier code and
     * APN name in MATO-NET follow the new network. Finally it reapplies direct mode from the
     * backend's isWorking state.
     */
    public final void onNetworkChanged() {
        Logger2.debug(TAG, "onNetworkChanged");
        httpHandler.reload(false);
        String apnName = ProxyManager.getSettings().getName();
        String[] headers = buildCustomHeaders(ProxyManager.getNetworkSettings(),
                                              apnName);
        httpHandler.setCustomHeaders(headers, headers.length);

        if (ProxyConfig.debugEnabled) {
            String joined = "";
            int count = headers.length;

            for (int index = 0; index < count; ++index) {
                String header = headers[index];
                joined = joined + header + ",";
            }

            Logger2.debug(TAG, "resetCustomHeaders: " + joined);
        }

        setViaProxy(ProxyManager.isWorking());
    }
}
