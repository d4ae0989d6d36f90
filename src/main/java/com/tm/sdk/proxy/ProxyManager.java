/*
 * Static facade that forwards nearly every call to one current ProxyBackend, held under a lock so
 * that setBackend and readers see a consistent reference. A no-op backend is installed at class
 * load, so getBackend never returns null, and passing null to setBackend restores it. Each
 * forwarding method fetches the backend once per call, so two consecutive calls can reach
 * different backends if a swap happens between them. A few methods compute locally: version
 * strings, IMSI hash, operator code and DNS servers.
 */
package com.tm.sdk.proxy;

import android.content.Context;

import com.mato.android.matoid.service.mtunnel.MTunnel;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.CarrierUtil;
import com.tm.sdk.config.DeviceInfo;
import com.tm.sdk.config.DeviceState;
import com.tm.sdk.config.ErrorCodeException;
import com.tm.sdk.config.NetworkType;
import com.tm.sdk.job.AsyncTaskExecutor;
import com.tm.sdk.config2.NetworkSettings;
import com.tm.sdk.schedule.TaskScheduler;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Map;

public final class ProxyManager {
    private static final String SDK_VERSION = "3.5.3.012";
    private static final String API_VERSION = "3.4.43";
    private static NoOpProxy DEFAULT_BACKEND;
    private static ProxyBackend backend;
    /**
     * Guards only the swap and the read of backend. Calls into the backend run outside the lock,
     * so a backend may be replaced while an earlier call is still running on it.
     */
    private static Object lock;

    static {
        DEFAULT_BACKEND = new NoOpProxy();
        backend = DEFAULT_BACKEND;
        lock = new Object();
    }

    public static long[] getTrafficCounters() {
        return getBackend().getTrafficCounters();
    }

    public static boolean isRunning() {
        return getBackend().isRunning();
    }

    public static void reset() {
        getBackend().reset();
    }

    private static ProxyBackend getBackend() {
        synchronized (lock) {
            return backend;
        }
    }

    private static void stopBackend() {
        getBackend().stop();
    }

    public static MTunnel.WebpSupport checkWebpSupport(boolean forceWebpSupport) throws IOException {
        return getBackend().checkWebpSupport(forceWebpSupport);
    }

    public static String request(String url, Map<String, String> headers) {
        return getBackend().request(url, headers);
    }

    public static Socket connect(String host, int port, int timeout) {
        return getBackend().connect(host, port, timeout);
    }

    public static void startService() throws ErrorCodeException {
        getBackend().startService();
    }

    public static void setMode(int mode) {
        getBackend().setMode(mode);
    }

    public static void initialize(Context context) {
        getBackend().initialize(context);
    }

    /**
     * Only swaps the reference; the previous backend is not stopped here.
     */
    public static void setBackend(ProxyBackend newBackend) {
        synchronized (lock) {
            if (newBackend == null) {
                backend = DEFAULT_BACKEND;
            } else {
                backend = newBackend;
            }
        }
    }

    public static void setAppId(String appId) {
        getBackend().setAppId(appId);
    }

    public static void attachSocket(Socket socket) throws IOException {
        getBackend().attachSocket(socket);
    }

    public static void refreshConfig() {
        getBackend().refreshConfig();
    }

    public static void setVideoViaProxy(boolean enabled) {
        getBackend().setVideoViaProxy(enabled);
    }

    public static int getPort() {
        return getBackend().getPort();
    }

    private static void onNetworkChanged(boolean isWorking) {
        getBackend().onNetworkChanged();
    }

    public static Address getProxyAddress() {
        return getBackend().getProxyAddress();
    }

    public static boolean isWorking() {
        return getBackend().isWorking();
    }

    public static void onSettingsChanged() {
        getBackend().onSettingsChanged();
    }

    public static NetworkType getSettings() {
        return getBackend().getSettings();
    }

    /**
     * Returns null when the backend has no SIM state; otherwise CarrierUtil does the hashing.
     */
    public static String getImsiHash() {
        DeviceState deviceInfo = getSimInfo();
        if (deviceInfo == null) {
            return null;
        }
        String imsi = deviceInfo.getImsi();
        return CarrierUtil.hashImsi(imsi);
    }

    /**
     * Maps the IMSI's first five digits to a two-digit code, with three groups of prefixes giving
     * "00", "01" or "03". For example, an IMSI starting 46001 gives "01". "Unknown" is returned
     * when there is no SIM state or when no prefix matches.
     */
    public static String getOperatorCode() {
        String operatorCode;
        DeviceState deviceInfo = getSimInfo();
        if (deviceInfo == null) {
            return "Unknown";
        }
        String imsi = deviceInfo.getImsi();
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi
            .startsWith("46004") || imsi.startsWith("46007") || imsi
            .startsWith("46020")) {
            operatorCode = "00";
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi
            .startsWith("46009")) {
            operatorCode = "01";
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi
            .startsWith("46011")) {
            operatorCode = "03";
        } else {
            operatorCode = "Unknown";
        }
        return operatorCode;
    }

    /**
     * This is the value reported in the MATO-VERSION header that CoreService builds.
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getBuildVersion() {
        return API_VERSION;
    }

    public static NetworkSettings getNetworkSettings() {
        return getBackend().getNetworkSettings();
    }

    public static AppConfig2 getAppConfig() {
        return getBackend().getAppConfig();
    }

    public static DeviceState getSimInfo() {
        return getBackend().getSimInfo();
    }

    public static TaskScheduler getMonitor() {
        return getBackend().getMonitor();
    }

    public static AsyncTaskExecutor getStatus() {
        return getBackend().getStatus();
    }

    public static SavedStateStore getTokenInfo() {
        return getBackend().getTokenInfo();
    }

    public static DeviceInfo getDeviceInfo() {
        return getBackend().getDeviceInfo();
    }

    public static boolean isEnabled() {
        return getBackend().isEnabled();
    }

    public static void clearCache() {
        getBackend().clearCache();
    }

    public static String getAppName() {
        return getBackend().getAppName();
    }

    public static String getDeviceId() {
        return getBackend().getDeviceId();
    }

    public static String getUuid() {
        return getBackend().getUuid();
    }

    public static boolean isDebugEnabled() {
        return getBackend().isDebugEnabled();
    }

    public static CoreService getCoreService() {
        return getBackend().getCoreService();
    }

    public static String getLocalAddress() {
        return getBackend().getLocalAddress();
    }

    /**
     * The DNS servers the device uses now.
     */
    public static List<String> getDnsInfo() {
        return DeviceInfo.getDnsServers();
    }
}
