package com.tm.sdk.proxy;

import android.app.Activity;
import android.content.Context;

import com.tm.sdk.config.GeneralPrefs;
import com.tm.sdk.utils.ProxyConfig;

import com.orhanobut.logger.MasterLog;

/**
 * Entry point of the carrier free-data proxy: hands on to ProxyManager and its backend (initialize,
 * startService, isWorking, getProxyAddress, connect). While the backend does not work (no carrier
 * gateway), the status is 3 (no free-data order active) and nothing goes through the proxy.
 */
public final class Proxy {
    private static final String TAG = "Proxy";
    /**
     * Status reported while no free-data order is active.
     */
    public static final int WSPX_STATUS_INACTIVE = 3;

    private static TMCPListener tmcpListener;
    private static final GeneralPrefs generalState = new GeneralPrefs();
    /** Whether webviews are routed through the proxy; never, as no proxy runs. */
    public static boolean webviewSupported = false;
    private static boolean viaProxy;

    private Proxy() {
    }

    public static boolean isWspxAvailable() {
        boolean working = ProxyManager.isWorking();
        MasterLog.d(TAG, "free-data proxy working: " + working);
        return working;
    }

    /** 0 while the backend works (the order is active), else 3 (no free-data order active). */
    public static int getWspxStatus() {
        return ProxyManager.isWorking() ? 0 : WSPX_STATUS_INACTIVE;
    }

    /** The order status the last order callback stored (1: ordered), 0 while none came. */
    public static int getWspxOrderStatus() {
        return generalState.getInt("generalXiaowoOrderStatus", 0);
    }

    public static void clearWspxOrderStatus() {
        generalState.putInt("generalXiaowoOrderStatus", 0);
    }

    /** The order type the availability check stored (1001: the carrier's own plan), 0 while none. */
    public static int getOrderType() {
        return generalState.getOrderType();
    }

    public static String getWspxClientInfo() {
        return "";
    }

    public static String getWspxPhoneNumber() {
        return "";
    }

    public static String decodeWspxContent(String content) {
        return content;
    }

    public static boolean isProxyHealth() {
        return ProxyManager.isWorking();
    }

    public static void setViaProxy(boolean value) {
        viaProxy = value;
    }

    /**
     * No traffic is counted without the proxy, so the listener gets no traffic callback.
     */
    public static void queryRealTimeTraffic() {
        MasterLog.d(TAG, "queryRealTimeTraffic: proxy not running");
    }

    public static void setTMCPListener(TMCPListener listener) {
        tmcpListener = listener;
    }

    public static TMCPListener getTMCPListener() {
        return tmcpListener;
    }

    /**
     * The order pages end with a callback URL; without the proxy there is no order to update, so
     * the url is not consumed (false).
     */
    public static boolean setWspxCallbackUrl(Context context, String url) {
        MasterLog.d(TAG, "order callback ignored: " + url);
        return false;
    }

    /**
     * Webviews would be routed through the proxy; without it they load directly.
     */
    public static void supportWebview(Context context) {
    }

    /**
     * Starts the proxy service for the app through ProxyManager's backend; a backend that cannot
     * reach its gateway reports the error here.
     */
    public static void start(Activity activity) {
        ProxyManager.initialize(activity.getApplicationContext());
        try {
            ProxyManager.startService();
        } catch (Exception e) {
            MasterLog.f(TAG, "start: free-data proxy not started: " + e.getMessage());
        }
    }

    /**
     * General state (server-provided hosts, order urls, carrier flags); empty until filled.
     */
    public static GeneralPrefs getGeneralState() {
        return generalState;
    }

    public static String getWspxPMSHost() {
        return ProxyConfig.getPmsHost();
    }

    public static String getXiaowoClientInfo() {
        return "";
    }

    public static boolean isWspxStart() {
        return ProxyManager.isRunning();
    }

    public static String decodeWspxXiaowoContent(String content) {
        return content;
    }

    /**
     * Without the proxy no order status is kept.
     */
    public static void setWspxOrderStatus(String content) {
        MasterLog.d(TAG, "order status ignored: proxy not running");
    }

    /**
     * Without the proxy there is nothing to check.
     */
    public static void checkWspxAvailable() {
    }

    /**
     * Address of the running local proxy; null while none runs, so connections go direct.
     */
    public static Address getAddress() {
        return ProxyManager.isWorking() ? ProxyManager.getProxyAddress() : null;
    }

    /**
     * Default proxy peer host; none without the proxy service.
     */
    public static String getDefaultProxyHost() {
        return "";
    }

    /**
     * IMSI of the SIM as the proxy backend read it; empty while no backend knows the SIM.
     */
    public static String getImsi() {
        com.tm.sdk.config.DeviceState sim = ProxyManager.getSimInfo();
        String imsi = sim != null ? sim.getImsi() : null;
        return imsi != null ? imsi : "";
    }

    /**
     * The carrier's traffic url the availability check stored (xiaowoFlowUrl).
     */
    public static String getRealTimeTrafficURL() {
        return generalState.getString("generalDefaultXiaowoFlowUrl", "");
    }

    /**
     * The client parameter of the availability check is the client info.
     */
    public static String getGeneralClientParam() {
        return getWspxClientInfo();
    }

    /**
     * The carrier authorisation runs inside the proxy service; without it nothing is authorised.
     */
    public static void doXiaowoAuth() {
        MasterLog.d(TAG, "xiaowo auth: proxy not running");
    }

    public static void doXiaowoReauth() {
        MasterLog.d(TAG, "xiaowo reauth: proxy not running");
    }

    /**
     * The periodic re-authorisation is scheduled by the proxy service; none runs.
     */
    public static void startSchedualXiaowoAuth() {
        MasterLog.d(TAG, "xiaowo auth schedule: proxy not running");
    }

    /**
     * Routes webviews of the process through a local proxy by the JVM proxy properties the
     * webview network stack reads.
     */
    public static final class WebViewProxySettings {
        private WebViewProxySettings() {
        }

        public static void setWebviewProxy(Context context, String host, int port) {
            SystemProxy.setSystemProxy(host, port);
        }
    }

    /**
     * A socket through the proxy to host:port; null while no proxy works, so callers open a plain
     * socket.
     */
    public static java.net.Socket connect(String host, int port, int timeout) {
        return ProxyManager.isWorking() ? ProxyManager.connect(host, port, timeout) : null;
    }
}
